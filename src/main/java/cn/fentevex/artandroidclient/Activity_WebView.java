/*
 * Shows one bundled HTML page chosen by the static pageType. Each type maps to a title string and
 * an asset file, and the OEM flag switches the device-configuration page to a neutral one. The
 * back button gets its own listener.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class Activity_WebView extends Activity {

	private Button backButton;
	private WebView helpWebView;
	private TextView titleView;
	/**
	 * Static and shared, so it must be set before this activity starts. It defaults to HELP, and
	 * its value stays after the screen closes.
	 */
	public static int pageType = WebPageType.HELP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionhelper);
		backButton = (Button) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.title_detail);
		helpWebView = (WebView) findViewById(R.id.questionhelperwebView);
		WebSettings webSettings = helpWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		String url = null;
		// The types after HELP all reuse the Wi-Fi configuration title and differ only in the
		// asset they load.
		if (pageType == WebPageType.HELP) {
			titleView.setText(R.string.String_questionHelper_title);
			url = "file:///android_asset/questionHelp.htm";
		} else if (pageType == WebPageType.DEVICE_CONFIG) {
			titleView.setText(R.string.String_tabmore_wificonfig);
			// OEM builds show a neutral device-configuration page in place of the default one.
			if (Activity_AppStart.isOem == true) {
				url = "file:///android_asset/deviceConfigNeutral.htm";
			} else {
				url = "file:///android_asset/deviceConfig.htm";
			}
		} else if (pageType == WebPageType.RESET) {
			titleView.setText(R.string.String_tabmore_wificonfig);
			url = "file:///android_asset/Reset.htm";
		} else if (pageType == WebPageType.ENERGIZED) {
			titleView.setText(R.string.String_tabmore_wificonfig);
			url = "file:///android_asset/EnergizedNormal.htm";
		}else if (pageType == WebPageType.SMART_HOME) {
			titleView.setText(R.string.String_tabmore_wificonfig);
			url = "file:///android_asset/smarthome.htm";
		}else if (pageType == WebPageType.UNBINDING) {
			titleView.setText(R.string.String_tabmore_wificonfig);
			url = "file:///android_asset/UnbundlingDevice.htm";
		}else if (pageType == WebPageType.SHARED) {
			titleView.setText(R.string.String_tabmore_wificonfig);
			url = "file:///android_asset/shared.htm";
		}
		helpWebView.loadUrl(url);
		backButton.setOnClickListener(new WebViewClickListener(this));
	}

}
