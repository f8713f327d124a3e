/*
 * Handles the login screen. Login runs doLogin. Sign-in and change-password both open the register
 * screen and differ only in the static sign type they set. The eye icons swap to show or hide the
 * password.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;

final class UserLoginClickListener implements View.OnClickListener {

	final Activity_UserLogin userLogin;

	UserLoginClickListener(Activity_UserLogin ul) {
		this.userLogin = ul;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_login:
				Activity_UserLogin.doLogin(this.userLogin);
				break;
			case R.id.btn_signin: {
				// The typed phone number is copied into a static field before the register screen
				// starts.
				Activity_AppStart.userPhone = this.userLogin.phoneNumberEdit.getText().toString();
				Intent intent = new Intent();
				// The sign type is static on the register class, so it is set before startActivity
				// rather than passed in the intent.
				Activity_UserRegister.signType = SignType.SignType_Register;
				intent.setClass(this.userLogin, Activity_UserRegister.class);
				this.userLogin.startActivity(intent);
				break;
			}
			case R.id.password_invisible_img:
				this.userLogin.passwordVisibleImage.setVisibility(View.VISIBLE);
				this.userLogin.passwordInvisibleImage.setVisibility(View.INVISIBLE);
				// With no transformation method the password shows as plain text.
				this.userLogin.passwordEdit.setTransformationMethod(null);
				// The cursor is placed after the last character, so typing goes on at the end.
				this.userLogin.passwordEdit.setSelection(this.userLogin.passwordEdit.length());
				break;
			case R.id.password_visible_img:
				this.userLogin.passwordVisibleImage.setVisibility(View.INVISIBLE);
				this.userLogin.passwordInvisibleImage.setVisibility(View.VISIBLE);
				this.userLogin.passwordEdit.setTransformationMethod(null);
				// A new PasswordTransformationMethod masks the text again; the eye icons swap in
				// the opposite direction to the case above.
				this.userLogin.passwordEdit.setTransformationMethod(
						new android.text.method.PasswordTransformationMethod());
				this.userLogin.passwordEdit.setSelection(this.userLogin.passwordEdit.length());
				break;
			case R.id.change_password: {
				Activity_AppStart.userPhone = this.userLogin.phoneNumberEdit.getText().toString();
				Intent intent = new Intent();
				Activity_UserRegister.signType = SignType.SignType_Modifypassword;
				intent.setClass(this.userLogin, Activity_UserRegister.class);
				this.userLogin.startActivity(intent);
				break;
			}
		}
	}
}
