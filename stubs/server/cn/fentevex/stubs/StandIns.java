// Starts the stand-ins for the outside parties (cloud, update server, cameras); not part of the app.
package cn.fentevex.stubs;

/**
 * Starts and stops the stand-ins for the outside parties (README "Stand-ins"), all on loopback, and points the
 * app's fixed addresses at this machine. Used by the start (src/start) and by the tests. The servers stay up for the
 * whole JVM once started; reset() gives a test fresh state.
 */
public final class StandIns
{
	public static final CloudServer cloud = new CloudServer();
	public static final UpdateServer update = new UpdateServer();
	private static boolean started;
	private static final java.util.List<CameraServer> cameras = new java.util.ArrayList<CameraServer>();

	private StandIns()
	{
	}

	/**
	 * Robolectric loads these classes once per sandbox, and a test class with another configuration gets another
	 * sandbox; the servers that hold the ports are the ones of the sandbox that started last. Its stop action is kept
	 * JVM-wide so that the next sandbox stops them before it binds the same ports.
	 */
	private static final String OWNER = "cn.fentevex.stubs.running";
	private static final Runnable STOP = StandIns::stopAll;

	public static synchronized void startAll() throws Exception
	{
		Object owner = System.getProperties().get(OWNER);
		if (started && owner == STOP)
			return;
		if (owner instanceof Runnable)
			((Runnable) owner).run();
		cloud.start("127.0.0.1", 80);
		update.start("127.0.0.2", 80);
		started = true;
		System.getProperties().put(OWNER, STOP);
	}

	/** Starts a camera stand-in: 127.0.0.1:9003, alarm on a free port, FTP 5555, admin / 9999. */
	public static CameraServer startCamera(String id) throws java.io.IOException
	{
		return startCamera(new CameraServer(id));
	}

	/** Starts a camera stand-in on host:httpPort (alarm on a free port, FTP 5555 on that host), admin / 9999. */
	public static CameraServer startCamera(String id, String host, int httpPort) throws java.io.IOException
	{
		return startCamera(new CameraServer(id, host, httpPort));
	}

	/** Starts a camera built by the caller (other ports or credentials); stopAll/reset stop it. */
	public static synchronized CameraServer startCamera(CameraServer camera) throws java.io.IOException
	{
		camera.start();
		cameras.add(camera);
		return camera;
	}

	public static synchronized void stopCameras()
	{
		for (CameraServer c : cameras)
			c.stop();
		cameras.clear();
	}

	public static synchronized void stopAll()
	{
		stopCameras();
		cloud.stop();
		update.stop();
		started = false;
		System.getProperties().remove(OWNER, STOP);
	}

	/** Fresh state for a test: no users, codes or cameras; the update folder of stubs/. */
	public static synchronized void reset()
	{
		stopCameras();
		cloud.reset();
		update.root = new java.io.File("stubs/update");
	}

	/** The settings beside the fixed addresses that the code dials: each points at 127.0.0.1. */
	public static void pointAppAtLoopback()
	{
		// LAN search and change-IP broadcast (255.255.255.255:10909)
		cn.fentevex.ipnc.DeviceSearcher.broadcastAddress = "127.0.0.1";
		// a camera in AP mode (192.168.8.1:9003)
		cn.fentevex.artandroidclient.MainActivity.defaultIp = "127.0.0.1";
	}
}
