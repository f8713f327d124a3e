/*
 * Serves upgrade files to a device over one TCP connection. The task connects to host:port and
 * reads newline-terminated requests such as filename=fw.bin,size=2048. For each request it streams
 * the named file from savePath back on the same socket. Each chunk sent is added to the owner's
 * downloaded counter, which UpgradeDownloader.localUpgradePercent reads from outside this task.
 * The loop stops when the device closes its side, when connecting failed, or on an IOException. In
 * the first and last cases closeStream closes whatever was opened.
 */
package cn.fentevex.ipnc;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * 升级时与设备建立TCP连接，按设备请求发送本地文件
 */
final class FileReceiveTask implements Runnable
{
	
	final UpgradeDownloader owner;

	public FileReceiveTask(UpgradeDownloader owneruser, String host, int port, String savePath, int totalSize)
	{
		this.owner = owneruser;
		this.running = true;
		this.output = null;
		this.fileStream = null;
		this.buffer = null;
		this.count = 0;
		// The owner's counter is reset here, so each new upload's percentage starts from zero. The
		// total is kept by UpgradeDownloader.connectToCamera, not by this task.
		owneruser.downloaded = 0;
		this.host = host;
		this.port = port;
		this.savePath = savePath;
	}

	private boolean running;

	private Socket socket;

	private InputStream input;

	DataOutputStream output;

	FileInputStream fileStream;

	byte[] buffer;

	int count;

	private String host;

	private int port;

	private String savePath;

	public final void run()
	{
		try
		{
			// A failed connect only prints the trace; input stays null and the loop below stops on
			// its first pass.
			this.socket = new Socket(host, port);
			input = socket.getInputStream();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		BufferedReader read = null;
		while (this.running)
		{
			try
			{	
				if (input != null)
				{
					// One reader is built on the stream and kept across passes, so buffered bytes
					// are not lost.
					if (read == null)
					{
						read = new BufferedReader(new InputStreamReader(input));
					}
					String message;
					// readLine blocks until the device sends a full line; null means the device
					// closed its side of the connection.
					if ((message = read.readLine()) != null)
					{
						// 设备发来的请求格式: filename=...,size=...
						String[] infos = message.split(",");
						// For the line filename=fw.bin,size=2048, infos[0] is filename=fw.bin, so
						// the name becomes fw.bin.
						String filname = infos[0].replace("filename=", "");
						infos[1].replace("size=", "");
						if (owner.compareFile())
						{
							File file = new File(this.savePath + "/" + filname);
							// A name that resolves outside savePath is skipped. continue goes
							// straight back to readLine for the next request.
							if (!isInsideSavePath(file))
							{
								continue;
							}
							// A new DataOutputStream is created for every request, but each one
							// writes to the same socket output.
							output = new DataOutputStream(socket.getOutputStream());
							fileStream = new FileInputStream(file);
							buffer = new byte[1024];
							// read returns -1 at end of file, which ends the loop. downloaded
							// grows before each write, so a 2500-byte file adds 1024, 1024 and
							// then 452.
							while ((count = fileStream.read(buffer, 0, buffer.length)) > 0)
							{
								owner.downloaded += count;
								this.output.write(buffer, 0, count);
								this.output.flush();
							}
						}
					}
					else
					{
						closeStream();
						break;
					}
				}
				else
				{
					// 连接失败，没有可读的输入流
					this.running = false;
				}
			}
			catch (IOException e)
			{
				this.running = false;
				closeStream();
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first. The base
	 * gets a trailing separator so a sibling directory sharing the prefix does not pass. With base
	 * /up, /up/fw.bin passes, while /up2/fw.bin and /up/../x do not.
	 */
	private boolean isInsideSavePath(File file) throws IOException
	{
		String basePath = new File(this.savePath + "/").getCanonicalPath();
		if (!basePath.endsWith(File.separator))
		{
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Each null field is skipped, so this can run after a partial setup in which only some of the
	 * four were opened.
	 */
	public final void closeStream()
	{
		try
		{
			if (output != null)
			{
				output.close();
			}
			if (fileStream != null)
			{
				fileStream.close();
			}
			if (input != null)
			{
				input.close();
			}
			if (socket != null)
			{
				socket.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

}
