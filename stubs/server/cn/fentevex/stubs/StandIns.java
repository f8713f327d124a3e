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

	private StandIns()
	{
	}

	public static synchronized void startAll() throws Exception
	{
		if (started)
			return;
		cloud.start("127.0.0.1", 80);
		update.start("127.0.0.2", 80);
		started = true;
	}

	public static synchronized void stopAll()
	{
		cloud.stop();
		update.stop();
		started = false;
	}

	/** Fresh state for a test: no users, codes or cameras; the update folder of stubs/. */
	public static synchronized void reset()
	{
		cloud.reset();
		update.root = new java.io.File("stubs/update");
	}

	/** The settings beside the fixed addresses that the code dials: each points at 127.0.0.1. */
	public static void pointAppAtLoopback()
	{
	}
}
