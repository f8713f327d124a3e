package cn.fentevex.CommonOperatorFuction;

/** Touch states of FlingGestureListener. */
final class TouchMode {
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int DOUBLE_TAP = 2;
	static final int ZOOM = 3;
}
