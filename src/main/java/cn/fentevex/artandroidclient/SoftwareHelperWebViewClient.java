/*
 * Keeps link navigation inside the help web view. Each requested URL is loaded into the same view,
 * and true is returned so no other app is asked to open it.
 */
package cn.fentevex.artandroidclient;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SoftwareHelperWebViewClient extends WebViewClient {

	final Activity_SoftwareHelperConfigFailed softwareHelperConfigFailed;

	private SoftwareHelperWebViewClient(Activity_SoftwareHelperConfigFailed shcf) {
		this.softwareHelperConfigFailed = shcf;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	SoftwareHelperWebViewClient(Activity_SoftwareHelperConfigFailed shcf, byte n) {
		this(shcf);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
