/*
 * Turns a text into a QR code bitmap using ZXing's QRCodeWriter and can draw a logo over its
 * centre. createQRCode encodes the text, copies the module matrix into an ARGB pixel array and
 * then, when a logo is given, hands the result to addLogo, which draws on a fresh bitmap.
 */
package cn.fentevex.qrcode.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a text as a QR code picture.
 */
public final class QRCodeEncoder {

	/**
	 * Opaque ARGB colours: full alpha with black or white.
	 */
	private static final int BLACK = 0xFF000000;
	private static final int WHITE = 0xFFFFFFFF;

	/**
	 * Private, because the class is only used through its static methods.
	 */
	private QRCodeEncoder() {
	}

	/**
	 * A widthPix x heightPix QR code of content, with logo (if not null) in its middle at a fifth
	 * of its width; null when the text cannot be encoded.
	 */
	public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logo) {
		// A null or empty text returns null without calling the encoder.
		if (content == null || content.length() == 0) {
			return null;
		}
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			// UTF-8 lets non-ASCII text, such as Chinese names, be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// A one-module quiet zone keeps the border thin while still leaving scanners an edge
			// to find.
			hints.put(EncodeHintType.MARGIN, 1);
			// The writer scales the matrix to the requested pixel size, so the matrix can be read
			// pixel by pixel below.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix,
					heightPix, hints);
			// Row-major layout: pixel (x, y) sits at y * widthPix + x, so in a 300-wide code, (10,
			// 2) lands at index 610.
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					pixels[y * widthPix + x] = matrix.get(x, y) ? BLACK : WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			if (logo != null) {
				bitmap = addLogo(bitmap, logo);
			}
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap addLogo(Bitmap src, Bitmap logo) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		// A zero-sized source or logo would give a zero or infinite scale, so the plain code is
		// returned instead.
		if (srcWidth == 0 || srcHeight == 0 || logoWidth == 0 || logoHeight == 0) {
			return src;
		}
		// Scales the logo to a fifth of the code's width: for a 500-pixel code and a 200-pixel
		// logo the scale is 0.5, so the logo is drawn 100 pixels wide.
		float scale = srcWidth * 1.0f / 5 / logoWidth;
		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(src, 0, 0, null);
		// The canvas is scaled about the bitmap's centre, so the logo, placed centred in unscaled
		// coordinates on the next line, stays centred after scaling.
		canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
		canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
		return bitmap;
	}
}
