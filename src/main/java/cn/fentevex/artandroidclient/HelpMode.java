package cn.fentevex.artandroidclient;

/**
 * Activity_SoftwareHelperQuestion 帮助页面模式
 */
public final class HelpMode
{
	public static final int QUESTION=1;
	public static final int WIFI_CONFIG=2;

	private HelpMode()
	{
	}
}
