/*
 * Indexed by Direction constant minus one, so constants must run from 1 to values().length. An
 * index outside that range throws an uncaught ArrayIndexOutOfBoundsException. Each entry has its
 * own try, so a constant missing at link time skips only its own entry. That entry stays 0 and
 * falls to default in both switches.
 */
package cn.fentevex.CommonOperatorFuction;

// Maps Direction constants to the case numbers switched on in DevicePTZControl.
final class DirectionSwitchMap {
	static final int[] caseIndex = new int[Direction.values().length];

	static {
		try {
			caseIndex[Direction.ZOOM - 1] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			caseIndex[Direction.DOUBLE_TAP - 1] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			caseIndex[Direction.RIGHT - 1] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			caseIndex[Direction.LEFT - 1] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			caseIndex[Direction.DOWN - 1] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			caseIndex[Direction.UP - 1] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			caseIndex[Direction.RIGHT_DOWN - 1] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			caseIndex[Direction.LEFT_DOWN - 1] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			caseIndex[Direction.RIGHT_UP - 1] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			caseIndex[Direction.LEFT_UP - 1] = 10;
		} catch (NoSuchFieldError e) {}
	}
}
