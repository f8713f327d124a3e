/*
 * Click handler for the Wi-Fi connect screen; only the back button is handled, which closes the
 * screen, and any other view is ignored.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

//连接wifi的界面的点击事件
final class ConnectWiFiClickListener implements View.OnClickListener {
	final Activity_ConnectWiFi activity;

	ConnectWiFiClickListener(Activity_ConnectWiFi activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		switch (view.getId()) {
		// 点击返回键
		case R.id.btn_back:
			activity.finish();
			break;
		default:
			break;
		}

	}

}
