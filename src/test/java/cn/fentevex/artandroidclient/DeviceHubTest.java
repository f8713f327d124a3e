package cn.fentevex.artandroidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.fentevex.CustomView.BadgeView;
import cn.fentevex.artandroidclientservice.NetworkState;
import cn.fentevex.artandroidclientservice.OnlineCheckTask;
import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.database.DeviceDbHelper;
import cn.fentevex.model.DeviceInfo;
import cn.fentevex.prefs.AppPrefs;
import android.widget.TimePicker;
import java.util.Calendar;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.ipnc.DeviceCfgListener;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.stubs.CameraServer;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The device hub reached from the operator area of a camera row: its entries, the firmware badge, unbind. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHubTest
{
	static final String PHONE = "13800000001", CAM = "100001";
	CameraServer camera;
	ActivityController<MainActivity> main;
	ServiceController<ReceiveMsgService> service;

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.standIns();
		AppTestSupport.loggedIn(PHONE, "secret1");
		ReceiveMsgService.networkType = NetworkState.WIFI;
		camera = StandIns.startCamera(CAM);
	}

	@After
	public void tearDown()
	{
		if (service != null)
			service.destroy();
		if (main != null)
			main.pause().stop().destroy();
	}

	/** MainActivity and its service from the start: the user's cameras listed from the cloud, logged in, versions read. */
	DeviceEntry listedOnline()
	{
		DeviceEntry entry = listed();
		AppTestSupport.idleUntil("camera online", () -> "1".equals(entry.info.get("IsGetVersionSuccessful")));
		return entry;
	}

	DeviceEntry listed()
	{
		main = Robolectric.buildActivity(MainActivity.class).setup();
		service = Robolectric.buildService(ReceiveMsgService.class, shadowOf(main.get()).getNextStartedService()).create()
				.startCommand(0, 1);
		AppTestSupport.idleUntil("camera listed", () -> MainActivity.cameraList.size() == 1);
		return MainActivity.cameraList.get(0);
	}

	/** The service's next periodic check (it runs every 20 s), now. */
	void serviceChecks()
	{
		new OnlineCheckTask(service.get()).run();
	}

	/** The screen that a click on the view starts, built from the intent that the click started. */
	static <T extends Activity> T open(Activity from, int id, Class<T> screen)
	{
		from.findViewById(id).performClick();
		Intent intent = AppTestSupport.nextStarted(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The hub, opened by the operator area of the first row of the device list. */
	ActivityController<Activity_CameraOperator> hubScreen;

	Activity_CameraOperator openHub()
	{
		ListView list = (ListView) main.get().findViewById(R.id.device_list);
		AppTestSupport.idleUntil("row shown", () -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.linlayout_Operator).performClick();
		Intent intent = AppTestSupport.nextStarted(main.get());
		assertEquals(Activity_CameraOperator.class.getName(), intent.getComponent().getClassName());
		hubScreen = Robolectric.buildActivity(Activity_CameraOperator.class, intent).setup();
		return hubScreen.get();
	}

	static String clickOpens(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void hubOpensEachScreenAndShowsFirmwareBadge()
	{
		StandIns.cloud.bindCamera(CAM, PHONE);
		DeviceEntry entry = listedOnline();
		DeviceCfgListener serviceListener = entry.sdk.GetcfgCompletionListener();
		entry.info.put("MessageNumber", "3");
		Activity_CameraOperator hub = openHub();

		BadgeView badge = null;
		ViewGroup frame = (ViewGroup) hub.findViewById(R.id.t_picture_badge).getParent();
		for (int i = 0; i < frame.getChildCount(); i++)
			if (frame.getChildAt(i) instanceof BadgeView)
				badge = (BadgeView) frame.getChildAt(i);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		// camera firmware V001.0.12 with fs 14: the update stand-in offers fs 15
		AppTestSupport.idleUntil("firmware badge", () -> hub.moreMsgImage.getVisibility() == View.VISIBLE);
		assertEquals("1", entry.info.get("IsCaremaUpgrade"));

		String[][] routes = {{"deviceoperator_viewPicture", ".Activity_LookAlarmPicture"},
				{"deviceoperatorVideo", ".Activity_VideoFileList"}, {"deviceoperator_downloadRecord", ".Activity_DownloadHTTP"},
				{"deviceoperator_viewpersonChart", ".Activity_PersonChart"},
				{"deviceoperator_recePictureSetting", ".Activity_ReceivePictureSetting"},
				{"deviceoperator_receSoundSetting", ".Activity_NotificationSound"},
				{"deviceoperator_loginParms", ".Activity_CaremaInfoModify"},
				{"deviceoperator_deviceParms", ".Activity_CameraAdvancedSetting"},
				{"deviceoperator_zigbeedevcieMangager", ".Activity_ZigbeeDeviceManager"},
				{"deviceoperator_sharedevice", ".Activity_ZigbeeDeviceShare"},
				{"deviceoperator_zigbeedevcieModel", ".Activity_ZigbeeDeviceSmart"}};
		for (String[] r : routes)
		{
			int id = hub.getResources().getIdentifier(r[0], "id", hub.getPackageName());
			assertEquals(r[0], View.VISIBLE, hub.findViewById(id).getVisibility());
			assertEquals(r[0], r[1], clickOpens(hub, id));
		}
		assertEquals("0", entry.info.get("MessageNumber"));
		assertEquals(1, Activity_CaremaInfoModify.mode);

		// leaving the hub hands the SDK's config replies back to the service
		hub.findViewById(R.id.btn_back).performClick();
		assertTrue(hub.isFinishing());
		hubScreen.pause().stop().destroy();
		assertSame(serviceListener, entry.sdk.GetcfgCompletionListener());
	}

	/** Unbinds through the hub's confirm dialog (confirm is the negative button); returns the hub. */
	Activity_CameraOperator unbind()
	{
		Activity_CameraOperator hub = openHub();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.btn_deleteDevice).getVisibility());
		hub.findViewById(R.id.btn_deleteDevice).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		return hub;
	}

	@Test
	public void unbindAsAdminAndAsSharedUser()
	{
		StandIns.cloud.bindCamera(CAM, PHONE);
		listedOnline();
		Activity_CameraOperator hub = unbind();
		AppTestSupport.idleUntil("camera left the list", () -> MainActivity.cameraList.isEmpty());
		assertTrue(hub.isFinishing());
		assertNull(StandIns.cloud.admin(CAM));
		assertEquals(0, ((ListView) main.get().findViewById(R.id.device_list)).getAdapter().getCount());
		tearDown();

		StandIns.cloud.addUser("13900000009", "other1");
		StandIns.cloud.bindCamera(CAM, "13900000009");
		StandIns.cloud.shareCamera(CAM, PHONE);
		assertEquals("0", listedOnline().info.get("IsAdmin"));
		hub = unbind();
		AppTestSupport.idleUntil("shared camera left the list", () -> MainActivity.cameraList.isEmpty());
		assertTrue(StandIns.cloud.sharedUsers(CAM).isEmpty());
		assertEquals("13900000009", StandIns.cloud.admin(CAM));
	}

	@Test
	public void loginParamsStoredThenTheServiceLogsInAgain() throws Exception
	{
		StandIns.stopCameras();
		camera = StandIns.startCamera(new CameraServer(CAM, "127.0.0.1", 9003, 44556, 5555, "admin", "4321"));
		StandIns.cloud.bindCamera(CAM, PHONE);
		DeviceEntry entry = listed();
		AppTestSupport.idleUntil("password refused", () -> "-1".equals(entry.info.get("IsOnline")));
		Activity_CaremaInfoModify modify = open(openHub(), R.id.deviceoperator_loginParms, Activity_CaremaInfoModify.class);
		assertEquals(CAM, modify.wanIdEdit.getText().toString());
		assertFalse(modify.wanIdEdit.isEnabled());
		assertEquals("9999", modify.passwordEdit.getText().toString());
		modify.camTitleEdit.setText("Hall");
		modify.passwordEdit.setText("4321");
		modify.findViewById(R.id.btn_done).performClick();
		assertTrue(modify.isFinishing());
		DeviceInfo row = new DeviceDbHelper(modify).getWanDeviceData(CAM);
		assertEquals("Hall", row.customName);
		assertEquals("4321", row.camPwd);
		assertEquals("Hall", entry.info.get("customName"));
		AppTestSupport.idleUntil("service took the new parameters", () -> "0".equals(entry.info.get("IsOnline")));
		serviceChecks();
		AppTestSupport.idleUntil("logged in again", () -> "1".equals(entry.info.get("IsGetVersionSuccessful")));
	}

	/** Receive-picture screen from the hub: switch and window set, done; returns the stored row. */
	DeviceInfo setPictureWindow(Activity_CameraOperator hub, boolean on, int startMinutes, int endMinutes)
	{
		Activity_ReceivePictureSetting screen = open(hub, R.id.deviceoperator_recePictureSetting, Activity_ReceivePictureSetting.class);
		SlideSwitchView slide = (SlideSwitchView) screen.findViewById(R.id.convert_slideSwitch);
		if (slide.isChecked() != on)
			slide.performClick();
		assertEquals(on ? View.VISIBLE : View.INVISIBLE, screen.findViewById(R.id.lin_time_Setting).getVisibility());
		TimePicker start = (TimePicker) screen.findViewById(R.id.start_timePicker), end = (TimePicker) screen.findViewById(R.id.end_timePicker);
		start.setCurrentHour(startMinutes / 60);
		start.setCurrentMinute(startMinutes % 60);
		end.setCurrentHour(endMinutes / 60);
		end.setCurrentMinute(endMinutes % 60);
		screen.findViewById(R.id.btn_done).performClick();
		assertTrue(screen.isFinishing());
		return new DeviceDbHelper(screen).getWanDeviceData(CAM);
	}

	static void waitMillis(long ms)
	{
		long end = System.currentTimeMillis() + ms;
		AppTestSupport.idleUntil("time", () -> System.currentTimeMillis() >= end);
	}

	@Test
	public void alarmPictureWindowStoredAndHandedToTheSdk() throws Exception
	{
		StandIns.cloud.bindCamera(CAM, PHONE);
		DeviceEntry entry = listedOnline();
		serviceChecks(); // subscribes to the camera's alarm stream
		AppTestSupport.idleUntil("alarm stream", () -> camera.alarmClients() == 1);
		Activity_CameraOperator hub = openHub();
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);

		assertEquals("0", setPictureWindow(hub, false, 0, 1439).isReceivePicture);
		assertEquals("0", entry.info.get("Is_ReceivePicture"));
		camera.pushPictureNames("20240101120000.jpg");
		// a window that has not begun yet
		DeviceInfo row = setPictureWindow(hub, true, (minute + 60) % 1440, (minute + 120) % 1440);
		assertEquals("1", row.isReceivePicture);
		assertEquals(String.valueOf((minute + 60) % 1440), row.receivePictureStartTime);
		camera.pushPictureNames("20240101120000.jpg");
		waitMillis(1500);
		assertEquals("0", entry.info.get("MessageNumber"));

		// a window across now (it may pass midnight)
		row = setPictureWindow(hub, true, (minute + 1380) % 1440, (minute + 60) % 1440);
		assertEquals(String.valueOf((minute + 60) % 1440), row.receivePictureEndTime);
		camera.pushPictureNames("20240101120000.jpg");
		AppTestSupport.idleUntil("picture received", () -> "1".equals(entry.info.get("MessageNumber")));
	}

	@Test
	public void moreSettingSwitchesTheAlarmSoundAndPicksOne()
	{
		StandIns.cloud.bindCamera(CAM, PHONE);
		listedOnline();
		// Fragment_More's entry opens the screen with a plain intent
		Activity_MoreSetting more = Robolectric.buildActivity(Activity_MoreSetting.class,
				new Intent(main.get(), Activity_MoreSetting.class)).setup().get();
		AppPrefs prefs = new AppPrefs(more);

		Activity_NotificationSound sound = open(more, R.id.notificationsound_setting, Activity_NotificationSound.class);
		assertEquals(SoundMode.MODE_ONE, Activity_NotificationSound.mode);
		sound.findViewById(R.id.used_slideSwitch).performClick();
		sound.findViewById(R.id.btn_done).performClick();
		shadowOf(more).receiveResult(new Intent(more, Activity_NotificationSound.class), shadowOf(sound).getResultCode(),
				shadowOf(sound).getResultIntent());
		assertFalse(prefs.Get_IsUseSound());
		assertFalse(ReceiveMsgService.soundEnabled);

		sound = open(more, R.id.notificationsound_setting, Activity_NotificationSound.class);
		sound.findViewById(R.id.used_slideSwitch).performClick();
		ListView list = (ListView) sound.findViewById(R.id.sound_list);
		list.performItemClick(list.getChildAt(3), 3, 3);
		sound.findViewById(R.id.btn_done).performClick();
		shadowOf(more).receiveResult(new Intent(more, Activity_NotificationSound.class), shadowOf(sound).getResultCode(),
				shadowOf(sound).getResultIntent());
		assertTrue(prefs.Get_IsUseSound());
		assertEquals(3, prefs.Get_currentUsesoundIndex());
		assertEquals(3, ReceiveMsgService.soundIndex);
	}
}
