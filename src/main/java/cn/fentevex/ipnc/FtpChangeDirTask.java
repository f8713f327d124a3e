package cn.fentevex.ipnc;

import java.io.IOException;

import cn.fentevex.ipnc.util.ErrorLogger;

/**
 * 切换FTP工作目录并列出其中的文件
 */
final class FtpChangeDirTask extends FtpTask
{
	final FtpManager owner2;
	
	String dir;

	FtpChangeDirTask(FtpManager owner, String dir)
	{
		super(owner, (byte)0);
		
		this.owner2 = owner;
		this.dir = dir;
	}

	public final void run()
	{
		try
		{
			// 是否是根目录
			if (this.dir.equals(""))
			{
				// An empty dir means the root. The client stays in the current directory, and
				// rootDir is refreshed from the server's reply.
				owner2.ftpClient.changeWorkingDirectory(owner2.ftpClient.printWorkingDirectory());
				owner2.rootDir = owner2.ftpClient.printWorkingDirectory();
				if (owner2.isRootDirectory)
				{
					owner2.goBackRootDir();
					owner2.currentDir = owner2.rootDir;
				}
			}
			else
			{
				// The name is resolved against the server's current directory, so it must be a
				// single path below the current one, not an absolute path.
				if (!owner2.ftpClient.changeWorkingDirectory(owner2.ftpClient.printWorkingDirectory() + "/" + this.dir))
				{
					owner2.writeCallback(owner2.taskId, 3, 52, owner2.fileList);
					return;
				}
				owner2.rootDir = owner2.ftpClient.printWorkingDirectory();
			}
			// The encoding is set before listing so that the names in the listing are decoded as
			// UTF-8.
			owner2.ftpClient.setControlEncoding("utf-8");
			org.apache.commons.net.ftp.FTPFile[] ftpFiles = owner2.ftpClient.listFiles();
			owner2.refreshFileList(ftpFiles);
			// Result codes: 3 is the change-dir operation, 50 is success and 52 is failure. The
			// failure callback still passes the previous fileList.
			owner2.writeCallback(owner2.taskId, 3, 50, owner2.fileList);
		}
		catch (IOException e)
		{
			ErrorLogger.OutputException(e);
			owner2.writeCallback(owner2.taskId, 3, 52, owner2.fileList);
		}
	}
	
}
