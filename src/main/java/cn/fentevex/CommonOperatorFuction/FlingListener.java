/*
 * Receives one classified gesture: direction constant, view id, two magnitudes and duration in
 * milliseconds.
 */
package cn.fentevex.CommonOperatorFuction;

public abstract interface FlingListener {
	public abstract void OnFlingEnd(int direction,
			int viewId, float subX, float subY,
			long useTime);
}
