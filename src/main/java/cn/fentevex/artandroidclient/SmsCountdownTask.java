package cn.fentevex.artandroidclient;

import java.util.TimerTask;

/**
 * A timer task that, on each tick, asks the verification screen to post its update message; it
 * runs on the Timer's background thread.
 */
final class SmsCountdownTask extends TimerTask {

	final Activity_SMSVerificationCode smsVerification;

	private SmsCountdownTask(Activity_SMSVerificationCode smsVc) {
		this.smsVerification = smsVc;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	SmsCountdownTask(Activity_SMSVerificationCode smsVc, byte n) {
		this(smsVc);
	}

	@Override
	public final void run() {
		Activity_SMSVerificationCode.sendUpdateMessage(this.smsVerification);
	}
}
