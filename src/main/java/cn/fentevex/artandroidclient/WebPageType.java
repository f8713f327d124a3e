package cn.fentevex.artandroidclient;

/**
 * The asset page that Activity_WebView shows, chosen through Activity_WebView.pageType.
 */
public final class WebPageType {

	public static final int HELP = 0;
	public static final int DEVICE_CONFIG = 1;
	public static final int RESET = 2;
	public static final int ENERGIZED = 3;
	public static final int SMART_HOME = 4;
	public static final int UNBINDING = 5;
	public static final int SHARED = 6;

	private WebPageType() {
	}
}
