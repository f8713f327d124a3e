package cn.fentevex.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera on android.hardware.Camera, shows its preview on the scan screen's
 * SurfaceView and hands single preview frames (NV21) to the decode thread.
 */
public final class CameraManager {

	private final Context context;
	private Camera camera;
	private Point cameraResolution;
	private boolean previewing;
	private final PreviewCallback previewCallback = new PreviewCallback();

	public CameraManager(Context context) {
		this.context = context;
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	/**
	 * Opens the camera and binds its preview to the given surface.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		Camera theCamera = camera;
		// An already open camera is reused. Only the surface and orientation are set again.
		if (theCamera == null) {
			// Camera.open() takes the first back-facing camera and returns null when there is
			// none.
			theCamera = Camera.open();
			if (theCamera == null) {
				throw new IOException("Camera.open() failed");
			}
			camera = theCamera;
		}
		theCamera.setPreviewDisplay(holder);
		// The scan screen is portrait; the sensor delivers landscape frames.
		theCamera.setDisplayOrientation(90);
		Camera.Size size = theCamera.getParameters().getPreviewSize();
		// Kept in sensor orientation (landscape), even though the display is rotated 90 degrees.
		cameraResolution = new Point(size.width, size.height);
	}

	/**
	 * Releases the camera; does nothing when it is not open.
	 */
	public synchronized void closeDriver() {
		if (camera != null) {
			// Stopping first clears previewing, so startPreview works again after the next
			// openDriver.
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Preview size in sensor orientation: x is the frame width, y its height.
	 */
	public synchronized Point getCameraResolution() {
		return cameraResolution;
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			// The one-shot callback is cleared before the stop so that no frame is delivered
			// afterwards.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * The next preview frame is sent to handler as message what, with arg1/arg2 the frame
	 * width/height and obj the NV21 bytes.
	 */
	public synchronized void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, what);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	private final class PreviewCallback implements Camera.PreviewCallback {
		private Handler handler;
		private int what;

		void setHandler(Handler handler, int what) {
			this.handler = handler;
			this.what = what;
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			Point resolution = cameraResolution;
			Handler target = handler;
			if (target != null && resolution != null) {
				target.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
				// Cleared after one message, so each requestPreviewFrame yields at most one frame.
				handler = null;
			}
		}
	}
}
