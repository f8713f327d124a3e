/*
 * Handles the user manager screen. Back closes it and user name opens the rename screen. Change
 * password opens the register screen in modify-password mode.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;

final class UserManagerClickListener implements View.OnClickListener {

	final Activity_UserMangager userManager;

	UserManagerClickListener(Activity_UserMangager um) {
		this.userManager = um;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				this.userManager.finish();
				break;
			case R.id.user_name: {
				Intent intent = new Intent(this.userManager, Activity_UserNameChange.class);
				this.userManager.startActivity(intent);
				break;
			}
			case R.id.change_password: {
				// The static sign type is set before the register screen starts, since the intent
				// carries no mode.
				Activity_UserRegister.signType = SignType.SignType_Modifypassword;
				Intent intent = new Intent(this.userManager, Activity_UserRegister.class);
				this.userManager.startActivity(intent);
				break;
			}
		}
	}
}
