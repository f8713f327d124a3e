/*
 * Handles the register screen. One button opens the protocol screen, sign-in submits the phone
 * number, and back closes the screen.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;

final class UserRegisterClickListener implements View.OnClickListener {

	final Activity_UserRegister userRegister;

	UserRegisterClickListener(Activity_UserRegister ur) {
		this.userRegister = ur;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.view_protocol: {
				Intent intent = new Intent(this.userRegister, Activity_UserRegisterProtocol.class);
				this.userRegister.startActivity(intent);
				break;
			}
			case R.id.btn_sign_in:
				Activity_UserRegister.submitPhoneNumber(this.userRegister);
				break;
			case R.id.btn_back:
				this.userRegister.finish();
				break;
		}
	}
}
