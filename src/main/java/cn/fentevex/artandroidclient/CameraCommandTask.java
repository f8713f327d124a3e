/*
 * Base for background commands that act on one Wi-Fi config add-device screen, which is held in a
 * field.
 */
package cn.fentevex.artandroidclient;

/**
 * 命令
 */
public abstract class CameraCommandTask implements Runnable {

	final Activity_WiFiConfigAddDevice activity;
	
	public CameraCommandTask(Activity_WiFiConfigAddDevice wificonfig) {
		this.activity = wificonfig;
	}
	
	@Override
	public abstract void run();
}
