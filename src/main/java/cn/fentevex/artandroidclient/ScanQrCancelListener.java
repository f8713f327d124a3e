/*
 * Closes the scan screen whenever the dialog this listener is attached to is cancelled, for
 * instance with the back key.
 */
package cn.fentevex.artandroidclient;

final class ScanQrCancelListener
		implements android.content.DialogInterface.OnCancelListener {

	final Activity_ScanQR scanQr;

	ScanQrCancelListener(Activity_ScanQR sq) {
		this.scanQr = sq;
	}

	@Override
	public final void onCancel(android.content.DialogInterface dialog) {
		this.scanQr.finish();
	}
}
