/*
 * Base for FTP jobs run as Runnables against a shared FtpManager; the byte constructor argument is
 * not read, and only owner is kept.
 */
package cn.fentevex.ipnc;

/**
 * FTP功能的各种具体功能的基类
 */
abstract class FtpTask implements Runnable
{

	final FtpManager owner;

	private FtpTask(FtpManager owner)
	{
		this.owner = owner;
	}

	FtpTask(FtpManager owner, byte anEmptyParam)
	{
		this(owner);
	}

	public abstract void run();

}
