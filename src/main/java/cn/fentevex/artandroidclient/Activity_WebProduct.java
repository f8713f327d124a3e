/*
 * Product web page browser. It loads Fragment_Web.homeUrl into a WebView set up for zooming and
 * fitting the page width, with a web client and a chrome client that both receive this activity.
 * Back, refresh and the web back/forward buttons share one click listener. The hardware back key
 * first steps back through page history before closing the screen.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Activity_WebProduct extends Activity {

	private Button backButton, refreshButton, webBackButton, webForwardButton;
	/**
	 * Package-private, like loadProgress and productWebView, so other classes in the package that
	 * receive this activity can reach them.
	 */
	TextView titleView;
	ProgressBar loadProgress;
	WebView productWebView;

	private View.OnClickListener clickListener = new WebProductClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productweb);
		backButton = (Button) findViewById(R.id.btn_back);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		webBackButton = (Button) findViewById(R.id.btn_web_back);
		webForwardButton = (Button) findViewById(R.id.btn_web_gohead);

		titleView = (TextView) findViewById(R.id.title_detail);
		loadProgress = (ProgressBar) findViewById(R.id.load_progress);
		productWebView = (WebView) findViewById(R.id.productwebView);
		titleView.setText(R.string.String_productweb_title);
		backButton.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);
		webBackButton.setOnClickListener(clickListener);
		webForwardButton.setOnClickListener(clickListener);

		WebSettings webSettings = productWebView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		// Pinch zoom is enabled but the on-screen zoom buttons are hidden. The wide viewport and
		// overview mode make the page load zoomed out to fit the screen width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setDisplayZoomControls(false);

		productWebView.setWebViewClient(new WebProductViewClient(this));
		productWebView.setWebChromeClient(new WebProductChromeClient(this));
		productWebView.loadUrl(Fragment_Web.homeUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉返回事件按钮
		// Only the first key-down is handled; auto-repeats while the key is held go to the default
		// handling. Returning true consumes the event, so the system does not also close the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (productWebView.canGoBack()) {
				productWebView.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
