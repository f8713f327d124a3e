package cn.fentevex.qrcode.scan;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

import cn.fentevex.artandroidclient.Activity_ScanQR;
import cn.fentevex.artandroidclient.R;

/**
 * Decodes one preview frame inside the scan screen's crop rectangle and reports
 * decode_succeeded (obj = Result) or decode_failed to the screen's handler.
 */
final class DecodeHandler extends Handler {

	private final Activity_ScanQR activity;
	private final MultiFormatReader multiFormatReader;
	/**
	 * Cleared on quit; messages still queued after that are ignored.
	 */
	private boolean running = true;

	DecodeHandler(Activity_ScanQR activity, Map<DecodeHintType, Object> hints) {
		this.activity = activity;
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == R.id.quit) {
			running = false;
			// Quitting the looper lets DecodeThread.run return and the thread end.
			Looper.myLooper().quit();
		}
	}

	/**
	 * The frame is landscape; the crop rectangle was measured on the portrait screen, so the
	 * luminance plane is turned a quarter clockwise first.
	 */
	private void decode(byte[] data, int width, int height) {
		// Only the luminance plane, the first width*height bytes, is turned; any chroma bytes
		// after it are ignored. Pixel (x, y) goes to row x, column height-1-y of a height-wide
		// image. With width 4 and height 2, (0,0) lands at index 1 and (3,1) at index 6.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		int rotatedWidth = height;
		int rotatedHeight = width;

		Result rawResult = null;
		Rect rect = cropRect(rotatedWidth, rotatedHeight);
		// false: the rotated plane is not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rotatedWidth,
				rotatedHeight, rect.left, rect.top, rect.width(), rect.height(), false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			// Reset after every frame, found or not, so nothing from this frame carries into the
			// next.
			multiFormatReader.reset();
		}

		// A null handler means the screen is gone; the result is dropped.
		Handler handler = activity.getHandler();
		if (handler == null) {
			return;
		}
		if (rawResult != null) {
			Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
			message.sendToTarget();
		} else {
			Message.obtain(handler, R.id.decode_failed).sendToTarget();
		}
	}

	/**
	 * The screen's crop rectangle inside the frame; the whole frame when it has none.
	 */
	private Rect cropRect(int width, int height) {
		Rect frame = new Rect(0, 0, width, height);
		Rect crop = activity.getCropRect();
		if (crop != null) {
			// A copy, because intersect changes the rect in place and the screen's rect must stay
			// as it is.
			Rect r = new Rect(crop);
			// A crop outside the frame or empty after clipping falls back to the whole frame.
			if (r.intersect(frame) && !r.isEmpty()) {
				return r;
			}
		}
		return frame;
	}
}
