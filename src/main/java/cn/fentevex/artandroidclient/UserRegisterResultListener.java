/*
 * Acts on SDK replies for the register screen. A successful user query routes by the static sign
 * type. A successful password change hides the progress and toasts. Every non-success result
 * continues as a registration through SMS verification.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.ipnc.BindOperation;
import cn.fentevex.ipnc.ResultCode;
import cn.fentevex.ipnc.UserLoginListener;

final class UserRegisterResultListener implements UserLoginListener {

	final Activity_UserRegister userRegister;

	UserRegisterResultListener(Activity_UserRegister ur) {
		this.userRegister = ur;
	}

	@Override
	public final void OnUserLoginCompletion(String result, int type, int action, Object data) {
		if (action == ResultCode.SUCCESS) {
			// After a successful query, register opens the already-registered screen, while
			// modify-password and rebind go on to SMS verification.
			if (type == BindOperation.QUERY_USER) {
				if (Activity_UserRegister.signType == SignType.SignType_Register) {
					Activity_UserRegister.openAlreadyRegistered(this.userRegister);
				} else if (Activity_UserRegister.signType == SignType.SignType_Modifypassword
						|| Activity_UserRegister.signType == SignType.SignType_Rebind) {
					Activity_UserRegister.openSmsVerification(this.userRegister);
				}
			} else if (type == BindOperation.MODIFY_PASSWORD) {
				Activity_UserRegister.hideProgress(this.userRegister);
				Toast.makeText(this.userRegister, R.string.String_UserSign_modifyPwdSuccessful, Toast.LENGTH_SHORT).show();
			}
		} else {
			// For example, a failed modify-password query resets the type to Register and then
			// still opens SMS verification.
			if (Activity_UserRegister.signType != SignType.SignType_Register) {
				Activity_UserRegister.signType = SignType.SignType_Register;
			}
			Activity_UserRegister.openSmsVerification(this.userRegister);
		}
	}
}
