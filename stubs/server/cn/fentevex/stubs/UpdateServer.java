// Stand-in for the update server (not the real service): serves version.xml files and the files they name.
package cn.fentevex.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the update server (www.update-server.example, loopback 127.0.0.2:80 through stubs/hosts): serves the
 * version.xml files (PhoneVersionInfo/ for the app, ipncVersionInfo/&lt;firmware&gt;/ for cameras) and the files that
 * they name, from a folder (stubs/update by default; a test may point it at a folder of its own).
 */
public final class UpdateServer
{
	private HttpServer server;
	public volatile File root = new File("stubs/update");

	public void start(String host, int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(host, port), 16);
		server.createContext("/", ex -> {
			File file = new File(root, ex.getRequestURI().getPath());
			boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
			if (!inside || !file.isFile())
			{
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			byte[] bytes = Files.readAllBytes(file.toPath());
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = ex.getResponseBody())
			{
				out.write(bytes);
			}
		});
		server.start();
	}

	public void stop()
	{
		if (server != null)
			server.stop(0);
	}
}
