/*
 * Builds ZXing decode hints from a mode bit mask and runs a Looper thread whose DecodeHandler gets
 * those hints. After starting the thread, callers use getHandler, which waits on a one-shot latch
 * until run has created the handler.
 */
package cn.fentevex.qrcode.scan;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import cn.fentevex.artandroidclient.Activity_ScanQR;

/**
 * Thread with its own Looper on which preview frames are decoded.
 */
final class DecodeThread extends Thread {

	/**
	 * The modes are separate bits, so ALL_MODE (0x300) enables both the one-dimensional formats
	 * and QR_CODE.
	 */
	static final int BARCODE_MODE = 0x100;
	static final int QRCODE_MODE = 0x200;
	static final int ALL_MODE = BARCODE_MODE | QRCODE_MODE;

	private final Activity_ScanQR activity;
	private final Map<DecodeHintType, Object> hints;
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(Activity_ScanQR activity, int decodeMode) {
		this.activity = activity;
		Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
		if ((decodeMode & BARCODE_MODE) != 0) {
			formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
					BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
					BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
		}
		if ((decodeMode & QRCODE_MODE) != 0) {
			formats.add(BarcodeFormat.QR_CODE);
		}
		hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
	}

	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			// The interrupt flag is restored, and the current handler is returned, which may still
			// be null.
			Thread.currentThread().interrupt();
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		// The latch is released only after the handler is assigned; Looper.loop then blocks this
		// thread until the looper quits.
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
