/*
 * Changes the working directory of the owner's FTP connection and records the new path in
 * owner.rootDir. It then lists that directory into owner.fileList and reports through
 * owner.writeCallback with code 3. An empty dir means stay in the current directory; when
 * owner.isRootDirectory is set, it also calls goBackRootDir and copies rootDir to currentDir. Any
 * other dir is resolved relative to the current directory. A completed listing reports 50; a
 * refused change or an IOException reports 52.
 */
package cn.fentevex.ipnc;

import java.io.IOException;

import cn.fentevex.ipnc.util.ErrorLogger;

/**
 * 切换FTP工作目录并列出其中的文件
 */
final class FtpChangeDirTask extends FtpTask
{
	
	String dir;

	FtpChangeDirTask(FtpManager owner, String dir)
	{
		super(owner, (byte)0);
		
		this.dir = dir;
	}

	public final void run()
	{
		try
		{
			// 是否是根目录
			if (this.dir.equals(""))
			{
				owner.ftpClient.changeWorkingDirectory(owner.ftpClient.printWorkingDirectory());
				owner.rootDir = owner.ftpClient.printWorkingDirectory();
				if (owner.isRootDirectory)
				{
					owner.goBackRootDir();
					owner.currentDir = owner.rootDir;
				}
			}
			else
			{
				// With current directory /pub and dir logs, this tries /pub/logs. If the server
				// refuses, 52 is sent with the previous list and nothing is listed.
				if (!owner.ftpClient.changeWorkingDirectory(owner.ftpClient.printWorkingDirectory() + "/" + this.dir))
				{
					owner.writeCallback(owner.taskId, 3, 52, owner.fileList);
					return;
				}
				owner.rootDir = owner.ftpClient.printWorkingDirectory();
			}
			// Set before listFiles so that the names in the listing are decoded as UTF-8.
			owner.ftpClient.setControlEncoding("utf-8");
			org.apache.commons.net.ftp.FTPFile[] ftpFiles = owner.ftpClient.listFiles();
			owner.refreshFileList(ftpFiles);
			owner.writeCallback(owner.taskId, 3, 50, owner.fileList);
		}
		catch (IOException e)
		{
			ErrorLogger.OutputException(e);
			owner.writeCallback(owner.taskId, 3, 52, owner.fileList);
		}
	}
	
}
