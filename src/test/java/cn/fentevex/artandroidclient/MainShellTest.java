package cn.fentevex.artandroidclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.prefs.AppPrefs;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The main screen's tabs, service start, ringtone list, badges, back key and the one-time hint. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest
{
	/** The phone's sound library as MediaStore serves it (Robolectric has none): one internal notification sound. */
	public static class Sounds extends ContentProvider
	{
		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// Columns follow the caller's projection, so the four values below must match a
			// four-column projection or MatrixCursor throws.
			MatrixCursor c = new MatrixCursor(projection);
			// Only the internal-storage sound query returns a row; the external one is empty.
			if (uri.toString().contains("internal"))
				c.addRow(new Object[] { 7L, "Chime", "Chime", "chime" });
			return c;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a)
		{
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.standIns();
		AppTestSupport.loggedIn("13800000001", "secret1");
		// no version file: the start's update check ends without a dialog
		StandIns.update.root = Files.createTempDirectory("noupdate").toFile();
	}

	static MainActivity openMain()
	{
		// setup runs create, start and resume and makes the activity visible, so the service start
		// and the list loading have begun.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void drag(View v, float fromX, float toX)
	{
		// One gesture: a down, ten evenly spaced moves 10 ms apart, then an up at 110 ms; e.g.
		// from 100 to 900 the moves land at 180, 260 and so on up to 900.
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void tabsFollowButtonsAndSwipes()
	{
		MainActivity main = openMain();
		ViewPager pager = (ViewPager) main.findViewById(R.id.tabpager);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.img_tab_my).isSelected());
		assertNotNull(main.findViewById(R.id.device_list));

		main.findViewById(R.id.relay_tab_more).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.img_tab_more).isSelected());
		assertFalse(main.findViewById(R.id.img_tab_my).isSelected());
		assertNotNull(main.findViewById(R.id.btn_logout));

		// a swipe to the right goes back one page, and the tab icons follow
		drag(pager, pager.getWidth() * 0.1f, pager.getWidth() * 0.9f);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.img_tab_web).isSelected());
		assertFalse(main.findViewById(R.id.img_tab_more).isSelected());

		main.findViewById(R.id.relay_tab_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.img_tab_my).isSelected());
	}

	@Test
	public void startsTheServiceAndListsTheSounds()
	{
		Robolectric.setupContentProvider(Sounds.class, "media");
		// Index 6 and sound-off are stored before the start, so the screen must read them back.
		new AppPrefs(RuntimeEnvironment.getApplication()).SaveCurrentUseSoundIndex(6);
		new AppPrefs(RuntimeEnvironment.getApplication()).SaveIsUseSound(false);
		MainActivity main = openMain();

		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(ReceiveMsgService.class.getName(), service.getComponent().getClassName());

		// system notification sound, the five bundled alarms, then the phone's own sounds
		assertEquals(7, MainActivity.ringtoneList.size());
		assertEquals(android.media.RingtoneManager.getDefaultUri(2), MainActivity.ringtoneList.get(0).fileUri);
		String[] alarms = { "alarmone", "alarmtwo", "alarmthird", "alarmfour", "alarmfive" };
		int[] raws = { R.raw.alarmone, R.raw.alarmtwo, R.raw.alarmthird, R.raw.alarmfour, R.raw.alarmfive };
		for (int i = 0; i < 5; i++)
		{
			assertEquals(alarms[i], MainActivity.ringtoneList.get(i + 1).soundName);
			assertEquals("android.resource://" + main.getPackageName() + "/" + raws[i],
					MainActivity.ringtoneList.get(i + 1).fileUri.toString());
		}
		assertEquals("Chime", MainActivity.ringtoneList.get(6).soundName);
		// The provider's ID 7 is appended to the internal audio URI.
		assertEquals("content://media/internal/audio/media/7", MainActivity.ringtoneList.get(6).fileUri.toString());
		// the stored choice is marked and handed to the service
		assertTrue(MainActivity.ringtoneList.get(6).checked);
		assertFalse(MainActivity.ringtoneList.get(0).checked);
		assertEquals(6, ReceiveMsgService.soundIndex);
		assertFalse(ReceiveMsgService.soundEnabled);
	}

	@Test
	public void unreadBadgeFollowsTheServiceBroadcast()
	{
		// Granted before the start; the test depends on the permission being held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		StandIns.cloud.bindCamera("100001", "13800000001");
		org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		View badge = main.findViewById(R.id.new_msg_my);
		AppTestSupport.idleUntil("the camera", () -> MainActivity.cameraList.size() == 1);
		assertEquals(View.INVISIBLE, badge.getVisibility());

		// an alarm counted by the service, then its broadcast to the main screen (only command 17 counts)
		MainActivity.cameraList.get(0).info.put("MessageNumber", "2");
		Intent msg = new Intent("android.provider.Telephony.MSG_ACTION_MAINACTIVITY");
		// Command 16 leaves the badge alone; only 17 makes the screen recount.
		main.sendBroadcast(new Intent(msg).putExtra("MSG_CMD_MAINACTIVITY", 16));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, badge.getVisibility());
		main.sendBroadcast(new Intent(msg).putExtra("MSG_CMD_MAINACTIVITY", 17));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, badge.getVisibility());

		// the pictures were viewed (count 0): the badge goes when the main screen is back
		MainActivity.cameraList.get(0).info.put("MessageNumber", "0");
		// Resuming recounts from cameraList, so a zero count hides the badge again.
		screen.pause().resume();
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}

	@Test
	public void backMovesToTheBackgroundWithoutClosing()
	{
		MainActivity main = openMain();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back moves the task to the background without finishing or starting another screen.
		assertTrue(shadowOf(main).isTaskMovedToBack());
		assertFalse(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void overlayHintShowsOnceAndGoesOnTap()
	{
		new AppPrefs(RuntimeEnvironment.getApplication()).saveIsFirstLoad(true);
		MainActivity main = openMain();
		ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(main.getWindowManager());
		int before = wm.getViews().size();
		// The hint is added after a delay that ends within 1 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(before + 1, wm.getViews().size());
		View hint = wm.getViews().get(wm.getViews().size() - 1);
		// The first-load flag is cleared as soon as the hint is shown, so it appears only once.
		assertFalse(new AppPrefs(main).getIsFirstLoad());
		hint.performClick();
		assertEquals(before, wm.getViews().size());

		// the next start shows no hint
		openMain();
		int windows = wm.getViews().size();
		// 1.5 s covers the delay of the second start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(windows, wm.getViews().size());
	}

	@Test
	public void overlayHintIsNotAddedOnceTheScreenIsGone()
	{
		new AppPrefs(RuntimeEnvironment.getApplication()).saveIsFirstLoad(true);
		org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(main.get().getWindowManager());
		// The screen is destroyed before the delay ends, so the delayed hint must not be added.
		main.pause().stop().destroy();
		int windows = wm.getViews().size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(windows, wm.getViews().size());
	}
}
