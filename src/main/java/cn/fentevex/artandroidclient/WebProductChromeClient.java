/*
 * Mirrors page loading in the product web screen. A progress bar is shown while a page loads and
 * hidden at 100. The page title is shown in the header, with a fallback string when the title is
 * empty.
 */
package cn.fentevex.artandroidclient;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 管理网页进度及标题
 */
final class WebProductChromeClient extends WebChromeClient {

	final Activity_WebProduct activity;

	WebProductChromeClient(Activity_WebProduct activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.loadProgress.setVisibility(View.GONE);
		} else {
			// This re-shows the bar on a later load after an earlier page hid it at 100.
			if (activity.loadProgress.getVisibility() == View.GONE)
				activity.loadProgress.setVisibility(View.VISIBLE);
			activity.loadProgress.setProgress(newProgress);
		}
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		if (TextUtils.isEmpty(title)) {
			activity.titleView
					.setText(R.string.String_productweb_title);
		} else {
			activity.titleView.setText(title);
		}
	}
}
