/*
 * Handles back on the help screen. It steps the web view back through its history and closes the
 * screen only once there is no earlier page.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class SoftwareHelperClickListener implements View.OnClickListener {

	final Activity_SoftwareHelperConfigFailed softwareHelperConfigFailed;

	SoftwareHelperClickListener(Activity_SoftwareHelperConfigFailed shcf) {
		this.softwareHelperConfigFailed = shcf;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				if (this.softwareHelperConfigFailed.helperWebView.canGoBack()) {
					this.softwareHelperConfigFailed.helperWebView.goBack();
				} else {
					// With no history left, the first back press closes the screen.
					this.softwareHelperConfigFailed.finish();
				}
				break;
		}
	}
}
