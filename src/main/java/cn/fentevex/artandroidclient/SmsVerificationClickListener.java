/*
 * Handles the SMS verification screen's buttons. Back closes it and get-code starts the device
 * bind. Next sends the typed code for verification through the SDK client.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

import cn.fentevex.ipnc.BindOperation;
import cn.fentevex.ipnc.model.BindRequest;

final class SmsVerificationClickListener implements View.OnClickListener {

	final Activity_SMSVerificationCode smsVerification;

	SmsVerificationClickListener(Activity_SMSVerificationCode smsVc) {
		this.smsVerification = smsVc;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				this.smsVerification.finish();
				break;
			case R.id.btn_get_smscode:
				this.smsVerification.startDeviceBind();
				break;
			case R.id.btn_smscode_next:
				String smsCode = this.smsVerification.codeEditText.getText().toString();
				// The request carries only the stored phone number and the typed code; all other
				// fields are empty strings, and the code is sent as typed with no length check.
				this.smsVerification.sdkClient.userLoginbindDevice(
						BindOperation.VERIFY_SMS_CODE,
						new BindRequest("", "",
								this.smsVerification.phoneNumber, "", smsCode, "", ""));
				break;
		}
	}
}
