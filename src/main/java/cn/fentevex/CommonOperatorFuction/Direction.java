package cn.fentevex.CommonOperatorFuction;

/**
 * Gesture kinds handed to FlingListener.OnFlingEnd; the values run 1..10 in DirectionSwitchMap's
 * order, since they index its table (value - 1).
 */
public final class Direction {
	public static final int ZOOM = 1;
	public static final int DOUBLE_TAP = 2;
	public static final int RIGHT = 3;
	public static final int LEFT = 4;
	public static final int DOWN = 5;
	public static final int UP = 6;
	public static final int RIGHT_DOWN = 7;
	public static final int LEFT_DOWN = 8;
	public static final int RIGHT_UP = 9;
	public static final int LEFT_UP = 10;

	public static int[] values() {
		return new int[] { ZOOM, DOUBLE_TAP, RIGHT, LEFT, DOWN, UP, RIGHT_DOWN, LEFT_DOWN, RIGHT_UP, LEFT_UP };
	}
}
