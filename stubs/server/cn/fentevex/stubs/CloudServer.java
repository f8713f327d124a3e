// Stand-in for the cloud user server (not the real service): users, SMS codes, camera binds and shares, Zigbee lists.
package cn.fentevex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the cloud user server (www.camera-server.example): /ipnc/php/phone_user.php and /ipnc/php/client.php,
 * on loopback port 80 (stubs/hosts). It keeps users, SMS codes (made up per phone, readable through smsCode(), never
 * sent), cameras bound to users (admin and shared), open-share and Zigbee share limits, camera locations and the
 * cameras' Zigbee lists, and answers every request from that state. Cameras become known through addCamera (the
 * factory's records) and online while a camera stand-in is up (cameraOnline / cameraOffline).
 */
public final class CloudServer
{
	static final class User
	{
		String phone, password, phoneMode;
	}

	static final class Code
	{
		String code, purpose;
		long time;
		boolean verified;
		int sends;
	}

	/** A Zigbee sub-device as the cloud lists it. */
	public static final class Zigbee
	{
		public String id, name;
		public int type, state = 1, value, ver = 1;
		public boolean share;
	}

	static final class Camera
	{
		String id, admin, host, serial, longitude = "-1", latitude = "-1";
		int httpPort, alarmPort, fsvernum = 14;
		boolean online, openShare;
		final Set<String> shared = new LinkedHashSet<String>();
		final Map<String, Zigbee> zigbees = new LinkedHashMap<String, Zigbee>();
	}

	static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
	static final int MAX_CODE_SENDS = 5;

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Code> codes = new HashMap<String, Code>();
	final Map<String, Camera> cameras = new LinkedHashMap<String, Camera>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;

	public void start(String host, int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(host, port), 16);
		server.createContext("/ipnc/php/phone_user.php", ex -> reply(ex, phoneUser(query(ex))));
		server.createContext("/ipnc/php/client.php", ex -> reply(ex, client(query(ex).get("ipncid"))));
		server.start();
	}

	public void stop()
	{
		if (server != null)
			server.stop(0);
	}

	// ---- state that the start and the tests set or read ----

	public synchronized void reset()
	{
		users.clear();
		codes.clear();
		cameras.clear();
	}

	public synchronized void addCamera(String id)
	{
		cameras.computeIfAbsent(id, k -> {
			Camera c = new Camera();
			c.id = k;
			return c;
		});
	}

	public synchronized void cameraOnline(String id, String host, int httpPort, int alarmPort, String serial, int fsvernum)
	{
		addCamera(id);
		Camera c = cameras.get(id);
		c.online = true;
		c.host = host;
		c.httpPort = httpPort;
		c.alarmPort = alarmPort;
		c.serial = serial;
		c.fsvernum = fsvernum;
	}

	public synchronized void cameraOffline(String id)
	{
		if (cameras.containsKey(id))
			cameras.get(id).online = false;
	}

	/** The camera reports its Zigbee list; the cloud keeps the share flags that it set itself. */
	public synchronized void putZigbee(String cameraId, String zigbeeId, String name, int type, int value, int state)
	{
		addCamera(cameraId);
		Zigbee z = cameras.get(cameraId).zigbees.computeIfAbsent(zigbeeId, k -> new Zigbee());
		z.id = zigbeeId;
		z.name = name;
		z.type = type;
		z.value = value;
		z.state = state;
	}

	public synchronized void removeZigbee(String cameraId, String zigbeeId)
	{
		if (cameras.containsKey(cameraId))
			cameras.get(cameraId).zigbees.remove(zigbeeId);
	}

	/** A registered account, as if it had signed up through the app (phone mode not yet known). */
	public synchronized void addUser(String phone, String password)
	{
		User u = new User();
		u.phone = phone;
		u.password = password;
		users.put(phone, u);
	}

	/** A camera known to the cloud and bound to a user (admin). */
	public synchronized void bindCamera(String cameraId, String adminPhone)
	{
		addCamera(cameraId);
		cameras.get(cameraId).admin = adminPhone;
	}

	/** A user that shares a bound camera (as if it had added the admin's QR code while sharing was open). */
	public synchronized void shareCamera(String cameraId, String phone)
	{
		addCamera(cameraId);
		cameras.get(cameraId).shared.add(phone);
	}

	public synchronized String smsCode(String phone)
	{
		Code c = codes.get(phone);
		return c == null ? null : c.code;
	}

	public synchronized boolean hasUser(String phone)
	{
		return users.containsKey(phone);
	}

	public synchronized String password(String phone)
	{
		return users.containsKey(phone) ? users.get(phone).password : null;
	}

	public synchronized String phoneMode(String phone)
	{
		return users.containsKey(phone) ? users.get(phone).phoneMode : null;
	}

	public synchronized String admin(String cameraId)
	{
		return cameras.containsKey(cameraId) ? cameras.get(cameraId).admin : null;
	}

	public synchronized Set<String> sharedUsers(String cameraId)
	{
		return cameras.containsKey(cameraId) ? new LinkedHashSet<String>(cameras.get(cameraId).shared) : null;
	}

	public synchronized boolean openShare(String cameraId)
	{
		return cameras.containsKey(cameraId) && cameras.get(cameraId).openShare;
	}

	public synchronized Zigbee zigbee(String cameraId, String zigbeeId)
	{
		return cameras.containsKey(cameraId) ? cameras.get(cameraId).zigbees.get(zigbeeId) : null;
	}

	public synchronized String location(String cameraId)
	{
		Camera c = cameras.get(cameraId);
		return c == null ? null : c.longitude + "," + c.latitude;
	}

	// ---- client.php ----

	synchronized String client(String id)
	{
		Camera c = id == null ? null : cameras.get(id);
		if (c == null)
			return id + ",noipncid";
		if (!c.online)
			return id + ",offline";
		// id,online,remoteIp,localIp,remotePort,wanName,localPort,connectMode(1 = LAN),serverMode,serverPort,alarmPort,serial
		return c.id + ",online," + c.host + "," + c.host + "," + c.httpPort + ",wan0," + c.httpPort + ",1,1,"
				+ c.httpPort + "," + c.alarmPort + "," + c.serial;
	}

	// ---- phone_user.php ----

	synchronized String phoneUser(Map<String, String> q)
	{
		String type = q.getOrDefault("clienttype", "");
		String phone = q.get("phonenumber");
		User user = phone == null ? null : users.get(phone);
		switch (type)
		{
			case "checkphone":
				return user != null ? "ok" : "error(not login)";
			case "logincode":
			case "changepascode":
			case "rebindcode":
				return sendCode(phone, type);
			case "checkmessagecode":
				return checkCode(phone, q.get("checkcode"));
			case "login":
			{
				if (user != null)
					return "error(exists)";
				String refused = requireVerified(phone, "logincode");
				if (refused != null)
					return refused;
				user = new User();
				user.phone = phone;
				user.password = q.get("phonepassword");
				user.phoneMode = q.get("phonemode");
				users.put(phone, user);
				codes.remove(phone);
				return "ok";
			}
			case "changephonepas":
			{
				if (user == null)
					return "error(not login)";
				String refused = requireVerified(phone, "changepascode");
				if (refused != null)
					return refused;
				user.password = q.get("phonepassword");
				codes.remove(phone);
				return "ok";
			}
			case "rebindphone":
			{
				if (user == null)
					return "error(not login)";
				String refused = requireVerified(phone, "rebindcode");
				if (refused != null)
					return refused;
				user.phoneMode = q.get("phonemode");
				codes.remove(phone);
				return "ok";
			}
			case "loginphone":
				if (user == null)
					return "error(not login)";
				return user.password.equals(q.get("phonepassword")) ? "ok" : "error(password error)";
			case "logon":
				return logon(user, q);
			case "bindphone":
			case "unbindphone":
			case "addphoneuseripc":
			case "subphoneuseripc":
			case "useroperator":
				return bind(type, user, q);
			case "setzigbeelimits":
			{
				Camera c = cameras.get(q.get("ipncid"));
				if (user == null)
					return "error(not login)";
				if (c == null)
					return "error(noipncid)";
				if (!phone.equals(c.admin))
					return "error(not limits)";
				Zigbee z = c.zigbees.get(q.get("zigbeeid"));
				if (z == null)
					return "error(unknown zigbee)";
				z.share = "1".equals(q.get("value"));
				return "ok";
			}
			case "setipclocation":
			{
				Camera c = cameras.get(q.get("ipncid"));
				if (user == null || !user.password.equals(q.get("phonepassword")))
					return "error(not login)";
				if (c == null)
					return "error(noipncid)";
				c.longitude = q.get("longitude");
				c.latitude = q.get("latitude");
				return "ok";
			}
			case "getzigbeelist":
			{
				Camera c = cameras.get(q.get("ipncid"));
				if (user == null)
					return "error(not login)";
				if (c == null)
					return "error(noipncid)";
				StringBuilder sb = new StringBuilder("ok," + c.zigbees.size() + ",(name,id,admin,state,type,value)");
				for (Zigbee z : c.zigbees.values())
					sb.append(",(").append(z.name).append(',').append(z.id).append(',').append(z.share ? 1 : 0)
							.append(',').append(z.state).append(',').append(z.type).append(',').append(z.value).append(')');
				return sb.toString();
			}
			case "deletezigbeelist":
			{
				Camera c = cameras.get(q.get("ipncid"));
				if (c == null)
					return "error(noipncid)";
				if (user == null || !phone.equals(c.admin))
					return "error(not limits)";
				c.zigbees.remove(q.get("zigbeeid"));
				return "ok";
			}
			default:
				return "error(unknown clienttype)";
		}
	}

	private String sendCode(String phone, String purpose)
	{
		if (phone == null || phone.isEmpty())
			return "error(illegal phoneNumber)";
		if (!purpose.equals("logincode") && !users.containsKey(phone))
			return "error(not login)";
		Code c = codes.get(phone);
		if (c == null)
			c = new Code();
		if (c.sends >= MAX_CODE_SENDS)
			return "error(over times)";
		c.sends++;
		c.code = String.format("%06d", random.nextInt(1000000));
		c.purpose = purpose;
		c.time = System.currentTimeMillis();
		c.verified = false;
		codes.put(phone, c);
		return "ok";
	}

	private String checkCode(String phone, String typed)
	{
		Code c = phone == null ? null : codes.get(phone);
		if (c == null || c.code == null)
			return "error(checkcode error)";
		if (System.currentTimeMillis() - c.time > CODE_LIFETIME_MS)
			return "error(check timeout)";
		if (!c.code.equals(typed))
			return "error(checkcode error)";
		c.verified = true;
		return "ok";
	}

	/** Setting a password or rebinding needs a code checked for that purpose a moment before. */
	private String requireVerified(String phone, String purpose)
	{
		Code c = phone == null ? null : codes.get(phone);
		if (c == null || !c.verified || !purpose.equals(c.purpose))
			return "error(checkcode error)";
		if (System.currentTimeMillis() - c.time > CODE_LIFETIME_MS)
			return "error(check timeout)";
		return null;
	}

	private String logon(User user, Map<String, String> q)
	{
		if (user == null)
			return "{\"state\":false,\"errcode\":\"(not login)\"}";
		if (!user.password.equals(q.get("phonepassword")))
			return "{\"state\":false,\"errcode\":\"(password error)\"}";
		if (user.phoneMode != null && !user.phoneMode.equals(q.get("phonemode")))
			return "{\"state\":false,\"errcode\":\"(phonemode error)\"}";
		List<String> list = new ArrayList<String>();
		for (Camera c : cameras.values())
		{
			boolean admin = user.phone.equals(c.admin);
			if (!admin && !c.shared.contains(user.phone))
				continue;
			// The app drops the first zblist entry, so the list starts with a header entry.
			StringBuilder zb = new StringBuilder("{\"zbid\":0,\"zbvalues\":[0]}");
			for (Zigbee z : c.zigbees.values())
				if (admin || z.share)
					zb.append(",{\"zbid\":").append(z.id).append(",\"zbtype\":").append(z.type).append(",\"zbshare\":")
							.append(z.share ? 1 : 0).append(",\"zbstate\":").append(z.state).append(",\"zbver\":")
							.append(z.ver).append(",\"zbvalues\":[").append(z.value).append("]}");
			list.add("{\"ipncid\":" + c.id + ",\"share\":" + (c.openShare ? 1 : 0) + ",\"fsvernum\":" + c.fsvernum
					+ ",\"authority\":\"" + (admin ? "admin" : "user") + "\",\"longtude\":\"" + c.longitude
					+ "\",\"latitude\":\"" + c.latitude + "\",\"zblist\":[" + zb + "]}");
		}
		return "{\"state\":true,\"errcode\":\"ok\",\"phoneid\":" + (new ArrayList<String>(users.keySet()).indexOf(user.phone) + 1)
				+ ",\"ipnclist\":[" + String.join(",", list) + "]}";
	}

	private String bind(String type, User user, Map<String, String> q)
	{
		if (user == null)
			return json(false, "(not login)", null, null);
		Camera c = cameras.get(q.get("ipncid"));
		if (c == null)
			return json(false, "(noipncid)", null, null);
		String phone = user.phone;
		String fs = String.valueOf(c.fsvernum);
		switch (type)
		{
			case "bindphone":
				if (c.admin != null && !c.admin.equals(phone))
					return json(false, "(binded)", fs, c.admin);
				c.admin = phone;
				c.shared.remove(phone);
				return json(true, "ok", fs, phone);
			case "unbindphone":
				if (!phone.equals(c.admin))
					return json(false, "(not limits)", fs, c.admin);
				c.admin = null;
				c.shared.clear();
				c.openShare = false;
				return json(true, "ok", fs, null);
			case "addphoneuseripc":
			{
				String owner = q.get("bindphonenumber");
				if (c.admin == null || !c.admin.equals(owner))
					return json(false, "(not limits)", fs, c.admin);
				if (!c.openShare)
					return json(false, "(not limits)", fs, c.admin);
				if (phone.equals(c.admin) || !c.shared.add(phone))
					return json(false, "(exists)", fs, c.admin);
				return json(true, "ok", fs, c.admin);
			}
			case "subphoneuseripc":
				if (!c.shared.remove(phone))
					return json(false, "(not limits)", fs, c.admin);
				return json(true, "ok", fs, c.admin);
			default: // useroperator: the admin opens or closes sharing
				if (!phone.equals(c.admin))
					return json(false, "(not limits)", fs, c.admin);
				c.openShare = "1".equals(q.get("value"));
				return json(true, "ok", fs, c.admin);
		}
	}

	private static String json(boolean state, String errcode, String fsvernum, String bindPhone)
	{
		return "{\"state\":" + state + ",\"errcode\":\"" + errcode + "\""
				+ (fsvernum == null ? "" : ",\"fsvernum\":\"" + fsvernum + "\"")
				+ (bindPhone == null ? "" : ",\"bindphonenumber\":\"" + bindPhone + "\"") + "}";
	}

	// ---- HTTP plumbing ----

	/** Query pairs in order; a key without '=' (reqjson) has an empty value; the first occurrence wins. */
	static Map<String, String> query(HttpExchange ex)
	{
		Map<String, String> q = new LinkedHashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw == null)
			return q;
		for (String pair : raw.split("&"))
		{
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try
			{
				value = URLDecoder.decode(value, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e)
			{
				// not encoded: keep it as sent
			}
			q.putIfAbsent(key, value);
		}
		return q;
	}

	static void reply(HttpExchange ex, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
