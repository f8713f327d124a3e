package cn.fentevex.stubs;

/**
 * Starts and stops the stand-ins for the outside parties (README "Stand-ins"), all on loopback, and points the
 * app's fixed addresses at this machine. Used by the start (src/start) and by the tests.
 */
public final class StandIns
{
	private StandIns()
	{
	}

	public static synchronized void startAll() throws Exception
	{
	}

	public static synchronized void stopAll()
	{
	}

	/** The settings beside the fixed addresses that the code dials: each points at 127.0.0.1. */
	public static void pointAppAtLoopback()
	{
	}
}
