/*
 * Shows the registration protocol. It loads a bundled HTML asset into a WebView with JavaScript
 * enabled, and the back button is given its own listener.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class Activity_UserRegisterProtocol extends Activity {

	private Button backButton;
	private WebView protocolWebView;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userprotocol);
		backButton = (Button) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.title_detail);
		titleView.setText(R.string.String_protocol_title);
		protocolWebView = (WebView) findViewById(R.id.protocol_webview);
		WebSettings webSettings = protocolWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The page is read from the app's assets folder, so no network is needed.
		String url = "file:///android_asset/provision.htm";
		protocolWebView.loadUrl(url);
		backButton.setOnClickListener(new UserRegisterProtocolClickListener(this));
	}

}
