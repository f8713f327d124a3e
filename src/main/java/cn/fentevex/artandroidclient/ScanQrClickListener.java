/*
 * Handles the scan screen's toolbar: back closes the screen, and done shows the screen's popup
 * menu.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class ScanQrClickListener implements View.OnClickListener {

	final Activity_ScanQR scanQr;

	ScanQrClickListener(Activity_ScanQR sq) {
		this.scanQr = sq;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				this.scanQr.finish();
				break;
			case R.id.btn_done:
				// The popup menu is built elsewhere on the screen; this click only shows it.
				this.scanQr.popupMenu.show();
				break;
		}
	}
}
