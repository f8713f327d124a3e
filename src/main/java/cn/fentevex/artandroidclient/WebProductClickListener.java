/*
 * Maps the product web screen's buttons to actions: closing the screen, reloading the page, and
 * moving back or forward in the web view history.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 产品网页点击事件
 */
final class WebProductClickListener implements OnClickListener {

	final Activity_WebProduct activity;

	WebProductClickListener(Activity_WebProduct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.btn_refresh:
			activity.productWebView.reload();
			break;
		case R.id.btn_web_back:
			activity.productWebView.goBack();
			break;
		case R.id.btn_web_gohead:
			activity.productWebView.goForward();
			break;
		default:
			break;
		}

	}

}
