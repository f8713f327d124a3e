package cn.fentevex.ipnc;

import java.io.IOException;

import cn.fentevex.ipnc.util.ErrorLogger;

/**
 * 切换到FTP连接的上一层目录并列出其中的文件
 *
 */
final class FtpParentDirTask extends FtpTask
{

	final FtpManager owner3;

	FtpParentDirTask(FtpManager owner)
	{
		super(owner, (byte)0);
		this.owner3 = owner;
	}

	public final void run()
	{
		try
		{
			// The code goes up one level and records the new directory as rootDir, so later
			// relative changes start from there.
			owner3.ftpClient.changeToParentDirectory();
			owner3.rootDir = owner3.ftpClient.printWorkingDirectory();
			owner3.ftpClient.setControlEncoding("utf-8");
			org.apache.commons.net.ftp.FTPFile[] ftpFiles = owner3.ftpClient.listFiles();
			owner3.refreshFileList(ftpFiles);
			// Result codes: 4 is the parent-dir operation, 50 is success and 52 is failure, the
			// same convention used in FtpChangeDirTask.
			owner3.writeCallback(owner3.taskId, 4, 50, owner3.fileList);
		}
		catch (IOException e)
		{
			ErrorLogger.OutputException(e);
			owner3.writeCallback(owner3.taskId, 4, 52, owner3.fileList);
		}
	}

}
