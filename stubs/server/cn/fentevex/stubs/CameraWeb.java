// Stand-in for the IP camera (not the real device): its HTTP side.
package cn.fentevex.stubs;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The camera's HTTP server on a plain ServerSocket (the app's Basic-auth header value ends in a stray "\n", so the
 * headers are split on CRLF only): /vb.htm, /sdget.htm, /sddel.htm and the MJPEG live stream
 * /PSIA/Streaming/channels/N/http. One request per connection (Connection: close).
 */
final class CameraWeb
{
	private final CameraServer cam;
	private ServerSocket server;
	/** The accepting thread: the port is free again only once it has left accept(). */
	private Thread acceptor;
	private final Set<Socket> streams = ConcurrentHashMap.newKeySet();
	private volatile int streamGeneration;
	/** Frames per second of the live stream. */
	static volatile int fps = 5;

	CameraWeb(CameraServer cam)
	{
		this.cam = cam;
	}

	void start(String host, int port) throws IOException
	{
		server = new ServerSocket(port, 50, InetAddress.getByName(host));
		final ServerSocket s = server;
		acceptor = CameraServer.daemon("camera-" + cam.id + "-http", () -> {
			while (!s.isClosed())
			{
				try
				{
					final Socket c = s.accept();
					CameraServer.daemon("camera-" + cam.id + "-http-conn", () -> serve(c));
				}
				catch (IOException e)
				{
					// closed
				}
			}
		});
	}

	int port()
	{
		return server.getLocalPort();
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
		stopStreams();
	}

	void stopStreams()
	{
		streamGeneration++;
	}

	int liveStreams()
	{
		return streams.size();
	}

	private void serve(Socket c)
	{
		try (Socket sock = c)
		{
			sock.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(sock.getInputStream());
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int b, last4 = 0;
			while ((b = in.read()) != -1)
			{
				head.write(b);
				last4 = (last4 << 8) | b;
				if (last4 == 0x0D0A0D0A)
					break;
			}
			String[] lines = head.toString("ISO-8859-1").split("\r\n");
			String[] req = lines[0].split(" ");
			if (req.length < 2)
				return;
			String user = null, password = null;
			for (int i = 1; i < lines.length; i++)
			{
				int colon = lines[i].indexOf(':');
				if (colon > 0 && lines[i].substring(0, colon).trim().equalsIgnoreCase("Authorization"))
				{
					String v = lines[i].substring(colon + 1).trim();
					if (v.regionMatches(true, 0, "Basic ", 0, 6))
						try
						{
							String up = new String(Base64.getMimeDecoder().decode(v.substring(6).trim()), StandardCharsets.UTF_8);
							int sep = up.indexOf(':');
							if (sep >= 0)
							{
								user = up.substring(0, sep);
								password = up.substring(sep + 1);
							}
						}
						catch (IllegalArgumentException e)
						{
						}
				}
			}
			String target = req[1];
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q), query = q < 0 ? "" : target.substring(q + 1);
			boolean auth = cam.authorized(user, password);
			OutputStream out = sock.getOutputStream();
			if (path.startsWith("/PSIA/Streaming/channels/"))
				stream(sock, out, path);
			else if (path.equals("/vb.htm"))
			{
				if (!auth)
					unauthorized(out);
				else
					reply(out, 200, "text/plain", cam.vb(query, user).getBytes(StandardCharsets.UTF_8));
			}
			else if (path.equals("/sdget.htm"))
				sdget(out, query, auth);
			else if (path.equals("/sddel.htm"))
			{
				if (!auth)
					unauthorized(out);
				else
				{
					File f = cam.sdFile(fileParam(query));
					boolean ok = f != null && !f.equals(cam.sdFolder()) && f.exists() && delete(f);
					reply(out, 200, "text/plain", ((ok ? "OK " : "UW ") + "sddel" + CameraServer.CRLF).getBytes(StandardCharsets.UTF_8));
				}
			}
			else
				reply(out, 404, "text/plain", "not found\r\n".getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			// client went away
		}
	}

	private static String fileParam(String query)
	{
		for (String p : query.split("&"))
			if (p.startsWith("FILE="))
				return p.substring(5);
		return "";
	}

	/** Lists a folder (root, or FILE=&lt;dir&gt;) with auth; FILE=&lt;file&gt; downloads it without auth, as the app does. */
	private void sdget(OutputStream out, String query, boolean auth) throws IOException
	{
		String name = fileParam(query);
		while (name.startsWith("/"))
			name = name.substring(1);
		File f = cam.sdFile(name);
		if (f != null && f.isFile())
		{
			reply(out, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
			return;
		}
		if (!auth)
		{
			unauthorized(out);
			return;
		}
		if (f == null || !f.isDirectory())
		{
			reply(out, 404, "text/plain", "not found\r\n".getBytes(StandardCharsets.UTF_8));
			return;
		}
		File[] list = f.listFiles();
		Arrays.sort(list);
		StringBuilder b = new StringBuilder();
		String prefix = name.isEmpty() ? "" : (name.endsWith("/") ? name : name + "/");
		for (File c : list)
		{
			Date d = new Date(c.lastModified());
			b.append("A(\"").append(prefix).append(c.getName()).append("\",\"")
					.append(new SimpleDateFormat("yyyy-MM-dd").format(d)).append("\",\" \",\"")
					.append(new SimpleDateFormat("HH:mm:ss").format(d)).append("\",\"")
					.append(c.isDirectory() ? "Flod" : "File").append("\");").append(CameraServer.CRLF);
		}
		reply(out, 200, "text/html", b.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static boolean delete(File f)
	{
		File[] list = f.listFiles();
		if (list != null)
			for (File c : list)
				delete(c);
		return f.delete();
	}

	/** multipart/x-mixed-replace MJPEG, a few frames a second, until the client closes or stopStream(). */
	private void stream(Socket sock, OutputStream out, String path) throws IOException
	{
		String channel = path.substring("/PSIA/Streaming/channels/".length()).split("/")[0];
		// channel 4 is HD, 3 fluent (a smaller picture)
		int w = channel.equals("4") ? 640 : 320, h = channel.equals("4") ? 480 : 240;
		int generation = streamGeneration;
		streams.add(sock);
		try
		{
			out.write(("HTTP/1.1 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=frame\r\n"
					+ "Cache-Control: no-cache\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			for (int n = 0; generation == streamGeneration; n++)
			{
				byte[] jpg = jpeg(w, h, n, "CAM " + cam.id + " ch" + channel + " #" + n);
				out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpg.length + "\r\n\r\n")
						.getBytes(StandardCharsets.US_ASCII));
				out.write(jpg);
				out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				CameraServer.sleep(1000 / Math.max(1, fps));
			}
			out.write("--frame--\r\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
		}
		finally
		{
			streams.remove(sock);
		}
	}

	/** A coloured frame (hue from n) with a caption, as JPEG. */
	static byte[] jpeg(int w, int h, int n, String text)
	{
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((n % 36) / 36f, 0.6f, 0.8f));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.WHITE);
		g.fillRect(0, h - h / 6, (n % 20 + 1) * w / 20, h / 12);
		try
		{
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, h / 12)));
			g.drawString(text, w / 20, h / 4);
		}
		catch (Throwable noFonts)
		{
			// headless JVM without fonts: the bar still moves
		}
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try
		{
			ImageIO.write(img, "jpg", bytes);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	private static void unauthorized(OutputStream out) throws IOException
	{
		out.write(("HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"IPCAM\"\r\nContent-Length: 0\r\n"
				+ "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}

	private static void reply(OutputStream out, int code, String type, byte[] body) throws IOException
	{
		out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}
}
