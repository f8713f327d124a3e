package cn.fentevex.testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.fentevex.artandroidclient.Activity_AppStart;
import cn.fentevex.artandroidclient.Activity_CameraOperator;
import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.artandroidclientservice.NetworkState;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.database.UserInfoDbHelper;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.prefs.AppPrefs;
import cn.fentevex.stubs.CameraServer;
import cn.fentevex.stubs.StandIns;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Shared steps of the Robolectric tests: stand-ins up with fresh state, a logged-in user, waiting on the app. */
public final class AppTestSupport
{
	/** MainActivity as the start opens it and the background service that it starts (mainWithService); closeApp() ends both. */
	public static ActivityController<MainActivity> main;
	public static ServiceController<ReceiveMsgService> service;

	private AppTestSupport()
	{
	}

	/** Stand-ins up (once per JVM) with fresh state, the app pointed at them. */
	public static void standIns() throws Exception
	{
		StandIns.startAll();
		StandIns.reset();
		StandIns.pointAppAtLoopback();
	}

	/** Closes the screens that a test opened, last first: their timers, threads and receivers stop with them. */
	public static void closeScreens(List<ActivityController<?>> screens)
	{
		// Last opened first, so a screen closes before the ones it was opened from.
		for (int i = screens.size() - 1; i >= 0; i--)
			try
			{
				// A screen the test already closed throws here; that is ignored.
				screens.get(i).pause().stop().destroy();
			} catch (RuntimeException e)
			{
				// already gone
			}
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
		// Both the stored row and the start screen's statics are set, so screens that skip the
		// start find the user.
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
		// A wall-clock deadline, because background threads run in real time, not on the paused
		// looper clock.
		long end = System.currentTimeMillis() + 15000;
		while (true)
		{
			// Runs the main-thread work that background threads posted before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for: " + what);
			try
			{
				// Gives background threads time to progress between polls.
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
		// A one-element array lets the lambda hand the intent out.
		Intent[] next = new Intent[1];
		idleUntil("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Fresh stand-ins, the user logged in, the phone on WiFi and a camera stand-in up (bound to nobody yet). */
	public static CameraServer loggedInWithCamera(String phone, String password, String cameraId) throws Exception
	{
		standIns();
		loggedIn(phone, password);
		// Set before the service starts, so it sees WiFi from the first check.
		ReceiveMsgService.networkType = NetworkState.WIFI;
		return StandIns.startCamera(cameraId);
	}

	/** MainActivity and the service that it starts, from the start's state, once the given number of cameras is listed. */
	public static MainActivity mainWithService(int cameras)
	{
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Built from the intent MainActivity actually started, so the service gets the same
		// extras.
		service = Robolectric.buildService(ReceiveMsgService.class, shadowOf(main.get()).getNextStartedService()).create()
				.startCommand(0, 1);
		idleUntil(cameras + " camera(s) listed", () -> MainActivity.cameraList.size() == cameras);
		return main.get();
	}

	/** The first listed camera, once the service has logged it in and read its version. */
	public static DeviceEntry firstOnline()
	{
		DeviceEntry entry = MainActivity.cameraList.get(0);
		idleUntil("camera online", () -> "1".equals(entry.info.get("IsGetVersionSuccessful")));
		return entry;
	}

	/** The device hub, opened by the operator area of the first row of MainActivity's device list. */
	public static ActivityController<Activity_CameraOperator> openHub()
	{
		ListView list = (ListView) main.get().findViewById(R.id.device_list);
		// getChildAt(0) needs the row laid out first.
		idleUntil("row shown", () -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.linlayout_Operator).performClick();
		Intent intent = nextStarted(main.get());
		assertEquals(Activity_CameraOperator.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Activity_CameraOperator.class, intent).setup();
	}

	/** From the start: the user's one camera listed and logged in by the service, then its row opens the device hub. */
	public static Activity_CameraOperator hub()
	{
		mainWithService(1);
		firstOnline();
		return openHub().get();
	}

	/** The screen that a click on the (visible) view starts, built from the intent that the click started. */
	public static <T extends Activity> T open(Activity from, int viewId, Class<T> screen)
	{
		assertEquals(View.VISIBLE, from.findViewById(viewId).getVisibility());
		from.findViewById(viewId).performClick();
		Intent next = nextStarted(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Ends the service and MainActivity of mainWithService, once broadcasts still queued have reached the service. */
	public static void closeApp()
	{
		// Idles first so queued broadcasts reach the service before it is destroyed.
		shadowOf(Looper.getMainLooper()).idle();
		if (service != null)
			service.destroy();
		if (main != null)
			main.pause().stop().destroy();
		// Cleared so a later test does not reuse a destroyed service or screen.
		service = null;
		main = null;
	}
}
