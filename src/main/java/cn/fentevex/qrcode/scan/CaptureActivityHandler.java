/*
 * Drives the QR scan loop on the main thread. A frame is requested from CameraManager and sent to
 * the decode thread; a failed decode requests another frame, and a success stops the loop and
 * calls the activity's handleDecode. The state field allows only one frame request at a time, and
 * quitSynchronously must run on shutdown to stop the camera preview and the decode thread.
 */
package cn.fentevex.qrcode.scan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;

import cn.fentevex.artandroidclient.Activity_ScanQR;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.qrcode.camera.CameraManager;

/**
 * Runs the scan loop of Activity_ScanQR on the main thread: asks the camera for a frame, lets
 * the decode thread look at it, and hands a found code to handleDecode.
 */
public final class CaptureActivityHandler extends Handler {

	/**
	 * PREVIEW means a frame request is pending, SUCCESS means the loop is idle after a result (and
	 * at the start), and DONE means it has been shut down.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final Activity_ScanQR activity;
	private final DecodeThread decodeThread;
	private final CameraManager cameraManager;
	private State state;

	public CaptureActivityHandler(Activity_ScanQR activity, CameraManager cameraManager, int decodeMode) {
		this.activity = activity;
		this.cameraManager = cameraManager;
		decodeThread = new DecodeThread(activity, decodeMode);
		decodeThread.start();
		// Starting in SUCCESS lets restartPreviewAndDecode pass its check and request the first
		// frame.
		state = State.SUCCESS;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		// A restart_preview message resumes scanning after a result; it is ignored while a request
		// is pending or after shutdown.
		if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_succeeded) {
			// Returning to SUCCESS stops the loop here and allows a later restart_preview to begin
			// a new round.
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			activity.handleDecode((Result) message.obj, bundle);
		} else if (message.what == R.id.decode_failed) {
			// Keep asking for frames until one decodes.
			state = State.PREVIEW;
			// Each failure asks for exactly one more frame, so only one frame is being decoded at
			// any time.
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
	}

	/**
	 * Stops the preview first so no more frames are produced, tells the decode thread to quit and
	 * waits up to 500 ms for it, then removes any results it posted meanwhile, so handleDecode
	 * cannot run after shutdown.
	 */
	public void quitSynchronously() {
		state = State.DONE;
		cameraManager.stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
		quit.sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see that the thread was
			// interrupted.
			Thread.currentThread().interrupt();
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		// Requests a frame only after a success or at the start; in PREVIEW a request is already
		// out, and in DONE the loop has stopped.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
	}
}
