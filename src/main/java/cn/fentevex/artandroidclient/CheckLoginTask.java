/*
 * Runnable command that triggers the SDK client login for the add-device screen when it runs.
 */
package cn.fentevex.artandroidclient;

public final class CheckLoginTask extends CameraCommandTask{
	final Activity_WiFiConfigAddDevice activity2 = super.activity;
	public CheckLoginTask(Activity_WiFiConfigAddDevice activity) {
		super(activity);
	}
	
	@Override
	public final void run() {
		activity2.ipncSdk.Client_Login();
	}
}
