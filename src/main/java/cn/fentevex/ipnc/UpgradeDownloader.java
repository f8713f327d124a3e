/*
 * Starts a FileReceiveTask on the given executor to serve upgrade files to a device. Progress is
 * computed from the bytes that task adds to downloaded, against the total passed to
 * connectToCamera.
 */
package cn.fentevex.ipnc;

import java.util.concurrent.ExecutorService;

/**
 * 向设备发送升级文件的工具类
 * 
 */
public final class UpgradeDownloader
{

	private ExecutorService executor;

	public UpgradeDownloader(ExecutorService threads)
	{
		this.executor = threads;
	}

	private long totalSize;
	
	long downloaded;

	public final void connectToCamera(String host, int port, String savePath, int totalSize)
	{
		executor.execute(new FileReceiveTask(this, host, port, savePath, totalSize));
		this.totalSize = totalSize;
	}
	
	/**
	 * 检查是否发送文件，目前总是返回true
	 * 
	 * @return 是否发送
	 */
	public final boolean compareFile()
	{
		return true;
	}
	
	/**
	 * 返回目前的升级百分比，未完成是中间值，完成是100
	 */
	public final int localUpgradePercent()
	{
		// Multiplies before dividing, in long arithmetic, so 3000 of 12000 bytes gives 300000 /
		// 12000 = 25; integer division rounds down.
		return (int) (downloaded * 100 / totalSize);
	}
}
