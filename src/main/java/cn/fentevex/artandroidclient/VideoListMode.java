/*
 * Integer constants for the two video list modes; values() returns a copy, so callers cannot
 * change the table.
 */
package cn.fentevex.artandroidclient;

/**
 * 视频列表模式
 */
final class VideoListMode {
	// 平常模式
	public static final int NORMAL = 1;
	// 编辑模式
	public static final int CHOOSE = 2;

	private static final int[] MODES = new int[]{NORMAL, CHOOSE};

	public static int[] values() {
		return (int[]) MODES.clone();
	}
}
