/*
 * Keeps link clicks inside the product web view. Each requested URL is loaded in the same view,
 * and returning true tells WebView the load was handled.
 */
package cn.fentevex.artandroidclient;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 设置代理，当点击链接时不调用浏览器
 */
final class WebProductViewClient extends WebViewClient {

	final Activity_WebProduct activity;

	WebProductViewClient(Activity_WebProduct activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
