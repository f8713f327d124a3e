/*
 * Timer task that reports configuration failure to the screen when it fires. It runs on the
 * Timer's background thread, not the UI thread.
 */
package cn.fentevex.artandroidclient;

import java.util.TimerTask;

final class WifiConfigAddDeviceTimerTask extends TimerTask {
	final Activity_WiFiConfigAddDevice activity;
	WifiConfigAddDeviceTimerTask(Activity_WiFiConfigAddDevice activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.onConfigFailed();
	}
}
