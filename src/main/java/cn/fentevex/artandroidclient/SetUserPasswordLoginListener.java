/*
 * Turns the SDK reply to a set-password or change-password request into UI feedback. Each branch
 * that acts stops the progress, passing 2 for SET_PASSWORD and 3 for the change flow. It then
 * toasts a result. Only the two success cases go on to onLoginSuccess.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.ipnc.BindOperation;
import cn.fentevex.ipnc.ResultCode;
import cn.fentevex.ipnc.UserLoginListener;

final class SetUserPasswordLoginListener implements UserLoginListener {

	final Activity_SetUserPassword setUserPassword;

	SetUserPasswordLoginListener(Activity_SetUserPassword sup) {
		this.setUserPassword = sup;
	}

	@Override
	public final void OnUserLoginCompletion(String result, int type, int action, Object data) {
		// A success whose type is neither SET_PASSWORD nor CHANGE_PASSWORD changes nothing, and
		// the progress stays shown.
		if (action == ResultCode.SUCCESS) {
			if (type == BindOperation.SET_PASSWORD) {
				this.setUserPassword.showProgress(false, 2);
				Toast.makeText(this.setUserPassword, R.string.String_UserSign_sign_Successful, Toast.LENGTH_SHORT).show();
				this.setUserPassword.onLoginSuccess();
			} else if (type == BindOperation.CHANGE_PASSWORD) {
				this.setUserPassword.showProgress(false, 3);
				Toast.makeText(this.setUserPassword, R.string.String_UserSign_modifyPwdSuccessful, Toast.LENGTH_SHORT).show();
				this.setUserPassword.onLoginSuccess();
			}
		} else if (action == ResultCode.NOT_LOGIN) {
			// Under NOT_LOGIN, SET_PASSWORD gets its own message, and every other type is treated
			// as the change flow with code 3.
			if (type == BindOperation.SET_PASSWORD) {
				this.setUserPassword.showProgress(false, 2);
				Toast.makeText(this.setUserPassword, R.string.String_UserSign_modifyUserEllege, Toast.LENGTH_SHORT).show();
			} else {
				this.setUserPassword.showProgress(false, 3);
				Toast.makeText(this.setUserPassword, R.string.String_UserSign_modifyUserNotExists, Toast.LENGTH_SHORT).show();
			}
		} else if (type == BindOperation.SET_PASSWORD) {
			this.setUserPassword.showProgress(false, 2);
			Toast.makeText(this.setUserPassword, R.string.String_UserSign_sign_failed, Toast.LENGTH_SHORT).show();
		} else if (type == BindOperation.CHANGE_PASSWORD) {
			this.setUserPassword.showProgress(false, 3);
			Toast.makeText(this.setUserPassword, R.string.String_UserSign_modifyPwdfailed, Toast.LENGTH_SHORT).show();
		}
	}
}
