package cn.fentevex.artandroidclient;

import static cn.fentevex.testutil.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.fentevex.artandroidclientservice.NetworkState;
import cn.fentevex.artandroidclientservice.OnlineCheckTask;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.CustomView.BadgeView;
import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.database.DeviceDbHelper;
import cn.fentevex.ipnc.DeviceCfgListener;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.model.DeviceInfo;
import cn.fentevex.stubs.CameraServer;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The device hub reached from the operator area of a camera row (entries, badges, unbind, login parameters,
 * alarm-picture window), the camera's advanced settings (versions, parameters, reboot/reset, online and local
 * upgrade), against the camera, cloud and update stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHubTest
{
	static final String PHONE = "13800000001", CAM = "100001";
	/**
	 * Set in setUp; the login-parameter test replaces it with a camera that has a different
	 * password, so later assertions query whichever server is running.
	 */
	CameraServer camera;

	@Before
	public void setUp() throws Exception
	{
		camera = AppTestSupport.loggedInWithCamera(PHONE, "secret1", CAM);
	}

	@After
	public void tearDown()
	{
		AppTestSupport.closeApp();
		// networkType is static, so an AP test would otherwise leave the next test on the camera's
		// own WiFi.
		ReceiveMsgService.networkType = NetworkState.WIFI;
	}

	/** MainActivity and its service from the start: the user's cameras listed from the cloud, logged in, versions read. */
	DeviceEntry listedOnline()
	{
		listed();
		// firstOnline is reached only after the list holds a row, so it applies to the camera just
		// listed.
		return AppTestSupport.firstOnline();
	}

	DeviceEntry listed()
	{
		AppTestSupport.mainWithService(1);
		// get(0) needs at least one listed camera; with none it throws IndexOutOfBoundsException.
		return MainActivity.cameraList.get(0);
	}

	/** The service's next periodic check (it runs every 20 s), now. */
	void serviceChecks()
	{
		// Runs the task on the test thread, so the check happens now and not on the service's
		// schedule.
		new OnlineCheckTask(AppTestSupport.service.get()).run();
	}

	/**
	 * Kept so a test can drive the hub's own lifecycle, as the first test does to destroy it.
	 */
	ActivityController<Activity_CameraOperator> hubScreen;

	/** The hub, opened by the operator area of the first row of the device list. */
	Activity_CameraOperator openHub()
	{
		hubScreen = AppTestSupport.openHub();
		return hubScreen.get();
	}

	static String clickOpens(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		// getNextStartedActivity consumes the recorded intent, so each call sees only the activity
		// that this click started; with none it returns null and this line throws. The short class
		// name is relative to the package, giving ".Activity_X".
		return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void hubOpensEachScreenAndShowsFirmwareBadge()
	{
		StandIns.cloud.bindCamera(CAM, PHONE);
		DeviceEntry entry = listedOnline();
		// Captured before the hub opens: the hub swaps in its own config listener and must hand
		// this one back on destroy (checked at the end).
		DeviceCfgListener serviceListener = entry.sdk.GetcfgCompletionListener();
		entry.info.put("MessageNumber", "3"); // as the service counts alarm pictures
		Activity_CameraOperator hub = openHub();

		// The BadgeView is found as a sibling of t_picture_badge in the same parent; if none is
		// there, badge stays null and the next assertion throws.
		BadgeView badge = null;
		ViewGroup frame = (ViewGroup) hub.findViewById(R.id.t_picture_badge).getParent();
		for (int i = 0; i < frame.getChildCount(); i++)
			if (frame.getChildAt(i) instanceof BadgeView)
				badge = (BadgeView) frame.getChildAt(i);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		// camera firmware V001.0.12 with fs 14: the update stand-in offers fs 15
		AppTestSupport.idleUntil("firmware badge", () -> hub.moreMsgImage.getVisibility() == View.VISIBLE);
		// The flag is set by the firmware check that also turns the badge image visible.
		assertEquals("1", entry.info.get("IsCaremaUpgrade"));

		// Each pair is a view ID name and the short class name its click must start; names are
		// resolved at runtime with getIdentifier.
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
			// getIdentifier returns 0 for an unknown name, and findViewById(0) then gives null, so
			// a renamed ID fails here.
			int id = hub.getResources().getIdentifier(r[0], "id", hub.getPackageName());
			assertEquals(r[0], View.VISIBLE, hub.findViewById(id).getVisibility());
			assertEquals(r[0], r[1], clickOpens(hub, id));
		}
		// After the clicks, which include the alarm-picture screen, the stored count is back at
		// "0".
		assertEquals("0", entry.info.get("MessageNumber"));

		// leaving the hub hands the SDK's config replies back to the service
		hub.findViewById(R.id.btn_back).performClick();
		assertTrue(hub.isFinishing());
		// Only destroy restores the service's listener, so the controller must run the hub to the
		// end of its lifecycle.
		hubScreen.pause().stop().destroy();
		assertSame(serviceListener, entry.sdk.GetcfgCompletionListener());
	}

	/** Unbinds through the hub's confirm dialog (confirm is the negative button); returns the hub. */
	Activity_CameraOperator unbind()
	{
		Activity_CameraOperator hub = openHub();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.btn_deleteDevice).getVisibility());
		hub.findViewById(R.id.btn_deleteDevice).performClick();
		// The latest dialog is the confirm one just shown by the delete button.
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
		// Unbinding as the admin leaves the camera without an admin in the cloud.
		assertNull(StandIns.cloud.admin(CAM));
		assertEquals(0, ((ListView) AppTestSupport.main.get().findViewById(R.id.device_list)).getAdapter().getCount());
		// Called here to close the app and reset state between the two scenarios; @After calls it
		// once more at the end.
		tearDown();

		// A second user becomes admin and the test user only holds a share, so the hub must treat
		// it as a shared camera.
		StandIns.cloud.addUser("13900000009", "other1");
		StandIns.cloud.bindCamera(CAM, "13900000009");
		StandIns.cloud.shareCamera(CAM, PHONE);
		assertEquals("0", listedOnline().info.get("IsAdmin"));
		hub = unbind();
		// These three entries are hidden for a shared user, while unbind stays offered.
		for (int id : new int[] {R.id.deviceoperator_deviceParms, R.id.deviceoperator_sharedevice, R.id.deviceoperator_downloadRecord})
			assertEquals(View.GONE, hub.findViewById(id).getVisibility());
		AppTestSupport.idleUntil("shared camera left the list", () -> MainActivity.cameraList.isEmpty());
		// A shared user's unbind removes only the share; the admin binding stays.
		assertTrue(StandIns.cloud.sharedUsers(CAM).isEmpty());
		assertEquals("13900000009", StandIns.cloud.admin(CAM));
	}


	@Test
	public void loginParamsStoredThenTheServiceLogsInAgain() throws Exception
	{
		// The default camera is stopped and one with admin password "4321" started, while the app
		// still holds "9999" (asserted below), so the first login is refused and IsOnline becomes
		// "-1".
		StandIns.stopCameras();
		camera = StandIns.startCamera(new CameraServer(CAM, "127.0.0.1", 9003, 0, 5555, "admin", "4321"));
		StandIns.cloud.bindCamera(CAM, PHONE);
		DeviceEntry entry = listed();
		AppTestSupport.idleUntil("password refused", () -> "-1".equals(entry.info.get("IsOnline")));
		Activity_CaremaInfoModify modify = open(openHub(), R.id.deviceoperator_loginParms, Activity_CaremaInfoModify.class);
		assertEquals(CAM, modify.wanIdEdit.getText().toString());
		// The camera ID can't be edited here; only title and password change.
		assertFalse(modify.wanIdEdit.isEnabled());
		assertEquals("9999", modify.passwordEdit.getText().toString());
		modify.camTitleEdit.setText("Hall");
		modify.passwordEdit.setText("4321");
		modify.findViewById(R.id.btn_done).performClick();
		assertTrue(modify.isFinishing());
		// The row is read straight from the database to show that done stored both fields.
		DeviceInfo row = new DeviceDbHelper(modify).getWanDeviceData(CAM);
		assertEquals("Hall", row.customName);
		assertEquals("4321", row.camPwd);
		assertEquals("Hall", entry.info.get("customName"));
		// "0" means the service reset the camera's state after the new parameters; the next check
		// then logs in with "4321".
		AppTestSupport.idleUntil("service took the new parameters", () -> "0".equals(entry.info.get("IsOnline")));
		serviceChecks();
		AppTestSupport.idleUntil("logged in again", () -> "1".equals(entry.info.get("IsGetVersionSuccessful")));
	}

	/** Receive-picture screen from the hub: switch and window set, done; returns the stored row. */
	DeviceInfo setPictureWindow(Activity_CameraOperator hub, boolean on, int startMinutes, int endMinutes)
	{
		Activity_ReceivePictureSetting screen = open(hub, R.id.deviceoperator_recePictureSetting, Activity_ReceivePictureSetting.class);
		SlideSwitchView slide = (SlideSwitchView) screen.findViewById(R.id.convert_slideSwitch);
		// performClick flips the switch, so it is clicked only when its state differs from the
		// wanted one.
		if (slide.isChecked() != on)
			slide.performClick();
		// The time pickers are shown only while receiving is on.
		assertEquals(on ? View.VISIBLE : View.INVISIBLE, screen.findViewById(R.id.lin_time_Setting).getVisibility());
		TimePicker start = (TimePicker) screen.findViewById(R.id.start_timePicker), end = (TimePicker) screen.findViewById(R.id.end_timePicker);
		// Minutes of the day are split into hour and minute, e.g. 1439 gives 23:59 and 930 gives
		// 15:30.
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
		// idleUntil keeps running queued main-looper work while the wall clock passes, so
		// background replies are still handled during the wait.
		AppTestSupport.idleUntil("time", () -> System.currentTimeMillis() >= end);
	}

	@Test
	public void alarmPictureWindowStoredAndHandedToTheSdk() throws Exception
	{
		StandIns.cloud.bindCamera(CAM, PHONE);
		DeviceEntry entry = listedOnline();
		serviceChecks(); // subscribes to the camera's alarm stream
		// Pictures are only pushed once the service holds exactly one alarm connection to the
		// camera.
		AppTestSupport.idleUntil("alarm stream", () -> camera.alarmClients() == 1);
		Activity_CameraOperator hub = openHub();
		// the time of day as the app reads it (android.text.format.Time, on Robolectric's clock)
		Time now = new Time();
		now.setToNow();
		// Minute of the day from the same clock the app reads, e.g. 14:30 gives 870.
		int minute = now.hour * 60 + now.minute;

		assertEquals("0", setPictureWindow(hub, false, 0, 1439).isReceivePicture);
		assertEquals("0", entry.info.get("Is_ReceivePicture"));
		// Pushed while receiving is off; the count must stay at "0".
		camera.pushPictureNames("20240101120000.jpg");
		// a window that has not begun yet
		DeviceInfo row = setPictureWindow(hub, true, (minute + 60) % 1440, (minute + 120) % 1440);
		assertEquals("1", row.isReceivePicture);
		assertEquals(String.valueOf((minute + 60) % 1440), row.receivePictureStartTime);
		camera.pushPictureNames("20240101120000.jpg");
		// A picture that is never counted can't be polled for, so the test waits a fixed 1.5 s and
		// then checks the count is still "0".
		waitMillis(1500);
		assertEquals("0", entry.info.get("MessageNumber"));

		// a window across now (it may pass midnight)
		row = setPictureWindow(hub, true, (minute + 1380) % 1440, (minute + 60) % 1440);
		assertEquals(String.valueOf((minute + 60) % 1440), row.receivePictureEndTime);
		camera.pushPictureNames("20240101120000.jpg");
		AppTestSupport.idleUntil("picture received", () -> "1".equals(entry.info.get("MessageNumber")));
	}


	// ---- advanced settings ----

	/** The advanced settings of the listed camera, reached through the hub, with both switches read. */
	Activity_CameraAdvancedSetting advanced()
	{
		Activity_CameraAdvancedSetting screen = open(openHub(), R.id.deviceoperator_deviceParms, Activity_CameraAdvancedSetting.class);
		// Both parameters come from the camera on a background thread; the idle after it runs the
		// switch updates posted to the main thread.
		AppTestSupport.idleUntil("switches read", () -> screen.alarmOutputParm != null && screen.videoFormatParm != null);
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** The dialog that a click on the view opens (after the camera's reply). */
	static Dialog dialogAfter(Activity activity, int id)
	{
		// The previous latest dialog is remembered so that a dialog still showing from an earlier
		// click does not end the wait.
		Dialog before = ShadowDialog.getLatestDialog();
		activity.findViewById(id).performClick();
		AppTestSupport.idleUntil("dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog, int id)
	{
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void versionsShownAndExported() throws Exception
	{
		StandIns.cloud.bindCamera(CAM, PHONE);
		listedOnline();
		Activity_CameraAdvancedSetting screen = advanced();
		Dialog versions = dialogAfter(screen, R.id.view_Device_info);
		assertTrue(text(versions, R.id.UBoot_version).endsWith("2.6.37"));
		assertTrue(text(versions, R.id.bios_version).endsWith("1.0"));
		assertTrue(text(versions, R.id.software_version).endsWith(camera.param("softwareversion")));
		versions.findViewById(R.id.put_out_info_ok).performClick();
		// The export writes into ART/VersionInfo on external storage, and the test expects exactly
		// one file there.
		File[] files = new File(Environment.getExternalStorageDirectory(), "ART/VersionInfo").listFiles();
		assertEquals(1, files.length);
		// The name is the camera ID followed by a four-digit group and five two-digit groups
		// joined by underscores.
		assertTrue(files[0].getName().matches(CAM + "\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.txt"));
		// Three key:value lines, each ended by CRLF, in kernel, BIOS, software order.
		assertEquals("kernelversion:2.6.37\r\nbiosversion:1.0\r\nsoftwareversion:" + camera.param("softwareversion") + "\r\n",
				new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
		// The toast is posted to the main looper, so it is run before reading.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Exported to " + files[0].getPath(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cameraParamsReadAndWrittenThroughTheDialogs()
	{
		StandIns.cloud.bindCamera(CAM, PHONE);
		listedOnline();
		Activity_CameraAdvancedSetting screen = advanced();

		Dialog stream = dialogAfter(screen, R.id.change_DeviceNetparms);
		Spinner rate = (Spinner) stream.findViewById(R.id.Choose_framerate);
		// The frame-rate spinner shows the rate, while the camera stores the index: selecting item
		// 3 ("15") makes framerate1 "3".
		assertEquals("25", rate.getSelectedItem());
		assertEquals("2048", text(stream, R.id.Choose_bitrate));
		rate.setSelection(3);
		// Idling lets the spinner's selection listener run before the dialog is confirmed.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) stream.findViewById(R.id.Choose_bitrate)).setText("1024");
		stream.findViewById(R.id.change_image_ok).performClick();
		AppTestSupport.idleUntil("stream set", () -> "3".equals(camera.param("framerate1")) && "1024".equals(camera.param("bitrate1")));
		// Reopening reads the values back from the camera, not from the earlier dialog.
		stream = dialogAfter(screen, R.id.change_DeviceNetparms);
		assertEquals("15", ((Spinner) stream.findViewById(R.id.Choose_framerate)).getSelectedItem());
		assertEquals("1024", text(stream, R.id.Choose_bitrate));
		stream.findViewById(R.id.change_image_cancel).performClick();

		Dialog format = dialogAfter(screen, R.id.changePicFormat);
		Spinner formats = (Spinner) format.findViewById(R.id.ChoosePicFormat);
		// Format index 0 is 640x480 and index 1 is 320x240; the camera stores the index "1".
		assertEquals("640x480", formats.getSelectedItem());
		formats.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		format.findViewById(R.id.changePicOK).performClick();
		AppTestSupport.idleUntil("format set", () -> "1".equals(camera.param("alarmjpgformart")));
		format = dialogAfter(screen, R.id.changePicFormat);
		assertEquals("320x240", ((Spinner) format.findViewById(R.id.ChoosePicFormat)).getSelectedItem());
		format.findViewById(R.id.changePicCancle).performClick();

		Dialog ap = dialogAfter(screen, R.id.change_wifi_password);
		// The AP dialog shows the camera's current AP name and password before they are edited.
		assertEquals("IPCAM_AP", text(ap, R.id.Enter_wifiname));
		assertEquals("12345678", text(ap, R.id.Enter_wifipassword));
		((EditText) ap.findViewById(R.id.Enter_wifiname)).setText("HallCam");
		((EditText) ap.findViewById(R.id.Enter_wifipassword)).setText("abcdefgh");
		((EditText) ap.findViewById(R.id.ReEnter_wifipassword)).setText("abcdefgh");
		ap.findViewById(R.id.wifi_change_ok).performClick();
		AppTestSupport.idleUntil("AP set", () -> "HallCam".equals(camera.param("wifiapname")) && "abcdefgh".equals(camera.param("wifiappas")));
		ap = dialogAfter(screen, R.id.change_wifi_password);
		assertEquals("HallCam", text(ap, R.id.Enter_wifiname));
		ap.findViewById(R.id.wifi_change_cancel).performClick();

		// the admin password last: the app keeps using the stored one (login parameters change it)
		screen.findViewById(R.id.change_Device_password).performClick();
		// No camera read comes before this dialog, so it is taken straight after the click without
		// waiting.
		Dialog pwd = ShadowDialog.getLatestDialog();
		((EditText) pwd.findViewById(R.id.Enter_password)).setText("5678");
		((EditText) pwd.findViewById(R.id.ReEnter_password)).setText("5678");
		pwd.findViewById(R.id.input_pwd_ok).performClick();
		// Only the camera's admin password changes; the app's stored one is left alone.
		AppTestSupport.idleUntil("admin password set", () -> "5678".equals(camera.password("admin")));
		assertFalse(pwd.isShowing());
	}

	@Test
	public void apAndAlarmOutputSwitchesReadAndWritten()
	{
		// With wifimode "0" both switches start unchecked.
		camera.setParam("wifimode", "0");
		StandIns.cloud.bindCamera(CAM, PHONE);
		listedOnline();
		Activity_CameraAdvancedSetting screen = advanced();
		assertFalse(screen.s_switch.isChecked());
		assertFalse(screen.s_switch2.isChecked());
		screen.s_switch.performClick();
		screen.s_switch2.performClick();
		// Only bit 0 of exttriggeroutput.home is checked, e.g. 3 & 1 = 1.
		AppTestSupport.idleUntil("switches set", () -> "1".equals(camera.param("wifimode")) && "1".equals(camera.param("wifienable"))
				&& (Integer.parseInt(camera.param("exttriggeroutput.home")) & 1) == 1);
		screen.findViewById(R.id.btn_back).performClick();
		// Leaving and opening the screen again rereads both switches from the camera.
		screen = advanced();
		assertTrue(screen.s_switch.isChecked());
		assertTrue(screen.s_switch2.isChecked());
	}

	@Test
	public void rebootAndFactoryReset()
	{
		StandIns.cloud.bindCamera(CAM, PHONE);
		listedOnline();
		Activity_CameraAdvancedSetting screen = advanced();
		screen.findViewById(R.id.reboot).performClick();
		// Reboot sends the user back to MainActivity and closes this screen.
		assertEquals(MainActivity.class.getName(), AppTestSupport.nextStarted(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
		AppTestSupport.idleUntil("camera rebooted", () -> camera.reboots() == 1);

		// The bitrate is moved off its default so the reset shows up as a return to "2048".
		camera.setParam("bitrate1", "512");
		screen = advanced();
		screen.findViewById(R.id.reset).performClick();
		assertEquals(MainActivity.class.getName(), AppTestSupport.nextStarted(screen).getComponent().getClassName());
		AppTestSupport.idleUntil("camera reset", () -> camera.resets() == 1);
		assertEquals("2048", camera.param("bitrate1"));
	}

	@Test
	public void onlineUpgradeRunsTo100()
	{
		// A slow upgrade leaves time to see progress between 0 and 100.
		camera.upgradeMillis = 2500;
		StandIns.cloud.bindCamera(CAM, PHONE);
		DeviceEntry entry = listedOnline();
		Activity_CameraAdvancedSetting screen = advanced();
		// On this cloud camera only the online check is offered; the AP test sees the reverse.
		assertEquals(View.GONE, screen.findViewById(R.id.local_upgrade).getVisibility());
		AlertDialog offer = (AlertDialog) dialogAfter(screen, R.id.check_upgrade);
		assertEquals("Firmware V001.0.12 file system 15\nFixes", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog progress = screen.progressMsgDialog;
		assertTrue(progress.isShowing());
		int[] between = {0};
		Intent next = null;
		// Polls every 50 ms for up to 15 s until the screen starts an activity; on timeout next
		// stays null and the next assertion throws.
		for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end;)
		{
			waitMillis(50);
			if (progress.getProgress() > 0 && progress.getProgress() < 100)
				between[0]++;
			next = shadowOf(screen).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(between[0] > 0);
		// Only the file system is newer, so the camera gets one "filesystem@" request naming the
		// fs image.
		assertEquals(Arrays.asList("filesystem@http://www.update-server.example/ipncVersionInfo/V001.0.12/fs.img"), camera.upgrades());
		// The camera is shown offline while it upgrades.
		assertEquals("0", entry.info.get("IsOnline"));
		AppTestSupport.idleUntil("progress closed", () -> !progress.isShowing());
	}

	static ListView listIn(View view)
	{
		// Depth-first search of the view tree; returns the first ListView found, or null if there
		// is none.
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				ListView found = listIn(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** Local upgrade: a zip (version.xml, fs.img) picked in the file dialog; returns the dialog that follows. */
	static AlertDialog pickZip(Activity_CameraAdvancedSetting screen, byte[] image) throws Exception
	{
		// The version file names fs.img with its byte length, e.g. a 150000-byte image gives
		// "fs.img@150000".
		return pickZip(screen, image, "<info><fsversionnum>15</fsversionnum><fsparam>fs.img@" + image.length
				+ "</fsparam><updateE>Local file system 15</updateE></info>");
	}

	static AlertDialog pickZip(Activity_CameraAdvancedSetting screen, byte[] image, String version) throws Exception
	{
		// The zip goes to the root of external storage so the file dialog can list it.
		File zip = new File(Environment.getExternalStorageDirectory(), "fw.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
		{
			out.putNextEntry(new ZipEntry("version.xml"));
			out.write(version.getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("fs.img"));
			out.write(image);
		}
		Dialog picker = dialogAfter(screen, R.id.local_upgrade);
		// The dialog is used only once the screen has read the camera's firmware numbers, which it
		// compares with the zip's.
		AppTestSupport.idleUntil("firmware numbers read", () -> screen.grayTemp > 0);
		ListView files = listIn(picker.getWindow().getDecorView());
		int row = 0;
		// Rows are matched on their text; if fw.zip is missing, the loop runs past the end and
		// throws.
		while (!files.getAdapter().getItem(row).toString().contains("name=fw.zip"))
			row++;
		// Dialogs already shown are counted so that only those opened by the pick are looked at.
		int before = ShadowDialog.getShownDialogs().size();
		files.performItemClick(null, row, row);
		AlertDialog[] answer = new AlertDialog[1];
		// the unzip progress is shown from the main thread, the answer from the upgrade thread: either may come first
		AppTestSupport.idleUntil("upgrade answer", () -> {
			java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
			// Math.min keeps the subList start within bounds if the shown list is shorter than
			// before.
			for (Dialog d : shown.subList(Math.min(before, shown.size()), shown.size()))
				if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing())
					answer[0] = (AlertDialog) d;
			return answer[0] != null;
		});
		return answer[0];
	}

	@Test
	public void localUpgradeFromAZip() throws Exception
	{
		// the phone is on the camera's own WiFi: the list holds the AP camera at MainActivity.defaultIp
		ReceiveMsgService.networkType = NetworkState.AP;
		DeviceEntry entry = listedOnline();
		// The AP camera counts as not public, which is what offers the local upgrade.
		assertEquals("0", entry.info.get("IsPublic"));
		// A repeating byte pattern, so the byte-for-byte compare below catches truncation or
		// reordering.
		byte[] image = new byte[150000];
		for (int i = 0; i < image.length; i++)
			image[i] = (byte) (i * 7);
		Activity_CameraAdvancedSetting screen = advanced();
		// On the camera's own WiFi the online check is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.check_upgrade).getVisibility());
		AlertDialog offer = pickZip(screen, image);
		assertEquals("Local file system 15", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = AppTestSupport.nextStarted(screen);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		AppTestSupport.idleUntil("image stored by the camera", () -> camera.uploadedFiles().size() == 1);
		assertTrue(Arrays.equals(image, Files.readAllBytes(camera.uploadedFiles().get(0).toPath())));
		assertEquals("fs.img", camera.uploadedFiles().get(0).getName());
		// The unzipped files are removed once the upload has ended.
		assertFalse(new File(ReceiveMsgService.storagePath, "UpgradeFiles").exists());
	}

	@Test
	public void localUpgradeRefusedOnAnOldFileSystem() throws Exception
	{
		// File system 2 is too old for a local upgrade, so the answer is the not-supported message
		// and nothing is sent.
		camera.setParam("fsversionnum", "2"); // kernelversionnum stays 3
		ReceiveMsgService.networkType = NetworkState.AP;
		listedOnline();
		AlertDialog answer = pickZip(advanced(), new byte[1000]);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.String_DeviceDetailSetting_LocalUpgrade_NotSupport),
				shadowOf(answer).getMessage().toString());
		answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(camera.uploadedFiles().isEmpty());
	}

	@Test
	public void localUpgradeWithABrokenVersionFileStillAnswers() throws Exception
	{
		ReceiveMsgService.networkType = NetworkState.AP;
		listedOnline();
		// A version file cut off mid-tag still yields an answer, the no-upgrade-needed message,
		// and nothing is uploaded.
		AlertDialog answer = pickZip(advanced(), new byte[1000], "<info><fsversionnum>15");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.String_DeviceDetailSetting_Upgrade_Dialog_NoNeed),
				shadowOf(answer).getMessage().toString());
		assertTrue(camera.uploadedFiles().isEmpty());
	}

	@Test
	public void aSetThatTheCameraRefusesLeavesItsValue()
	{
		StandIns.cloud.bindCamera(CAM, PHONE);
		listedOnline();
		Activity_CameraAdvancedSetting screen = advanced();
		Dialog stream = dialogAfter(screen, R.id.change_DeviceNetparms);
		((EditText) stream.findViewById(R.id.Choose_bitrate)).setText("fast");
		stream.findViewById(R.id.change_image_ok).performClick();
		String failed = screen.getString(R.string.String_DeviceDetailSetting_modifyfailed);
		AppTestSupport.idleUntil("refusal shown", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2048", camera.param("bitrate1"));
		assertEquals("2048", text(dialogAfter(screen, R.id.change_DeviceNetparms), R.id.Choose_bitrate));
	}

	static void versionXml(File root, int kernel, int fs) throws Exception
	{
		File dir = new File(root, "ipncVersionInfo/V001.0.12");
		dir.mkdirs();
		Files.write(new File(dir, "version.xml").toPath(), ("<info><kernelversionnum>" + kernel + "</kernelversionnum>"
				+ "<kernelparam>http://www.update-server.example/ipncVersionInfo/V001.0.12/kernel.img</kernelparam>"
				+ "<fsversionnum>" + fs + "</fsversionnum>"
				+ "<fsparam>http://www.update-server.example/ipncVersionInfo/V001.0.12/fs.img</fsparam>"
				+ "<updateE>kernel " + kernel + " fs " + fs + "</updateE></info>").getBytes(StandardCharsets.UTF_8));
		for (String image : new String[] {"kernel.img", "fs.img"})
			Files.write(new File(dir, image).toPath(), ("image " + image).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void firmwareCheckOffersWhatIsNewer() throws Exception
	{
		// A fresh temporary root, so only the files written here are offered.
		File root = Files.createTempDirectory("update").toFile();
		StandIns.update.root = root;
		// Same numbers as the camera, so no upgrade: the flag ends at "0" and the hub's badge
		// image stays invisible.
		versionXml(root, 3, 14); // the camera's own numbers
		camera.upgradeMillis = 300;
		StandIns.cloud.bindCamera(CAM, PHONE);
		DeviceEntry entry = listedOnline();
		Activity_CameraOperator hub = openHub();
		AppTestSupport.idleUntil("firmware checked", () -> "0".equals(entry.info.get("IsCaremaUpgrade")));
		assertEquals(View.INVISIBLE, hub.moreMsgImage.getVisibility());
		Activity_CameraAdvancedSetting screen = open(hub, R.id.deviceoperator_deviceParms, Activity_CameraAdvancedSetting.class);
		AlertDialog answer = (AlertDialog) dialogAfter(screen, R.id.check_upgrade);
		assertEquals(screen.getString(R.string.String_DeviceDetailSetting_Upgrade_Dialog_NoNeed), shadowOf(answer).getMessage().toString());
		answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// kernel and file system both newer: one upgrade of both, the camera fetches both images
		versionXml(root, 4, 15);
		AlertDialog offer = (AlertDialog) dialogAfter(screen, R.id.check_upgrade);
		assertEquals("kernel 4 fs 15", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), AppTestSupport.nextStarted(screen).getComponent().getClassName());
		assertEquals(Arrays.asList("all@http://www.update-server.example/ipncVersionInfo/V001.0.12/fs.img"
				+ "@http://www.update-server.example/ipncVersionInfo/V001.0.12/kernel.img"), camera.upgrades());

	}
}
