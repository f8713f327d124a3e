/*
 * Handles the already-registered screen. Back closes it and remember-password opens the login
 * screen. Forgot-password opens SMS verification for a password change.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;

final class UserAlreadyRegisteredClickListener
		implements View.OnClickListener {

	final Activity_UserAlreadyRegistered userAlreadyRegistered;

	UserAlreadyRegisteredClickListener(Activity_UserAlreadyRegistered uar) {
		this.userAlreadyRegistered = uar;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				this.userAlreadyRegistered.finish();
				break;
			case R.id.registered_remeber_password: {
				Intent intent = new Intent(this.userAlreadyRegistered, Activity_UserLogin.class);
				this.userAlreadyRegistered.startActivity(intent);
				break;
			}
			case R.id.registered_no_remeber_password: {
				// The sign type is stored on this screen and also sent as the "style" extra, which
				// an enum can fill because enums are Serializable.
				this.userAlreadyRegistered.signType = SignType.SignType_Modifypassword;
				Intent intent = new Intent(this.userAlreadyRegistered, Activity_SMSVerificationCode.class);
				// The extra keys are case-sensitive ("PhoneNumber", "CountryName", "countryCode")
				// and must match the keys the receiving screen reads.
				intent.putExtra("PhoneNumber", this.userAlreadyRegistered.phoneNumber);
				intent.putExtra("CountryName", this.userAlreadyRegistered.countryName);
				intent.putExtra("countryCode", this.userAlreadyRegistered.countryCode);
				intent.putExtra("style", this.userAlreadyRegistered.signType);
				this.userAlreadyRegistered.startActivity(intent);
				break;
			}
		}
	}
}
