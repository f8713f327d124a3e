/*
 * Closes the scan screen when any button of its dialog is pressed; which is ignored, so every
 * button acts the same.
 */
package cn.fentevex.artandroidclient;

final class ScanQrDialogClickListener
		implements android.content.DialogInterface.OnClickListener {

	final Activity_ScanQR scanQr;

	ScanQrDialogClickListener(Activity_ScanQR sq) {
		this.scanQr = sq;
	}

	@Override
	public final void onClick(android.content.DialogInterface dialog, int which) {
		this.scanQr.finish();
	}
}
