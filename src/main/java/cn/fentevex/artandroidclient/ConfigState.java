package cn.fentevex.artandroidclient;

/**
 * Activity_WiFiConfigAddDevice 配置状态（Activity_WiFiConfigAddDevice.configState）
 */
public final class ConfigState
{
	// 连接设备热点
	public static final int START=1;
	// 已连上设备热点
	public static final int WAIT_CONNECT=2;
	// 向设备下发路由器wifi参数
	public static final int CONFIGURING=3;
	// 设备已收到参数，手机重新连接路由器
	public static final int CONFIGURED=4;
	// 局域网搜索、登录检查设备是否上线
	public static final int SEARCHING=5;
	// 设备已上线，添加到服务器
	public static final int ONLINE=6;
	// 配置完成
	public static final int FINISHED=7;
	// 失败于各步骤（帮助页面 configurationFail1..5.htm）
	public static final int CONFIGURATION_FAIL_1=8;
	public static final int CONFIGURATION_FAIL_2=9;
	public static final int CONFIGURATION_FAIL_3=10;
	public static final int CONFIGURATION_FAIL_4=11;
	public static final int CONFIGURATION_FAIL_5=12;

	private ConfigState()
	{
	}
}
