/*
 * Handles the login reply. It hides the progress, parses the string data as JSON, and acts on its
 * errcode. "ok" saves the user and enters the main screen. Known error strings show matching
 * toasts or the rebind dialog. Anything else shows the timeout message.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.dialog.RebindPhoneDialog;
import cn.fentevex.ipnc.UserLoginListener;
import cn.fentevex.javabean.GetDeviceInfoFromDataServer;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;

final class UserLoginResultListener implements UserLoginListener {

	final Activity_UserLogin userLogin;

	UserLoginResultListener(Activity_UserLogin ul) {
		this.userLogin = ul;
	}

	@Override
	public final void OnUserLoginCompletion(String result, int type, int action, Object data) {
		Activity_UserLogin.hideProgress(this.userLogin);
		// A network failure delivers null data: reported like any other failed login.
		if (data == null) {
			Toast.makeText(this.userLogin, R.string.String_UserLogin_login_timeout, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			GetDeviceInfoFromDataServer serverResponse =
					JSON.parseObject((String) data, GetDeviceInfoFromDataServer.class);
			String errcode = serverResponse.getErrcode();
			// Errcodes are compared exactly, parentheses included, such as "(password error)".
			if (errcode.equals("ok")) {
				Toast.makeText(this.userLogin, R.string.String_UserLogin_login_Successful, Toast.LENGTH_SHORT).show();
				Activity_UserLogin.saveUserAndEnterMain(this.userLogin);
			} else if (errcode.equals("(password error)")) {
				Toast.makeText(this.userLogin, R.string.String_UserLogin_login_pwdErr, Toast.LENGTH_SHORT).show();
			} else if (errcode.equals("(phonemode error)")) {
				// A phonemode error opens the rebind dialog, which is created on this login
				// screen.
				new RebindPhoneDialog(this.userLogin).show();
			} else if (errcode.equals("(not login)")) {
				Toast.makeText(this.userLogin, R.string.String_UserLogin_login_userNotExists, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this.userLogin, R.string.String_UserLogin_login_timeout, Toast.LENGTH_SHORT).show();
			}
		} catch (android.content.res.Resources.NotFoundException | com.alibaba.fastjson.JSONException | NullPointerException e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}
}
