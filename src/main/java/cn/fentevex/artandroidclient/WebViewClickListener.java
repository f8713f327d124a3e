/*
 * Click handler that closes the web view screen, whichever view was tapped.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 设置点击事件
 */
final class WebViewClickListener implements OnClickListener {

	final Activity_WebView activity;

	WebViewClickListener(Activity_WebView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
