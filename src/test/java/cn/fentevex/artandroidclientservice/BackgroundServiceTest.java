/*
 * Drives the background message service that checks cameras online, saves alarm pictures, handles
 * Zigbee alarms, follows network changes, switches smart mode by location and takes broadcast
 * commands. setUp logs in with camera UP, which has a running server, and binds both UP and DOWN
 * to the phone, so DOWN is listed but stays offline. The service's periodic tasks, OnlineCheckTask
 * and SmartModelRefreshTask, are run by hand instead of waiting for their timers, and commands are
 * sent as broadcasts carrying CMD_SERVICE_MSG. Results are read from the camera entries' info
 * maps, the main list's rows, notifications and files in the camera's date folder.
 */
package cn.fentevex.artandroidclientservice;

import static cn.fentevex.testutil.AppTestSupport.main;
import static cn.fentevex.testutil.AppTestSupport.service;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.artandroidclient.Activity_ZigbeeDeviceSmart;
import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.ipnc.BindOperation;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.stubs.CameraServer;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The background service: online state, alarm pictures, Zigbee alarms, network changes, smart mode, commands. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest
{
	static final String PHONE = "13800000001", UP = "100001", DOWN = "100002";
	CameraServer camera;

	@Before
	public void setUp() throws Exception
	{
		camera = AppTestSupport.loggedInWithCamera(PHONE, "secret1", UP);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// These statics outlive a test, so they are reset to "no fix, location off" before each
		// one; -1 marks an unknown position.
		ReceiveMsgService.longitude = ReceiveMsgService.latitude = -1;
		ReceiveMsgService.locationEnabled = false;
		LocationClient.location = null;
		StandIns.cloud.bindCamera(UP, PHONE);
		StandIns.cloud.bindCamera(DOWN, PHONE);
	}

	@After
	public void tearDown()
	{
		AppTestSupport.closeApp();
	}

	/** From the start: MainActivity lists both cameras and starts the service, which logs them in. */
	void start()
	{
		AppTestSupport.mainWithService(2);
		// Both conditions are needed, because each camera's login finishes separately; UP reports
		// online, DOWN only finishes its first setup.
		AppTestSupport.idleUntil("logged in", () -> "1".equals(entry(UP).info.get("IsOnline"))
				&& "0".equals(entry(DOWN).info.get("FirstConfigCamera")));
	}

	/**
	 * Returns null when the camera is not listed, which lets the reload test poll for a newly
	 * bound camera.
	 */
	static DeviceEntry entry(String cameraId)
	{
		for (DeviceEntry e : MainActivity.cameraList)
			if (e.info.get("CameraID").equals(cameraId))
				return e;
		return null;
	}

	String rowState(int position)
	{
		ListView list = (ListView) main.get().findViewById(R.id.device_list);
		// getView builds a fresh row, so its text reflects the entry's current state rather than a
		// stale view.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.context)).getText().toString();
	}

	/** The service's next periodic check (every 20 s): an online camera gets subscribed to its alarm stream. */
	void subscribed()
	{
		new OnlineCheckTask(service.get()).run();
		// Exactly one client is required, so a second subscription from a repeated check would
		// fail this wait.
		AppTestSupport.idleUntil("alarm stream", () -> camera.alarmClients() == 1 && "1".equals(entry(UP).info.get("IsCurrentCreateSocket")));
	}

	static android.app.Notification notification(int id)
	{
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The service posts its message notification under id 1, which the tests read back here.
		return shadowOf(nm).getNotification(id);
	}

	@Test
	public void oneCameraOnlineOneOffline()
	{
		start();
		assertEquals("0", entry(DOWN).info.get("IsOnline"));
		assertEquals("Online", rowState(MainActivity.cameraList.indexOf(entry(UP))));
		assertEquals("Offline", rowState(MainActivity.cameraList.indexOf(entry(DOWN))));
	}

	@Test
	public void pushedPicturesCountAndNotify() throws Exception
	{
		start();
		subscribed();
		camera.pushPictureNames("20240101120000.jpg");
		AppTestSupport.idleUntil("counted", () -> "1".equals(entry(UP).info.get("MessageNumber")));
		assertEquals("1 new messages", shadowOf(notification(1)).getContentText());
		// Two pictures sent as files on top of the one name give the count 1 + 2 = 3.
		camera.pushPictureFiles("a_1.jpg", new byte[] {1, 2, 3}, "a_2.jpg", new byte[] {4, 5});
		AppTestSupport.idleUntil("counted", () -> "3".equals(entry(UP).info.get("MessageNumber")));
		assertEquals("3 new messages", shadowOf(notification(1)).getContentText());
		assertEquals("0", entry(DOWN).info.get("MessageNumber"));
		File today = new File(DeviceOperatorUtil.getDeviceDateDirectoryByDeviceID(UP));
		assertTrue(new File(today, "20240101120000.jpg").length() > 0);
		assertEquals(3, new File(today, "a_1.jpg").length());
		// The entry's bitmap is replaced by a received picture, so it is no longer the shared
		// default background.
		assertNotSame(MainActivity.background, entry(UP).bitmap);
		Intent badge = lastBroadcast("android.intent.action.BADGE_COUNT_UPDATE");
		assertEquals(3, badge.getIntExtra("badge_count", 0));
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.new_msg_my).getVisibility());
	}

	static Intent lastBroadcast(String action)
	{
		// Keeps the last match, so the badge check reads the most recent count.
		Intent last = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (action.equals(i.getAction()))
				last = i;
		return last;
	}

	@Test
	public void cameraGoingDownIsShownOfflineThenBackOnline() throws Exception
	{
		start();
		subscribed();
		// Stopping the server closes the alarm stream, which alone marks UP offline; after
		// restarting, an online check and a new subscription are needed.
		camera.stop();
		AppTestSupport.idleUntil("stream closed", () -> "0".equals(entry(UP).info.get("IsOnline")));
		assertEquals("Offline", rowState(MainActivity.cameraList.indexOf(entry(UP))));
		camera.start();
		new OnlineCheckTask(service.get()).run();
		AppTestSupport.idleUntil("back online", () -> "1".equals(entry(UP).info.get("IsOnline")));
		subscribed();
	}

	/** The receive-picture window (minutes of the day) of the camera's settings screen, applied at the next check. */
	void window(int fromNow, int toNow)
	{
		Time t = new Time();
		t.setToNow();
		// Minutes of the day; adding 1440 before % 1440 keeps negative offsets in 0..1439, e.g.
		// now 5 with fromNow -10 gives (5 - 10 + 1440) % 1440 = 1435.
		int now = t.hour * 60 + t.minute;
		entry(UP).info.put("ReceivePicture_StartTime", String.valueOf((now + fromNow + 1440) % 1440));
		entry(UP).info.put("ReceivePicture_EndTime", String.valueOf((now + toNow + 1440) % 1440));
		new OnlineCheckTask(service.get()).run();
	}

	@Test
	public void picturesOnlyInsideTheReceiveWindow() throws Exception
	{
		start();
		subscribed();
		// With receiving off, the first picture is refused even though its window contains now.
		entry(UP).info.put("Is_ReceivePicture", "0");
		window(-10, 10);
		camera.pushPictureNames("20240101100000.jpg");
		entry(UP).info.put("Is_ReceivePicture", "1");
		// Example at now 600: window(5, -5) gives start 605 and end 595, a window wrapping
		// midnight that misses 600; window(-5, -10) gives 595 and 590, which wraps and covers 600.
		window(5, -5); // over midnight, without now
		camera.pushPictureNames("20240101110000.jpg");
		window(-5, -10); // over midnight, with now
		camera.pushPictureNames("20240101120000.jpg");
		AppTestSupport.idleUntil("counted", () -> "1".equals(entry(UP).info.get("MessageNumber")));
		// Only the third picture is stored, so the count of 1 comes from it alone.
		assertArrayEquals(new String[] {"20240101120000.jpg"}, new File(DeviceOperatorUtil.getDeviceDateDirectoryByDeviceID(UP)).list());
	}

	@Test
	public void zigbeeAlarmNotifiesAndDrawsPicture() throws Exception
	{
		start();
		subscribed();
		camera.pushZigbeeAlarm("1002", true);
		AppTestSupport.idleUntil("counted", () -> "1".equals(entry(UP).info.get("MessageNumber")));
		// The alarm's text becomes both the entry's latest Zigbee message and the notification
		// title.
		assertEquals("智能插座开启", entry(UP).info.get("LastestZigbeeMsg"));
		assertEquals("智能插座开启", shadowOf(notification(1)).getContentTitle());
		String[] pictures = new File(DeviceOperatorUtil.getDeviceDateDirectoryByDeviceID(UP)).list();
		assertEquals(1, pictures.length);
		// A Zigbee alarm stores a drawn .png image instead of a camera picture.
		assertTrue(pictures[0].endsWith(".png"));
		assertNotSame(MainActivity.background, entry(UP).bitmap);
	}

	/** The phone's network as the OS reports it: wifi and mobile state, the DHCP gateway; then the change broadcast. */
	static void network(NetworkInfo.State wifi, NetworkInfo.State mobile, String gateway)
	{
		Context app = RuntimeEnvironment.getApplication();
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// newInstance arguments: no detailed state, the network type, subtype 0, available, and
		// the given state.
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
		DhcpInfo dhcp = new DhcpInfo();
		String[] octets = gateway.split("\\.");
		for (int k = 3; k >= 0; k--)
			dhcp.gateway = (dhcp.gateway << 8) | Integer.parseInt(octets[k]);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		// The service reads the new state from this broadcast; idling the looper runs its receiver
		// before the asserts.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void networkChangesSetTypeAndOnlineState()
	{
		start();
		network(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED, "192.168.8.1");
		assertEquals(NetworkState.AP, ReceiveMsgService.networkType);
		assertEquals("192.168.8.1", MainActivity.defaultIp);
		MainActivity.defaultIp = "127.0.0.1";
		new OnlineCheckTask(service.get()).run(); // cloud cameras are not reachable on a camera's AP
		AppTestSupport.idleUntil("offline on AP", () -> "Offline".equals(rowState(MainActivity.cameraList.indexOf(entry(UP)))));

		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED, "0.0.0.0");
		assertEquals(NetworkState.MOBILE, ReceiveMsgService.networkType);
		new OnlineCheckTask(service.get()).run();
		AppTestSupport.idleUntil("online on mobile", () -> "1".equals(entry(UP).info.get("IsOnline")));

		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED, "0.0.0.0");
		assertEquals(NetworkState.NONE, ReceiveMsgService.networkType);
		// Losing every network marks the camera offline at once, with no check needed.
		assertEquals("0", entry(UP).info.get("IsOnline"));
		AppTestSupport.idleUntil("list offline", () -> "Offline".equals(rowState(MainActivity.cameraList.indexOf(entry(UP)))));

		network(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED, "192.168.1.1");
		assertEquals(NetworkState.WIFI, ReceiveMsgService.networkType);
		new OnlineCheckTask(service.get()).run();
		AppTestSupport.idleUntil("online on wifi", () -> "1".equals(entry(UP).info.get("IsOnline")));
		assertEquals("0", entry(DOWN).info.get("IsOnline"));
	}

	static BDLocation fix(double longitude, double latitude)
	{
		BDLocation l = new BDLocation();
		l.setLongitude(longitude);
		l.setLatitude(latitude);
		return l;
	}

	@Test
	public void smartModeByLocation() throws Exception
	{
		// the place where the camera was bound, uploaded as the add-device screens do
		new IpncSdk().userLoginbindDevice(BindOperation.UPLOAD_LOCATION,
				new cn.fentevex.ipnc.model.DeviceInfo("", PHONE, "secret1", UP, 0, 116.397, 39.909));
		AppTestSupport.idleUntil("location stored", () -> "116.397,39.909".equals(StandIns.cloud.location(UP)));
		// no fix yet: the phone is placed once the socket is set up, so the fence can't switch it meanwhile
		LocationClient.location = null;
		ReceiveMsgService.longitude = ReceiveMsgService.latitude = -1;
		start();
		subscribed();
		// the smart-mode screen of the camera: mode on, the socket (row 2) in smart mode
		MainActivity.currentTab = MainActivity.cameraList.indexOf(entry(UP));
		Activity_ZigbeeDeviceSmart smart = Robolectric.buildActivity(Activity_ZigbeeDeviceSmart.class).setup().get();
		// The switch turns smart mode on for the camera at currentTab, which is set just before
		// the screen is built.
		smart.findViewById(R.id.model_slideSwitch).performClick();
		ListView rows = (ListView) smart.findViewById(R.id.mzigbee_list);
		CheckBox box = (CheckBox) rows.getAdapter().getView(2, null, rows).findViewById(101);
		box.setPressed(true);
		box.performClick();
		// The socket is the second Zigbee device on the camera (index 1), shown in the screen's
		// row 2.
		AppTestSupport.idleUntil("socket off", () -> camera.zigbeeDevices().get(1).value == 0);
		// About 0.0001 degrees from the bind point, inside the fence.
		LocationClient.location = fix(116.3971, 39.9091);
		// Advancing the main looper's clock by 55 s fires the pending location request, which
		// takes this fix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55)); // the next fix
		AppTestSupport.idleUntil("phone located", () -> ReceiveMsgService.longitude == 116.3971);

		new SmartModelRefreshTask(service.get()).run(); // the service's next refresh (every 60 s)
		AppTestSupport.idleUntil("entered", () -> "1".equals(entry(UP).info.get("IsGeoFence")));
		assertEquals("进入我的地盘", shadowOf(notification(1)).getContentText());
		AppTestSupport.idleUntil("socket on", () -> camera.zigbeeDevices().get(1).value == 1);
		camera.pushPictureNames("20240101120000.jpg"); // at home: no alarm pictures

		LocationClient.location = fix(116.50, 39.95);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
		assertEquals(116.50, ReceiveMsgService.longitude, 0);
		new SmartModelRefreshTask(service.get()).run();
		AppTestSupport.idleUntil("left", () -> "0".equals(entry(UP).info.get("IsGeoFence")));
		assertEquals("离开我的地盘", shadowOf(notification(1)).getContentText());
		AppTestSupport.idleUntil("socket off", () -> camera.zigbeeDevices().get(1).value == 0);
		camera.pushPictureNames("20240101130000.jpg");
		AppTestSupport.idleUntil("counted", () -> "1".equals(entry(UP).info.get("MessageNumber")));
		// The picture pushed while at home was never saved; only the one after leaving was
		// counted.
		assertFalse(new File(DeviceOperatorUtil.getDeviceDateDirectoryByDeviceID(UP), "20240101120000.jpg").exists());
	}

	@Test
	public void smartModeByLocationWestOfGreenwich() throws Exception
	{
		// a camera bound in New York: the fence and the phone have a negative longitude
		new IpncSdk().userLoginbindDevice(BindOperation.UPLOAD_LOCATION,
				new cn.fentevex.ipnc.model.DeviceInfo("", PHONE, "secret1", UP, 0, -73.985, 40.758));
		// The negative longitude is stored with its sign, and the fence test below depends on it.
		AppTestSupport.idleUntil("location stored", () -> "-73.985,40.758".equals(StandIns.cloud.location(UP)));
		start();
		MainActivity.currentTab = MainActivity.cameraList.indexOf(entry(UP));
		Robolectric.buildActivity(Activity_ZigbeeDeviceSmart.class).setup().get().findViewById(R.id.model_slideSwitch).performClick();
		LocationClient.location = fix(-73.9851, 40.7581);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
		AppTestSupport.idleUntil("phone located", () -> ReceiveMsgService.longitude == -73.9851);
		new SmartModelRefreshTask(service.get()).run();
		AppTestSupport.idleUntil("entered", () -> "1".equals(entry(UP).info.get("IsGeoFence")));
		assertEquals("进入我的地盘", shadowOf(notification(1)).getContentText());
	}

	static void command(int cmd, String extra, Object value)
	{
		Intent i = new Intent("android.provider.Telephony.SERVICE_MSG_ACTION");
		i.putExtra("CMD_SERVICE_MSG", cmd);
		// A String value goes in as a String extra and any other non-null value as an Integer;
		// null adds no extra.
		if (value instanceof String)
			i.putExtra(extra, (String) value);
		else if (value != null)
			i.putExtra(extra, (Integer) value);
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reloadTakesNewCameraAndReloginTakesNewParameters() throws Exception
	{
		start();
		// 52: a camera bound meanwhile, listed by the list's refresh button
		CameraServer third = StandIns.startCamera(new CameraServer("100003", "127.0.0.1", 0, 0, 0, "admin", "9999"));
		StandIns.cloud.bindCamera("100003", PHONE);
		main.get().findViewById(R.id.btn_refresh_list).performClick();
		AppTestSupport.idleUntil("listed", () -> entry("100003") != null);
		AppTestSupport.idleUntil("third online", () -> "1".equals(entry("100003").info.get("IsOnline")));
		assertNotNull(entry("100003").sdk);
		assertEquals("1", entry(UP).info.get("IsOnline"));

		// 50: the camera's login parameters were changed (DeviceRegistry.modifyDeviceLoginParms)
		entry("100003").info.put("camPwd", "wrong");
		command(50, "_ID", entry("100003").info.get("_ID"));
		// Command 50 marks the camera offline at once; the next check logs in with the wrong
		// password and sets "-1", while UP stays online.
		assertEquals("0", entry("100003").info.get("IsOnline"));
		new OnlineCheckTask(service.get()).run();
		AppTestSupport.idleUntil("password refused", () -> "-1".equals(entry("100003").info.get("IsOnline")));
		assertEquals("1", entry(UP).info.get("IsOnline"));
	}

	@Test
	public void notificationCommands() throws Exception
	{
		start();
		subscribed();
		// 53: the sound chosen in the settings screen (index 2) for the messages that follow
		ReceiveMsgService.soundIndex = 2;
		command(53, null, null);
		camera.pushPictureNames("20240101120000.jpg");
		AppTestSupport.idleUntil("counted", () -> "1".equals(entry(UP).info.get("MessageNumber")));
		assertEquals(MainActivity.ringtoneList.get(2).fileUri, notification(1).sound);
		// The app-wide sound reaches both the service's notification and DOWN's own notification.
		assertEquals(MainActivity.ringtoneList.get(2).fileUri, entry(DOWN).notification.sound);

		// 54: the camera's own sound (its settings screen stores it, then names the list index)
		entry(DOWN).info.put("IsUsecustomSound", "1");
		entry(DOWN).info.put("customSoundpostition", "4");
		command(54, "RECV_OPERATOR_INDEX", MainActivity.cameraList.indexOf(entry(DOWN)));
		// Command 54 reloads only the named camera's sound, so UP keeps sound 2.
		assertEquals(MainActivity.ringtoneList.get(4).fileUri, entry(DOWN).notification.sound);
		assertEquals(MainActivity.ringtoneList.get(2).fileUri, entry(UP).notification.sound);

		// 49: the camera's pictures were viewed: the running notification in the foreground
		command(49, null, null);
		assertEquals(291, shadowOf(service.get()).getLastForegroundNotificationId());
		assertEquals("Running in the background", shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentTitle());
	}

	@Test
	public void locationStartsAndStops()
	{
		start();
		LocationClient.location = fix(116.40, 39.90);
		command(55, null, null);
		// Command 55 starts location and takes the current fix at once.
		assertEquals(116.40, ReceiveMsgService.longitude, 0);
		new SmartModelRefreshTask(service.get()).run(); // its next refresh takes the start of location as done
		command(56, null, null);
		assertFalse(ReceiveMsgService.locationEnabled);
		LocationClient.location = fix(116.50, 39.95);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// After command 56 the 60 s of idling take no new fix, so the stored position is still the
		// one from before the stop.
		assertEquals(116.40, ReceiveMsgService.longitude, 0);
	}
}
