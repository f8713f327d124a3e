/*
 * Acts on SDK replies for the SMS verification screen. A verified code leads either to a rebind
 * request or to the set-password screen. A bind success finishes the screen. Any other success
 * starts the resend countdown, whose ticks come from SmsCountdownTask. The failure codes close the
 * wait dialog and toast.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.ipnc.BindOperation;
import cn.fentevex.ipnc.ResultCode;
import cn.fentevex.ipnc.UserLoginListener;
import cn.fentevex.ipnc.model.BindRequest;

import java.util.Timer;

final class SmsVerificationLoginListener implements UserLoginListener {

	final Activity_SMSVerificationCode smsVerification;

	SmsVerificationLoginListener(Activity_SMSVerificationCode smsVc) {
		this.smsVerification = smsVc;
	}

	@Override
	public final void OnUserLoginCompletion(String result, int type, int action, Object data) {
		if (action == ResultCode.SUCCESS) {
			if (type == BindOperation.VERIFY_SMS_CODE) {
				// For a rebind, a verified code leads straight to a bind request carrying this
				// phone's id as its last field (phonemode); other sign types go on to set the password.
				if (this.smsVerification.signType == SignType.SignType_Rebind) {
					String token = Activity_SMSVerificationCode.getDeviceUuid(this.smsVerification);
					this.smsVerification.sdkClient.userLoginbindDevice(
							BindOperation.BIND_DEVICE,
							new BindRequest("", "",
									this.smsVerification.phoneNumber, "", "", "", token));
				} else {
					Activity_SMSVerificationCode.startSetPasswordActivity(this.smsVerification);
				}
			} else if (type == BindOperation.BIND_DEVICE) {
				// The wait dialog is closed with code 4 before the success toast, then the screen
				// finishes.
				this.smsVerification.updateWaitDialog(false, 4);
				Toast.makeText(this.smsVerification, R.string.String_UserSign_bind_success, Toast.LENGTH_SHORT).show();
				this.smsVerification.finish();
			} else {
				// Every other successful type is treated as "code sent": the dialog closes with
				// code 1 and the countdown is prepared before the timer starts.
				this.smsVerification.updateWaitDialog(false, 1);
				this.smsVerification.prepareCountdown();
				this.smsVerification.countdownTimer = new Timer();
				this.smsVerification.countdownTask = new SmsCountdownTask(this.smsVerification, (byte) 0);
				// The first tick fires at once (0 ms delay), then once every 1000 ms.
				this.smsVerification.countdownTimer.schedule(this.smsVerification.countdownTask, 0L, 1000L);
				// The button stays disabled until the countdown handler enables it again at zero.
				this.smsVerification.getCodeButton.setEnabled(false);
				Toast.makeText(this.smsVerification, R.string.String_UserSign_send_successful, Toast.LENGTH_SHORT).show();
			}
		} else if (action == ResultCode.OVER_TIMES) {
			this.smsVerification.updateWaitDialog(false, 1);
			Toast.makeText(this.smsVerification, R.string.String_UserSign_send_overtimes, Toast.LENGTH_SHORT).show();
		} else if (action == ResultCode.FAILED) {
			this.smsVerification.updateWaitDialog(false, 1);
			Toast.makeText(this.smsVerification, R.string.String_UserSign_send_failed, Toast.LENGTH_SHORT).show();
		} else if (action == ResultCode.CHECKCODE_ERROR) {
			this.smsVerification.updateWaitDialog(false, 2);
			Toast.makeText(this.smsVerification, R.string.String_UserSign_checkErr, Toast.LENGTH_SHORT).show();
		}
	}
}
