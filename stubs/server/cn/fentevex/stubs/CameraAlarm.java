// Stand-in for the IP camera (not the real device): its alarm stream.
package cn.fentevex.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The camera's alarm TCP stream (the port that alarmport.home reports). Each client gets the 256-byte hello at once
 * (byte 0 = the session id), then heartbeats and the pushes; 256-byte blocks, byte 1 = type (0x00 heartbeat, 0x09
 * picture push, 0x0C Zigbee alarm). One write per block with TCP_NODELAY and a short pause after it, because the
 * app reads each block with a single read(byte[]).
 */
final class CameraAlarm
{
	static final byte SESSION = 0x21;
	/** Heartbeat period; the app drops a silent stream after 120 s. */
	static volatile long heartbeatMillis = 30000;

	private final CameraServer cam;
	private ServerSocket server;
	/** The accepting thread: the port is free again only once it has left accept(). */
	private Thread acceptor;
	private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

	CameraAlarm(CameraServer cam)
	{
		this.cam = cam;
	}

	void start(String host, int port) throws IOException
	{
		server = new ServerSocket(port, 50, InetAddress.getByName(host));
		final ServerSocket s = server;
		acceptor = CameraServer.daemon("camera-" + cam.id + "-alarm", () -> {
			while (!s.isClosed())
			{
				try
				{
					Socket c = s.accept();
					c.setTcpNoDelay(true);
					clients.add(c);
					send(c, block((byte) 0x00));
					// the app never writes: a read ends when it closes
					CameraServer.daemon("camera-" + cam.id + "-alarm-conn", () -> {
						try (InputStream in = c.getInputStream())
						{
							while (in.read() != -1)
							{
							}
						}
						catch (IOException e)
						{
						}
						drop(c);
					});
				}
				catch (IOException e)
				{
					// closed
				}
			}
		});
		CameraServer.daemon("camera-" + cam.id + "-heartbeat", () -> {
			while (!s.isClosed())
			{
				CameraServer.sleep(heartbeatMillis);
				for (Socket c : clients)
					send(c, block((byte) 0x00));
			}
		});
	}

	int port()
	{
		return server.getLocalPort();
	}

	int clients()
	{
		return clients.size();
	}

	void stop()
	{
		try
		{
			server.close();
			acceptor.join(2000);
		}
		catch (IOException | InterruptedException e)
		{
		}
		dropClients();
	}

	void dropClients()
	{
		for (Socket c : clients)
			drop(c);
	}

	private void drop(Socket c)
	{
		clients.remove(c);
		try
		{
			c.close();
		}
		catch (IOException e)
		{
		}
	}

	private static byte[] block(byte type)
	{
		byte[] b = new byte[256];
		b[0] = SESSION;
		b[1] = type;
		return b;
	}

	void pushZigbee(long zigbeeId, boolean open)
	{
		byte[] b = block((byte) 0x0C);
		for (int i = 0; i < 4; i++)
			b[14 + i] = (byte) (zigbeeId >> (8 * i));
		b[18] = (byte) (open ? 1 : 0);
		for (Socket c : clients)
			send(c, b);
	}

	/** Text push: bytes 11.. hold "name;name;..." (the first name must start with '2', the year). */
	void pushNames(String... names)
	{
		StringBuilder list = new StringBuilder();
		for (String n : names)
			list.append(n).append(';');
		byte[] text = list.toString().getBytes(StandardCharsets.US_ASCII);
		byte[] b = block((byte) 0x09);
		System.arraycopy(text, 0, b, 11, Math.min(text.length, 245));
		for (Socket c : clients)
			send(c, b);
	}

	/** Binary push: the block, a 100-byte header (checksum, lengths big-endian, "name1:name2\0"), then both files. */
	void pushFiles(String name1, byte[] bytes1, String name2, byte[] bytes2)
	{
		byte[] h = new byte[100];
		h[1] = (byte) ((bytes1.length + bytes2.length) % 254);
		for (int i = 0; i < 4; i++)
		{
			h[2 + i] = (byte) (bytes1.length >> (24 - 8 * i));
			h[6 + i] = (byte) (bytes2.length >> (24 - 8 * i));
		}
		byte[] names = (name1 + ":" + name2).getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(names, 0, h, 10, Math.min(names.length, 89));
		byte[] data = new byte[bytes1.length + bytes2.length];
		System.arraycopy(bytes1, 0, data, 0, bytes1.length);
		System.arraycopy(bytes2, 0, data, bytes1.length, bytes2.length);
		for (Socket c : clients)
			send(c, block((byte) 0x09), h, data);
	}

	private void send(Socket c, byte[]... parts)
	{
		synchronized (c)
		{
			try
			{
				OutputStream out = c.getOutputStream();
				for (byte[] p : parts)
				{
					out.write(p);
					out.flush();
					CameraServer.sleep(50);
				}
			}
			catch (IOException e)
			{
				drop(c);
			}
		}
	}
}
