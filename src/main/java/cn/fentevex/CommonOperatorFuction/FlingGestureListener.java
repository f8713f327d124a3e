/*
 * Attaches itself as the touch listener of a view. It classifies each gesture when the last finger
 * lifts and reports it once through FlingListener.OnFlingEnd, tagged with the view's id. On first
 * touch the state becomes DRAG, or DOUBLE_TAP after a recent tap. A second finger going down or up
 * switches it to ZOOM. After the report the state returns to NONE.
 */
package cn.fentevex.CommonOperatorFuction;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public final class FlingGestureListener implements
		View.OnTouchListener {
	private static String TAG;
	private float downX;
	private float downY;
	private float upX;
	private float upY;
	private long lastTapTime;
	private float startSpacing;
	private float endSpacing;
	private float scale;
	private int state = TouchMode.NONE;
	private FlingListener listener;
	private int screenHeight;
	private int screenWidth;
	private int viewId;
	private float threshold;

	static {
		TAG = "GestureHelperTest";
	}

	public FlingGestureListener(Activity act, FlingListener listener, View view) {
		view.setOnTouchListener(this);
		viewId = view.getId();
		this.listener = listener;
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// A fling must exceed one fifth of the shorter screen side; for example, 1080×1920 gives
		// 216 px.
		threshold = ((screenWidth > screenHeight) ? screenHeight
				: screenWidth) / 5.0F;
		// Starting from construction time means a first touch within 500 ms of creation already
		// counts as a double tap.
		lastTapTime = System.currentTimeMillis();
	}

	private static float spacing(MotionEvent event) {
		float f1 = event.getX(0) - event.getX(1);
		float f2 = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(f1 * f1 + f2 * f2);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Masking with 255 drops the pointer index. 0, 1, 5 and 6 are ACTION_DOWN, ACTION_UP,
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & 255) {
		case 0: // '\0'
			state = TouchMode.DRAG;
			downX = event.getX();
			downY = event.getY();
			long nowTapTime = System.currentTimeMillis();
			if (nowTapTime - lastTapTime < 500L) {
				state = TouchMode.DOUBLE_TAP;
			}
			lastTapTime = nowTapTime;
			break;

		default:
			break;
		case 5: // '\005'
			if (event.getPointerCount() == 2) {
				state = TouchMode.ZOOM;
				startSpacing = spacing(event);
			}
			break;

		case 6: // '\006'
			// With two pointers still counted, the spacing is measured just before one finger
			// lifts, giving the pinch's end width.
			if (event.getPointerCount() == 2) {
			    state = TouchMode.ZOOM;
				endSpacing = spacing(event);
			}
			break;

			 case 1: // '\001'
				// lastTapTime was reset at touch-down, so period is the press duration in
				// milliseconds.
				long period = System.currentTimeMillis() - lastTapTime;
				float distance = 0.0F;
			    if (state == TouchMode.DRAG) {
					upX = event.getX();
					upY = event.getY();
					float f1 = downX;
					float f2 = downY;
					float f3 = upX;
					float f4 = upY;
					float dx = f3 - f1;
					float dy = f4 - f2;
					distance = (float) Math.sqrt(dx * dx + dy * dy);
					float subX = Math.abs(upX - downX);
					float subY;
					// A diagonal needs both axes over the threshold; it reports the per-axis
					// offsets. Straight flings report the full Euclidean distance in one slot.
					// Horizontal is tested before vertical.
					if ((subX > threshold)
							&& ((subY = Math.abs(downY - upY)) > threshold))
					{
						if ((upX - downX > threshold)
								&& (upY - downY > threshold))
							listener.OnFlingEnd(Direction.RIGHT_DOWN, viewId,
									subX, subY, period);
						else if ((downX - upX > threshold)
								&& (upY - downY > threshold))
							listener.OnFlingEnd(Direction.LEFT_DOWN, viewId,
									subX, subY, period);
						// The up and down tests exclude each other, so at most one diagonal is
						// reported even though this if is separate.
						if ((upX - downX > threshold) && (downY - upY > threshold))
							listener.OnFlingEnd(Direction.RIGHT_UP, viewId,
									subX, subY, period);
						else if ((downX - upX > threshold)
								&& (downY - upY > threshold))
							listener.OnFlingEnd(Direction.LEFT_UP, viewId,
									subX, subY, period);

					}
					else if (upX - downX > threshold) {
						listener.OnFlingEnd(Direction.RIGHT, viewId,
								distance, 0.0f, period);
					} else if (downX - upX > threshold) {
						listener.OnFlingEnd(Direction.LEFT, viewId,
								distance, 0.0f, period);
					} else if (upY - downY > threshold) {
						listener.OnFlingEnd(Direction.DOWN, viewId,
								0.0f, distance, period);
					} else if (downY - upY > threshold) {
						listener.OnFlingEnd(Direction.UP, viewId,
								0.0f, distance, period);
					}
				}
				float subDistance;
				if (state == TouchMode.ZOOM) {
					subDistance = endSpacing - startSpacing;
					distance = Math.abs(subDistance);
					// Pinches changing spacing by 5 px or less report nothing. Otherwise the
					// end/start ratio goes in both slots; for example, spacing 200 to 300 gives
					// 1.5.
					if (distance <= 5.0F) {
						subDistance = 0.0F;
					} else {
						scale = endSpacing / startSpacing;
						subDistance = distance;
						distance = scale;
					}

					if (subDistance > 0.0F) {
						listener.OnFlingEnd(Direction.ZOOM, viewId, distance, distance, period);
					}
				}
				else if (state == TouchMode.DOUBLE_TAP) {
					listener.OnFlingEnd(Direction.DOUBLE_TAP, viewId, 0.0f, 0.0f, period);
				}
				state = TouchMode.NONE;
		}
		// Consuming every event, including ACTION_DOWN, keeps the later move and up events coming
		// to this listener.
		return true;
	}
}
