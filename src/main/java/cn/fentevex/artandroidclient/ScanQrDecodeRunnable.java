package cn.fentevex.artandroidclient;

import android.widget.Toast;

/**
 * Decodes the QR image at imagePath on a worker thread.
 */
final class ScanQrDecodeRunnable implements Runnable {

	final Activity_ScanQR scanQr;

	ScanQrDecodeRunnable(Activity_ScanQR sq) {
		this.scanQr = sq;
	}

	@Override
	public final void run() {
		com.google.zxing.Result result = Activity_ScanQR.decodeQrFile(this.scanQr.imagePath);
		if (result == null) {
			// the Toast is shown on the UI thread, which already has a Looper
			String notFoundMsg = this.scanQr.getApplicationContext()
					.getResources().getString(R.string.String_qrScreen_pictureErr);
			this.scanQr.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(scanQr.getApplicationContext(), notFoundMsg, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			// The decoded text is converted by fixGbkText before it is processed.
			String finalizedText = Activity_ScanQR.fixGbkText(result.toString());
			// processScanResult runs on the UI thread: its failure toast needs a Looper.
			this.scanQr.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					scanQr.processScanResult(finalizedText);
				}
			});
		}
	}
}
