package cn.fentevex.ipnc.util;

/**
 * 下载过度事件
 */
public interface DownloadProgressListener {
	/**
	 * 下载文件等于的大小
	 */
	public void onDownloadSize(long size);
}
