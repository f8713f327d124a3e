/*
 * Drives the countdown text of the get-code button. Each message with what 200 lowers
 * countdownSeconds by one and shows it with a suffix. When the count has reached zero, it stops
 * and clears the timer and task and restores the button.
 */
package cn.fentevex.artandroidclient;

import android.os.Handler;
import android.os.Message;

final class SmsCountdownHandler extends Handler {

	final Activity_SMSVerificationCode smsVerification;

	SmsCountdownHandler(Activity_SMSVerificationCode smsVc) {
		this.smsVerification = smsVc;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Other what values are ignored.
		if (msg.what == 200) {
			// Starting from 2, two messages show "1" and "0", and the third one resets the button.
			if (this.smsVerification.countdownSeconds == 0) {
				this.smsVerification.countdownTimer.cancel();
				this.smsVerification.countdownTask.cancel();
				// The fields are nulled so that a later code-sent reply can schedule a fresh timer
				// and task.
				this.smsVerification.countdownTask = null;
				this.smsVerification.countdownTimer = null;
				this.smsVerification.getCodeButton.setEnabled(true);
				this.smsVerification.getCodeButton.setText(R.string.String_UserSign_btn_send);
			} else {
				this.smsVerification.countdownSeconds--;
				String suffix = this.smsVerification.getResources()
						.getString(R.string.String_UserSign_btn_send_later);
				this.smsVerification.getCodeButton.setText(this.smsVerification.countdownSeconds + suffix);
			}
		}
	}
}
