/*
 * Drives the splash screen Activity_AppStart with Robolectric and checks which screen it starts
 * next. The choice depends on the stored user row and the first-load preference. The file also
 * checks the network type that the start detects, and the two buttons on the guide screen. setUp
 * sets two static fields on Activity_AppStart before any screen exists. open() records every
 * controller it builds, so tearDown can close those screens. tearDown also resets the static
 * ReceiveMsgService.networkType, because every test class in the same JVM shares it.
 */
package cn.fentevex.artandroidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import cn.fentevex.artandroidclientservice.NetworkState;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.database.UserInfoDbHelper;
import cn.fentevex.prefs.AppPrefs;
import cn.fentevex.testutil.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The start's routing through Application_Start and Activity_AppStart, and the guide's buttons. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	@Before
	public void setUp()
	{
		// These statics outlive a single test, so each test sets them again. A zero delay lets the
		// splash hand off without waiting out its timer.
		Activity_AppStart.splashDelay = 0;
		Activity_AppStart.autoLogin = true;
	}

	/**
	 * Holds the controllers built by open(), in order, so that tearDown can close each screen the
	 * test opened.
	 */
	final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/** Closes the screens that the test opened: the guide's auto-slide timer stops with it. */
	@After
	public void tearDown()
	{
		AppTestSupport.closeScreens(screens);
		// aPhoneWithoutMobileDataFindsItsWifi starts from NONE, and the start may change the
		// value, so WIFI is restored for the tests that follow.
		ReceiveMsgService.networkType = NetworkState.WIFI;
	}

	<T extends Activity> T open(Class<T> type)
	{
		// setup() runs the activity through create, start and resume, so the returned screen is
		// already laid out and its views can be found.
		ActivityController<T> c = Robolectric.buildActivity(type).setup();
		screens.add(c);
		return c.get();
	}

	/** Starts the splash screen and waits for the screen that it opens after the video library and the timer. */
	static Intent nextAfterSplash(Activity splash)
	{
		// The hand-off can wait on work outside the main looper, so idling once is not enough.
		// Each round runs the posted main-thread tasks, checks for an intent, then sleeps 25 ms.
		// That gives up after 200 rounds, about five seconds plus idle time.
		for (int i = 0; i < 200; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity removes the intent it returns, so it is handed back at once
			// rather than read twice.
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next != null)
				return next;
			try
			{
				Thread.sleep(25);
			} catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("the splash screen opened nothing");
	}

	/**
	 * Writes one user row through UserInfoDbHelper and marks the first load as done, so the splash
	 * skips the guide and reads the stored user. The tests below pass "1" to reach MainActivity
	 * and "0" to reach the login screen.
	 */
	static void storeUser(String autoLogin)
	{
		ContentValues values = new ContentValues();
		values.put("USERNAME", "tester");
		values.put("USERPHONE", "13800000001");
		values.put("PASSWORD", "secret1");
		values.put("IsAutoLogin", autoLogin);
		new UserInfoDbHelper(RuntimeEnvironment.getApplication()).insert_UseInfo(values);
		new AppPrefs(RuntimeEnvironment.getApplication()).saveIsFirstLoad(false);
	}

	@Test
	public void firstRunShowsVersionThenGuide()
	{
		Activity_AppStart splash = open(Activity_AppStart.class);
		// Nothing is stored here, so the first-load flag keeps its default and the splash must go
		// to the guide.
		assertEquals("1.0.5", ((TextView) splash.findViewById(R.id.text_version)).getText().toString());
		assertEquals(Activity_AppGuide.class.getName(), nextAfterSplash(splash).getComponent().getClassName());
	}

	@Test
	public void storedAutoLoginOpensMain()
	{
		storeUser("1");
		Activity_AppStart splash = open(Activity_AppStart.class);
		assertEquals(MainActivity.class.getName(), nextAfterSplash(splash).getComponent().getClassName());
		// The splash copies the stored row's phone into the static userPhone, which later screens
		// read.
		assertEquals("13800000001", Activity_AppStart.userPhone);
	}

	@Test
	public void aPhoneWithoutMobileDataFindsItsWifi()
	{
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only WiFi is reported as connected and mobile has no info, so the start can only settle
		// on WiFi from this state.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// Gives WifiManager a DhcpInfo to return when the start reads WiFi details.
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		// Starting from NONE means the WIFI asserted below can only have been set by the splash's
		// own detection.
		ReceiveMsgService.networkType = NetworkState.NONE;
		nextAfterSplash(open(Activity_AppStart.class));
		assertEquals(NetworkState.WIFI, ReceiveMsgService.networkType);
	}

	@Test
	public void storedUserWithoutAutoLoginOpensLogin()
	{
		storeUser("0");
		Activity_AppStart splash = open(Activity_AppStart.class);
		assertEquals(Activity_UserLogin.class.getName(), nextAfterSplash(splash).getComponent().getClassName());
	}

	@Test
	public void guideButtonsOpenRegisterAndLogin()
	{
		Activity_AppGuide guide = open(Activity_AppGuide.class);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager);
		// The buttons are looked up only after moving to page index 1 and idling, which lets the
		// pager build that page.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(guide.findViewById(R.id.sigin_btn));
		guide.findViewById(R.id.sigin_btn).performClick();
		// The first intent is removed when it is read, so the next assert sees only the intent
		// from the login click.
		assertEquals(Activity_UserRegister.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		guide.findViewById(R.id.login_btn).performClick();
		assertEquals(Activity_UserLogin.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}
}
