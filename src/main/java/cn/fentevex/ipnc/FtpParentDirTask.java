/*
 * Moves the owner's FTP connection up one directory, stores the resulting path in owner.rootDir
 * and relists it into owner.fileList. It reports with code 4: 50 after the listing, 52 on
 * IOException.
 */
package cn.fentevex.ipnc;

import java.io.IOException;

import cn.fentevex.ipnc.util.ErrorLogger;

/**
 * 切换到FTP连接的上一层目录并列出其中的文件
 *
 */
final class FtpParentDirTask extends FtpTask
{


	FtpParentDirTask(FtpManager owner)
	{
		super(owner, (byte)0);
	}

	public final void run()
	{
		try
		{
			owner.ftpClient.changeToParentDirectory();
			owner.rootDir = owner.ftpClient.printWorkingDirectory();
			// As in the change-directory task, the encoding is set before listing so that names
			// decode as UTF-8.
			owner.ftpClient.setControlEncoding("utf-8");
			org.apache.commons.net.ftp.FTPFile[] ftpFiles = owner.ftpClient.listFiles();
			owner.refreshFileList(ftpFiles);
			owner.writeCallback(owner.taskId, 4, 50, owner.fileList);
		}
		catch (IOException e)
		{
			ErrorLogger.OutputException(e);
			owner.writeCallback(owner.taskId, 4, 52, owner.fileList);
		}
	}

}
