/*
 * Builds command tasks bound to one add-device screen; the only task it makes is the login check.
 */
package cn.fentevex.artandroidclient;

/**
 * 命令工厂
 */
public final class CommandFactory {
	
	final Activity_WiFiConfigAddDevice activity;
	public CommandFactory(Activity_WiFiConfigAddDevice activity) {
		this.activity = activity;
	}
	
	//创建登录检查命令
	public final CameraCommandTask createCmdCheckInfo() {
		return new CheckLoginTask(activity);
	}
}
