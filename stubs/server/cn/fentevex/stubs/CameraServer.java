// Stand-in for the IP camera (not the real device): a small working camera on loopback for the start and the tests.
package cn.fentevex.stubs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * The camera: its parameters (vb.htm reads and sets), users, Zigbee sub-devices, SD card (a real temporary folder,
 * also served over FTP), people-count files, upgrade state, PTZ log and counters. The sockets: HTTP (CameraWeb: vb.htm,
 * sdget.htm, sddel.htm, the MJPEG stream), the alarm stream (CameraAlarm), the local-upgrade socket, FTP (Apache
 * FtpServer) and the UDP search reply (one listener on 127.0.0.1:10909 for every camera of this JVM). While up it is
 * online at the cloud stand-in with its Zigbee list.
 */
public final class CameraServer
{
	/** A Zigbee sub-device of the camera. type: 2 socket, 3 infrared, 5 door, 6 lock, 7 smoke (ZigbeeInfo). */
	public static final class Zigbee
	{
		public final String id;
		public volatile String name;
		public volatile int type, value;
		public volatile boolean online = true;

		Zigbee(String id, String name, int type, int value)
		{
			this.id = id;
			this.name = name;
			this.type = type;
			this.value = value;
		}
	}

	public static final int SEARCH_PORT = 10909, SEARCH_REPLY_PORT = 10908;
	static final String CRLF = "\r\n";

	public final String id, host;
	private final int httpPort0, alarmPort0, ftpPort0;
	private final String defaultUser, defaultPassword;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, String> users = new LinkedHashMap<String, String>();
	final Map<String, Zigbee> zigbees = new LinkedHashMap<String, Zigbee>();
	final Map<String, Zigbee> nearby = new LinkedHashMap<String, Zigbee>();
	final Map<String, String> faceFiles = new LinkedHashMap<String, String>();
	final List<String> ptzLog = Collections.synchronizedList(new ArrayList<String>());
	final List<String> upgrades = Collections.synchronizedList(new ArrayList<String>());
	final List<File> uploads = Collections.synchronizedList(new ArrayList<File>());
	private volatile int reboots, resets;
	private long clockOffset;
	private long pairingUntil;
	/** SD-card size in bytes; sdused is what the folder holds, sdleft the rest. */
	public volatile long sdCapacity = 4L << 30;
	/** How long an internet upgrade takes. */
	public volatile long upgradeMillis = 4000;
	private volatile String upgradeKind;
	private volatile long upgradeStart, upgradeReceived, upgradeSize;
	private volatile boolean upgradeFailed, upgradeDone, upgradeFetched;

	private File sdFolder, uploadFolder;
	private CameraWeb web;
	private CameraAlarm alarm;
	private FtpServer ftp;
	private BaseUser ftpUser;
	private FtpServerFactory ftpFactory;
	private volatile boolean up;

	/** A camera on 127.0.0.1:9003 (alarm stream on a free port, FTP 5555), user admin / password 9999. */
	public CameraServer(String id)
	{
		this(id, "127.0.0.1", 9003);
	}

	public CameraServer(String id, String host, int httpPort)
	{
		// alarmport.home reports the alarm port; a free one, since a fixed port in the ephemeral range can be
		// taken by one of the app's own connections
		this(id, host, httpPort, 0, 5555, "admin", "9999");
	}

	/** Port 0 picks a free port (read it back through httpPort()/alarmPort()). */
	public CameraServer(String id, String host, int httpPort, int alarmPort, int ftpPort, String user, String password)
	{
		this.id = id;
		this.host = host;
		this.httpPort0 = httpPort;
		this.alarmPort0 = alarmPort;
		this.ftpPort0 = ftpPort;
		this.defaultUser = user;
		this.defaultPassword = password;
		defaults();
	}

	private synchronized void defaults()
	{
		params.clear();
		String[] kv = {"kernelversion", "2.6.37", "biosversion", "1.0",
				"softwareversion", "IPNC V001.0.12 IPCAM 1.2.6.10FPZ5.0(20240101)", "fsversionnum", "14",
				"kernelversionnum", "3", "wifienable", "1", "wifimode", "1", "wifiapname", "IPCAM_AP",
				"wifiappas", "12345678", "wifidhcpenable", "1", "wifiip", "192.168.1.88", "wifinetmask", "255.255.255.0",
				"wifigw", "192.168.1.1", "wifiapconfig", "", "extalarm", "1", "exttriggeroutput.home", "130",
				"getzigbeegio", "1", "frameratenameall1", "30,25,20,15,10,5;", "framerate1", "1", "bitrate1", "2048",
				"alarmjpgformartname", "640x480;320x240", "alarmjpgformart", "0", "sdinsert", "67",
				"dateformat", "2", "dateposition", "0", "tstampformat", "1", "timeposition", "1"};
		for (int i = 0; i < kv.length; i += 2)
			params.put(kv[i], kv[i + 1]);
		users.clear();
		users.put(defaultUser, defaultPassword);
		clockOffset = 0;
	}

	// ---- lifecycle ----

	public synchronized CameraServer start() throws IOException
	{
		if (up)
			return this;
		if (sdFolder == null)
		{
			sdFolder = Files.createTempDirectory("camera-" + id + "-sd").toFile();
			uploadFolder = Files.createTempDirectory("camera-" + id + "-upload").toFile();
			fillSdCard();
			zigbees.put("1001", new Zigbee("1001", "Door", 5, 0));
			zigbees.put("1002", new Zigbee("1002", "Socket", 2, 1));
			Calendar c = Calendar.getInstance();
			faceFiles.put(String.format("%04d%02d.txt", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1),
					peopleCount(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1));
		}
		web = new CameraWeb(this);
		web.start(host, httpPort0);
		alarm = new CameraAlarm(this);
		alarm.start(host, alarmPort0);
		startFtp();
		up = true;
		search(this, true);
		StandIns.cloud.cameraOnline(id, host, httpPort(), alarmPort(), params.get("softwareversion"),
				Integer.parseInt(params.get("fsversionnum")));
		for (Zigbee z : zigbees.values())
			StandIns.cloud.putZigbee(id, z.id, z.name, z.type, z.value, z.online ? 1 : 0);
		return this;
	}

	public synchronized void stop()
	{
		if (!up)
			return;
		up = false;
		search(this, false);
		web.stop();
		alarm.stop();
		ftp.stop();
		StandIns.cloud.cameraOffline(id);
	}

	// ---- what the tests and the start read or set ----

	public int httpPort()
	{
		return web.port();
	}

	public int alarmPort()
	{
		return alarm.port();
	}

	/** The value that `vb.htm?paratest=key` answers, or null when the camera does not know the key. */
	public synchronized String param(String key)
	{
		return get(key, defaultUser);
	}

	public synchronized void setParam(String key, String value)
	{
		params.put(key, value);
	}

	/** The PTZ commands received, e.g. "pleft05000", oldest first. */
	public List<String> ptzLog()
	{
		return new ArrayList<String>(ptzLog);
	}

	public File sdFolder()
	{
		return sdFolder;
	}

	public int reboots()
	{
		return reboots;
	}

	public int resets()
	{
		return resets;
	}

	/** Files received over the local-upgrade socket. */
	public List<File> uploadedFiles()
	{
		return new ArrayList<File>(uploads);
	}

	/** internetupgrade commands received, e.g. "filesystem@...". */
	public List<String> upgrades()
	{
		return new ArrayList<String>(upgrades);
	}

	public synchronized List<Zigbee> zigbeeDevices()
	{
		return new ArrayList<Zigbee>(zigbees.values());
	}

	public synchronized String password(String user)
	{
		return users.get(user);
	}

	/** Adds a sub-device (as if paired) and reports it to the cloud. */
	public synchronized Zigbee addZigbee(String zigbeeId, String name, int type, int value)
	{
		Zigbee z = new Zigbee(zigbeeId, name, type, value);
		zigbees.put(zigbeeId, z);
		report(z);
		return z;
	}

	/** A sub-device in pairing mode near the camera: it joins when the camera's pairing window opens or the app adds its id. */
	public synchronized void offerZigbee(String zigbeeId, String name, int type)
	{
		nearby.put(zigbeeId, new Zigbee(zigbeeId, name, type, 0));
		if (System.currentTimeMillis() < pairingUntil)
			pairNearby();
	}

	public synchronized boolean pairing()
	{
		return System.currentTimeMillis() < pairingUntil;
	}

	/** A people-count month file, name YYYYMM.txt, content lines `{YYYY.MM}`, `[DDth][x]`, `<Hh>n>m>`. */
	public synchronized void putFaceFile(String name, String content)
	{
		faceFiles.put(name, content);
	}

	public int alarmClients()
	{
		return alarm.clients();
	}

	/** Zigbee alarm (type 0x0C) to every alarm client; the sensor's value follows. */
	public void pushZigbeeAlarm(String zigbeeId, boolean open)
	{
		synchronized (this)
		{
			Zigbee z = zigbees.get(zigbeeId);
			if (z != null)
			{
				z.value = open ? 1 : 0;
				report(z);
			}
		}
		alarm.pushZigbee(Long.parseLong(zigbeeId), open);
	}

	/**
	 * Text picture push: names (starting with the year, e.g. 20240101120000.jpg) of pictures on the SD card; a name
	 * that is not there yet gets a snapshot taken now. The app then fetches each through sdget.htm?FILE=.
	 */
	public void pushPictureNames(String... names) throws IOException
	{
		for (String n : names)
		{
			File f = sdFile(n);
			if (f != null && !f.exists())
			{
				f.getParentFile().mkdirs();
				Files.write(f.toPath(), CameraWeb.jpeg(640, 480, 0, "ALARM " + n));
			}
		}
		alarm.pushNames(names);
	}

	/** Binary picture push of two files. */
	public void pushPictureFiles(String name1, byte[] bytes1, String name2, byte[] bytes2)
	{
		alarm.pushFiles(name1, bytes1, name2, bytes2);
	}

	/** Ends every live stream (the player reports completion). */
	public void stopStream()
	{
		web.stopStreams();
	}

	/** Live streams being served now (one per player that reads the camera). */
	public int liveStreams()
	{
		return web.liveStreams();
	}

	// ---- vb.htm ----

	/** Answers one vb.htm query of an authenticated user: one line per item, in request order. */
	synchronized String vb(String query, String user)
	{
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		for (String p : query.split("&"))
		{
			int eq = p.indexOf('=');
			if (eq > 0)
				pairs.put(p.substring(0, eq), p.substring(eq + 1));
		}
		StringBuilder out = new StringBuilder();
		for (String p : query.split("&"))
		{
			if (p.isEmpty())
				continue;
			int eq = p.indexOf('=');
			String k = eq < 0 ? p : p.substring(0, eq), v = eq < 0 ? "" : p.substring(eq + 1);
			if (k.equals("paratest"))
			{
				String value = get(v, user);
				out.append(value == null ? "UW " + v : "OK " + v + "=" + value).append(CRLF);
			}
			else
				out.append(set(k, v, pairs)).append(CRLF);
		}
		return out.toString();
	}

	private String get(String key, String user)
	{
		switch (key)
		{
			case "user":
				return user;
			case "authority":
				return "0";
			case "ipncid":
				return id;
			case "alarmport.home":
				return String.valueOf(alarm == null ? alarmPort0 : alarm.port());
			case "date":
				return new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + clockOffset));
			case "time":
				return new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + clockOffset));
			case "sdused":
				return String.valueOf(sdFolder == null ? 0 : size(sdFolder));
			case "sdleft":
				return String.valueOf(sdCapacity - (sdFolder == null ? 0 : size(sdFolder)));
			case "getupgradepos":
				return String.valueOf(upgradePos());
			case "zigbeelist":
			{
				StringBuilder b = new StringBuilder().append(zigbees.size()).append(",[").append(id).append(">]");
				for (Zigbee z : zigbees.values())
					b.append(",[").append(z.name).append(',').append(z.id).append(',').append(z.online ? 1 : 0)
							.append('>').append(z.type).append(',').append(z.value).append(">]");
				return b.toString();
			}
			default:
				return params.get(key);
		}
	}

	private String set(String k, String v, Map<String, String> pairs)
	{
		switch (k)
		{
			case "ipncptz":
				ptzLog.add(v);
				break;
			case "ipcamrestartcmd":
				reboots++;
				alarm.dropClients();
				break;
			case "paradefaultcmd":
				resets++;
				defaults();
				saveFtpUser();
				break;
			case "internetupgrade": // kernel@URL, filesystem@URL or all@URL@URL: the camera fetches the images
				upgrades.add(v);
				startUpgrade("internet", 0);
				fetchFirmware(v.substring(v.indexOf('@') + 1).split("@"));
				break;
			case "localupgrade":
				try
				{
					return "OK localupgrade port=" + localUpgrade(v.substring(v.indexOf('@') + 1));
				}
				catch (IOException e)
				{
					return "UW localupgrade";
				}
			case "getfacedetectfile":
			{
				String content = faceFiles.get(v);
				return "OK getfacedetectfile=" + (content == null ? "notfindfile" : content.replace("\n", CRLF).replace("\r\r", "\r"));
			}
			case "setzigbeegio":
				params.put("getzigbeegio", v);
				break;
			case "zigbeecmd":
				if (!zigbeeCmd(v.split(",")))
					return "UW zigbeecmd";
				break;
			case "zigbeeoperatortype":
				if (!v.equals("addzigbee") || pairs.get("zigbeeid") == null)
					return "UW zigbeeoperatortype";
				String zid = pairs.get("zigbeeid");
				Zigbee n = nearby.remove(zid);
				addZigbee(zid, n == null ? "ZB" + zid : n.name, n == null ? 0 : n.type, 0);
				break;
			case "zigbeeid":
				break;
			case "exttriggeroutput":
			{
				int cmd = Integer.parseInt(v), state = Integer.parseInt(params.get("exttriggeroutput.home"));
				if ((cmd & 0x40) != 0) // LED: 192 off, 194 on
					state = (state & ~2) | (cmd & 2);
				else // alarm output: 145/144, or 1/0
					state = (state & ~1) | (cmd & 1);
				params.put("exttriggeroutput.home", String.valueOf(state | 0x80));
				break;
			}
			case "wifiapname":
			{
				String[] np = v.split(";", -1);
				params.put("wifiapname", np[0]);
				if (np.length > 1)
					params.put("wifiappas", np[1]);
				break;
			}
			case "adduser":
			{
				String[] u = v.split(":");
				if (u.length < 2)
					return "UW adduser";
				users.put(u[0], u[1]);
				saveFtpUser();
				break;
			}
			case "newdate":
			case "newtime":
				if (k.equals("newdate") || pairs.get("newdate") == null)
					try
					{
						String d = pairs.containsKey("newdate") ? pairs.get("newdate") : get("date", null);
						String t = pairs.containsKey("newtime") ? pairs.get("newtime") : get("time", null);
						clockOffset = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(d + " " + t).getTime()
								- System.currentTimeMillis();
					}
					catch (Exception e)
					{
						return "UW " + k;
					}
				break;
			default:
				if (!params.containsKey(k) || k.equals("exttriggeroutput.home"))
					return "UW " + k;
				if (params.get(k).matches("\\d+") && !v.matches("\\d+")) // a numeric setting takes numbers only
					return "UW " + k;
				params.put(k, v);
		}
		return "OK " + k;
	}

	/** zigbeecmd=1,0,15 opens pairing for 15 s; 0,id,value sets a device; 2,id,2 deletes it. */
	private boolean zigbeeCmd(String[] a)
	{
		if (a.length < 3)
			return false;
		if (a[0].equals("1"))
		{
			pairingUntil = System.currentTimeMillis() + Integer.parseInt(a[2]) * 1000L;
			pairNearby();
			return true;
		}
		Zigbee z = zigbees.get(a[1]);
		if (z == null)
			return false;
		if (a[0].equals("0"))
		{
			z.value = Integer.parseInt(a[2]);
			report(z);
			return true;
		}
		if (a[0].equals("2"))
		{
			zigbees.remove(a[1]);
			if (up)
				StandIns.cloud.removeZigbee(id, a[1]);
			return true;
		}
		return false;
	}

	private void pairNearby()
	{
		for (Zigbee n : nearby.values())
			addZigbee(n.id, n.name, n.type, 0);
		nearby.clear();
	}

	private void report(Zigbee z)
	{
		if (up)
			StandIns.cloud.putZigbee(id, z.id, z.name, z.type, z.value, z.online ? 1 : 0);
	}

	boolean authorized(String user, String password)
	{
		synchronized (this)
		{
			return user != null && password != null && password.equals(users.get(user));
		}
	}

	// ---- upgrades ----

	private void startUpgrade(String kind, long size)
	{
		upgradeKind = kind;
		upgradeStart = System.currentTimeMillis();
		upgradeReceived = 0;
		upgradeSize = size;
		upgradeFailed = false;
		upgradeDone = false;
		upgradeFetched = false;
	}

	private int upgradePos()
	{
		if (upgradeKind == null)
			return 0;
		if (upgradeFailed)
			return -1;
		if (upgradeDone)
			return 100;
		if (upgradeKind.equals("internet"))
			return (int) Math.min(upgradeFetched ? 100 : 99, (System.currentTimeMillis() - upgradeStart) * 100 / Math.max(1, upgradeMillis));
		return upgradeSize <= 0 ? 0 : (int) Math.min(99, upgradeReceived * 100 / upgradeSize);
	}

	/** Fetches the firmware images of an internet upgrade; one that cannot be fetched fails the upgrade (pos -1). */
	private void fetchFirmware(String[] urls)
	{
		final long start = upgradeStart;
		daemon("camera-" + id + "-fetch", () -> {
			for (String u : urls)
				try
				{
					java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(u).openConnection();
					c.setConnectTimeout(5000);
					c.setReadTimeout(5000);
					try (InputStream in = c.getInputStream())
					{
						if (in.readAllBytes().length == 0)
							throw new IOException("empty image " + u);
					}
				}
				catch (IOException | RuntimeException e)
				{
					if (upgradeStart == start)
						upgradeFailed = true;
					return;
				}
			if (upgradeStart == start)
				upgradeFetched = true;
		});
	}

	/**
	 * localupgrade=filesystem@&lt;param&gt;: param's last path segment is &lt;file name&gt;@&lt;size&gt;. Opens a socket
	 * that asks the app for that file (`filename=&lt;name&gt;,size=&lt;n&gt;\n`) and stores what it receives.
	 */
	private int localUpgrade(String param) throws IOException
	{
		String last = param.substring(param.lastIndexOf('/') + 1);
		String[] ns = last.split("@");
		final String name = ns[0].isEmpty() ? "fs.img" : ns[0];
		long size = -1;
		try
		{
			size = Long.parseLong(ns[1].trim());
		}
		catch (Exception e)
		{
		}
		final long wanted = size;
		final ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName(host));
		ss.setSoTimeout(30000);
		startUpgrade("local", size);
		daemon("camera-" + id + "-upgrade", () -> {
			File out = new File(uploadFolder, name);
			try (ServerSocket s0 = ss; Socket s = ss.accept(); OutputStream fo = new FileOutputStream(out))
			{
				s.setSoTimeout(5000);
				s.getOutputStream().write(("filename=" + name + ",size=" + (wanted < 0 ? 0 : wanted) + "\n")
						.getBytes(StandardCharsets.US_ASCII));
				s.getOutputStream().flush();
				InputStream in = s.getInputStream();
				byte[] buf = new byte[8192];
				int n;
				try
				{
					while ((wanted < 0 || upgradeReceived < wanted) && (n = in.read(buf)) > 0)
					{
						fo.write(buf, 0, n);
						upgradeReceived += n;
					}
				}
				catch (SocketTimeoutException idle)
				{
					// size unknown or the app stopped sending: what came is the file
				}
				fo.close();
				uploads.add(out);
				upgradeDone = upgradeReceived > 0;
				upgradeFailed = !upgradeDone;
			}
			catch (IOException e)
			{
				upgradeFailed = true;
			}
		});
		return ss.getLocalPort();
	}

	// ---- SD card, files ----

	/** A file under the SD folder for a FILE= name, or null when the name leads outside. */
	File sdFile(String name)
	{
		try
		{
			File f = new File(sdFolder, name);
			String base = sdFolder.getCanonicalPath() + File.separator;
			return (f.getCanonicalPath() + File.separator).startsWith(base) ? f : null;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	private void fillSdCard() throws IOException
	{
		File day = new File(sdFolder, "20240101");
		day.mkdirs();
		Files.write(new File(sdFolder, "rec001.avi").toPath(), filler(20000, 1));
		Files.write(new File(day, "rec_1200.avi").toPath(), filler(30000, 2));
		Files.write(new File(day, "20240101120000.jpg").toPath(), CameraWeb.jpeg(640, 480, 1, "20240101120000"));
	}

	private static byte[] filler(int n, int seed)
	{
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (i * 31 + seed);
		return b;
	}

	private static long size(File f)
	{
		if (f.isFile())
			return f.length();
		long s = 0;
		File[] list = f.listFiles();
		if (list != null)
			for (File c : list)
				s += size(c);
		return s;
	}

	private static String peopleCount(int year, int month)
	{
		StringBuilder b = new StringBuilder(String.format("{%04d.%02d}\n", year, month));
		for (int d = 1; d <= 3; d++)
		{
			b.append('[').append(d).append("th][x]\n");
			for (int h = 8; h <= 18; h += 2)
				b.append('<').append(h).append("h>").append((d * 7 + h) % 9).append('>').append((d + h) % 5).append(">\n");
		}
		return b.toString();
	}

	// ---- FTP ----

	private void startFtp() throws IOException
	{
		ftpFactory = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress(host);
		lf.setPort(ftpPort0);
		DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
		dc.setActiveEnabled(true);
		dc.setActiveIpCheck(false);
		dc.setActiveLocalAddress(host);
		dc.setPassiveAddress(host);
		lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
		ftpFactory.addListener("default", lf.createListener());
		saveFtpUser();
		ftp = ftpFactory.createServer();
		try
		{
			ftp.start();
		}
		catch (Exception e)
		{
			web.stop();
			alarm.stop();
			throw new IOException("camera FTP on " + host + ":" + ftpPort0, e);
		}
	}

	/** The FTP users are the camera's users, their home the SD card. */
	private void saveFtpUser()
	{
		if (ftpFactory == null)
			return;
		try
		{
			for (String name : ftpFactory.getUserManager().getAllUserNames())
				ftpFactory.getUserManager().delete(name);
			for (Map.Entry<String, String> e : users.entrySet())
			{
				BaseUser u = new BaseUser();
				u.setName(e.getKey());
				u.setPassword(e.getValue());
				u.setHomeDirectory(sdFolder.getAbsolutePath());
				u.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
				ftpFactory.getUserManager().save(u);
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	// ---- UDP search: one listener for every camera of this JVM ----

	private static final List<CameraServer> searchable = new ArrayList<CameraServer>();
	private static DatagramSocket searchSocket;

	private static synchronized void search(CameraServer cam, boolean on)
	{
		if (on)
			searchable.add(cam);
		else
			searchable.remove(cam);
		if (on && searchSocket == null)
		{
			try
			{
				final DatagramSocket s = new DatagramSocket(new InetSocketAddress("127.0.0.1", SEARCH_PORT));
				searchSocket = s;
				daemon("camera-search", () -> answerSearches(s));
			}
			catch (IOException e)
			{
				System.err.println("camera stand-in: UDP search port " + SEARCH_PORT + ": " + e);
			}
		}
		else if (searchable.isEmpty() && searchSocket != null)
		{
			searchSocket.close();
			searchSocket = null;
		}
	}

	private static void answerSearches(DatagramSocket s)
	{
		byte[] buf = new byte[128];
		while (!s.isClosed())
		{
			try
			{
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				s.receive(p);
				if (p.getLength() < 2 || (buf[0] & 0xFF) != 0xF0)
					continue;
				final byte session = buf[1];
				final InetAddress phone = p.getAddress();
				final List<CameraServer> cams;
				synchronized (CameraServer.class)
				{
					cams = new ArrayList<CameraServer>(searchable);
				}
				// the phone opens its reply port right after sending: answer a moment later
				daemon("camera-search-reply", () -> {
					sleep(200);
					for (CameraServer c : cams)
						c.searchReply(session, phone);
				});
			}
			catch (IOException e)
			{
				// closed
			}
		}
	}

	private void searchReply(byte session, InetAddress phone)
	{
		byte[] r = new byte[128];
		r[0] = (byte) 0xF1;
		r[1] = session;
		long n = Long.parseLong(id);
		for (int i = 0; i < 4; i++)
			r[54 + i] = (byte) (n >> (8 * i));
		byte[] name = "IPCAM".getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(name, 0, r, 90, name.length);
		try (DatagramSocket s = new DatagramSocket(new InetSocketAddress(host, 0)))
		{
			s.send(new DatagramPacket(r, r.length, phone, SEARCH_REPLY_PORT));
		}
		catch (IOException e)
		{
			System.err.println("camera stand-in " + id + ": search reply: " + e);
		}
	}

	// ---- helpers ----

	static Thread daemon(String name, Runnable r)
	{
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
		return t;
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
