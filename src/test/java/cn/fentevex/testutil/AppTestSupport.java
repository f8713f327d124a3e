package cn.fentevex.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import cn.fentevex.artandroidclient.Activity_AppStart;
import cn.fentevex.database.UserInfoDbHelper;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;
import cn.fentevex.prefs.AppPrefs;
import cn.fentevex.stubs.StandIns;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the Robolectric tests: stand-ins up with fresh state, a logged-in user, waiting on the app. */
public final class AppTestSupport
{
	private AppTestSupport()
	{
	}

	/** Stand-ins up (once per JVM) with fresh state, the app pointed at them, its loggers on the console. */
	public static void standIns() throws Exception
	{
		Logger.enabled = false;
		ErrorLogger.enabled = false;
		StandIns.startAll();
		StandIns.reset();
		StandIns.pointAppAtLoopback();
	}

	/** A user registered on the cloud stand-in and stored as the app's logged-in user (row 1 of User_info). */
	public static void loggedIn(String phone, String password) throws Exception
	{
		StandIns.cloud.addUser(phone, password);
		ContentValues values = new ContentValues();
		values.put("USERNAME", phone);
		values.put("USERPHONE", phone);
		values.put("PASSWORD", password);
		values.put("IsAutoLogin", "1");
		new UserInfoDbHelper(RuntimeEnvironment.getApplication()).insert_UseInfo(values);
		new AppPrefs(RuntimeEnvironment.getApplication()).saveIsFirstLoad(false);
		Activity_AppStart.userName = phone;
		Activity_AppStart.userPhone = phone;
		Activity_AppStart.password = password;
		Activity_AppStart.autoLogin = true;
	}

	/** Runs the main looper, letting background threads work, until the condition holds (or fails after 15 s). */
	public static void idleUntil(String what, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 15000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for: " + what);
			try
			{
				Thread.sleep(20);
			} catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	/** The next screen that the activity (or anything in the app) started, waiting for it. */
	public static Intent nextStarted(Activity activity)
	{
		Intent[] next = new Intent[1];
		idleUntil("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
