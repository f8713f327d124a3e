/*
 * Integer constants for the playback screen's layoutMode.
 */
package cn.fentevex.artandroidclient;

/**
 * 播放界面控件显示模式常量定义
 * 
 */
final class PlayModeType {
	public static final int MODE_PLAYBACK = 1;// 播放模式
	public static final int MODE_QUALITY_CHOOSE = 2;// 质量选择模式
	private static final int[] MODES = { PlayModeType.MODE_PLAYBACK,
			PlayModeType.MODE_QUALITY_CHOOSE };

	public static int[] values() {
		// Returns a copy so callers cannot change the shared MODES array.
		return (int[]) MODES.clone();
	}

	protected PlayModeType() {
		super();
	}
}
