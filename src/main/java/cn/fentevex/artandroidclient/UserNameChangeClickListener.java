/*
 * Handles the rename screen: back closes it, and done stores the typed name and saves it.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class UserNameChangeClickListener implements View.OnClickListener {

	final Activity_UserNameChange userNameChange;

	UserNameChangeClickListener(Activity_UserNameChange uc) {
		this.userNameChange = uc;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				this.userNameChange.finish();
				break;
			case R.id.btn_done:
				// The name goes into the static field first, so it is already in place when
				// saveUserName runs.
				Activity_AppStart.userName = this.userNameChange.userNameEdit.getText().toString();
				Activity_UserNameChange.saveUserName(this.userNameChange);
				break;
		}
	}
}
