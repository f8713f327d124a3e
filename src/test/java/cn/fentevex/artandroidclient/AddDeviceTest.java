/*
 * Robolectric tests that drive the add-camera screens against the StandIns cloud and camera
 * servers. A scanned or typed id goes from Activity_ScanQR or Activity_CameraOfAddNew to
 * Activity_AddDeviceCheckOnline, which either binds the camera and lists it in
 * MainActivity.cameraList or branches to WiFi setup. Each test starts logged in, and every
 * controller created through build goes into screens so that tearDown can close it. Asynchronous
 * results are awaited by idling the main looper until a condition holds.
 */
package cn.fentevex.artandroidclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;

import cn.fentevex.artandroidclientservice.NetworkState;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.model.DeviceAddInfo;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.prefs.AddInfoPrefs;
import cn.fentevex.qrcode.encoding.QRCodeEncoder;
import cn.fentevex.stubs.CameraServer;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** Adding a camera: QR from the preview or a picture, manual entry, online check and bind, WiFi setup, AP cameras. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest
{
	/**
	 * setUp logs in with PHONE and PWD; CAM is the camera id that most tests bind, and its AP is
	 * expected to be named "ART_IPNC-" plus this id.
	 */
	static final String PHONE = "13800000001", PWD = "secret1", CAM = "100002";

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.standIns();
		AppTestSupport.loggedIn(PHONE, PWD);
		// cameraList and networkType are static and would carry over from an earlier test, so both
		// are reset before each run.
		MainActivity.cameraList.clear();
		ReceiveMsgService.networkType = NetworkState.WIFI;
	}

	/**
	 * Filled in creation order by build, and directly by the AP screen test.
	 */
	final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/** Closes the screens that the test opened (their timers, threads and receivers stop with them). */
	@After
	public void tearDown()
	{
		AppTestSupport.closeScreens(screens);
	}

	<T extends Activity> T build(Class<T> type, Intent intent)
	{
		// setup() takes the activity from create through resume before it is returned; recording
		// the controller is what lets tearDown close it.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		screens.add(c);
		return c.get();
	}

	Activity_ScanQR scanScreen()
	{
		return build(Activity_ScanQR.class, new Intent());
	}

	static void menu(Activity_ScanQR scan, int item)
	{
		// The done button opens the scan screen's popup menu; its listener is then called directly
		// with the item found by id, just as a tap on that entry would do.
		scan.findViewById(R.id.btn_done).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
	}

	/** The screen that the activity opened, built from the intent it started. */
	<T extends Activity> T opened(Activity from, Class<T> type)
	{
		// Fails if the started activity has a different class, then builds that screen from the
		// exact intent so that its extras reach it.
		Intent next = AppTestSupport.nextStarted(from);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return build(type, next);
	}

	Activity_AddDeviceCheckOnline scanned(String text)
	{
		Activity_ScanQR scan = scanScreen();
		// Passing text straight to processScanResult skips camera and picture decoding.
		scan.processScanResult(text);
		return opened(scan, Activity_AddDeviceCheckOnline.class);
	}

	static void boundAndListed(String cam, String admin)
	{
		// Binding and the list refresh are asynchronous, so the looper is idled until exactly one
		// entry with this CameraID is listed; the cloud is then asked which phone administers the
		// camera.
		AppTestSupport.idleUntil("bound and listed", () -> MainActivity.cameraList.size() == 1
				&& cam.equals(MainActivity.cameraList.get(0).info.get("CameraID")));
		assertEquals(admin, StandIns.cloud.admin(cam));
	}

	static void awaitVisible(String what, View v)
	{
		AppTestSupport.idleUntil(what, () -> v.getVisibility() == View.VISIBLE);
	}

	static BitMatrix qr(String text, int w, int h) throws Exception
	{
		return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
	}

	/** The owner opens sharing of the camera on the cloud (as the share screen's switch does). */
	static void ownerSharing(String owner) throws Exception
	{
		StandIns.cloud.addUser(owner, "other1");
		StandIns.cloud.bindCamera(CAM, owner);
		// Opening and closing the stream sends the request that turns sharing on (value=1) for CAM
		// under the owner's number; the response is never read.
		new java.net.URL("http://www.camera-server.example/ipnc/php/phone_user.php?clienttype=useroperator&phonenumber="
				+ owner + "&ipncid=" + CAM + "&value=1").openStream().close();
	}

	static void wifiAround(String... ssids)
	{
		List<ScanResult> list = new ArrayList<ScanResult>();
		// Every network gets the same BSSID, WPA2 capabilities, -50 dBm level and 2412 MHz
		// frequency; only the SSID differs.
		for (String s : ssids)
			list.add(ShadowScanResult.newInstance(s, "00:11:22:33:44:55", "[WPA2-PSK]", -50, 2412));
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService("wifi");
		// The shadow WifiManager returns this list from later scans, so screens that search for
		// the camera's AP see exactly these SSIDs.
		shadowOf(wifi).setScanResults(list);
	}

	@Test
	public void qrFromCameraPreviewBindsCamera() throws Exception
	{
		StandIns.startCamera(CAM);
		Activity_ScanQR scan = scanScreen();
		// the system creates the preview surface
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.capture_preview)).getFakeSurfaceHolder();
		// The callbacks are copied into a new list before each one receives surfaceCreated, so the
		// loop does not iterate the holder's own collection while the callbacks run.
		for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks()))
			cb.surfaceCreated(holder);
		// Reflection reads the manager's private camera field, because the frame has to be
		// injected through the shadow of that same Camera object.
		Field f = scan.getCameraManager().getClass().getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(scan.getCameraManager());
		assertTrue(shadowOf(camera).isPreviewing());
		// a landscape NV21 frame whose picture, turned upright, shows the code inside the crop rectangle
		Point size = scan.getCameraManager().getCameraResolution();
		int w = size.x, h = size.y;
		// The crop rectangle is in upright coordinates, so it is clipped to h by w, the frame's
		// size after a quarter turn; intersect returns false when there is no overlap.
		Rect crop = new Rect(scan.getCropRect());
		assertTrue(crop.intersect(0, 0, h, w));
		int side = Math.min(crop.width(), crop.height());
		BitMatrix code = qr("ID:" + CAM + ":3", side, side);
		// An NV21 frame holds w*h luma bytes followed by w*h/2 chroma bytes, so 640x480 would give
		// 460800 bytes; filling it with 0xFF makes the whole picture white.
		byte[] frame = new byte[w * h * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 0xFF);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
			{
				// A clockwise quarter turn moves frame pixel (x, y) to upright column h-1-y and
				// row x, and subtracting the crop origin gives the code module. For example, with
				// h = 480 and crop.left = 100, frame row y = 300 lands in code column 79.
				int col = h - 1 - y - crop.left, row = x - crop.top;
				if (col >= 0 && row >= 0 && col < side && row < side && code.get(col, row))
					frame[x + y * w] = 0;
			}
		// Delivering the frame through the shadow runs the screen's preview callback; the test
		// then expects the check-online screen to open.
		shadowOf(camera).invokePreviewCallback(frame);
		Activity_AddDeviceCheckOnline online = opened(scan, Activity_AddDeviceCheckOnline.class);
		DeviceAddInfo saved = new AddInfoPrefs(scan).ReadAddInfo();
		assertEquals(CAM, saved.cameraId);
		// The short three-field code carries no AP name, so the saved name is built from the id;
		// the seven-field form in the picture test carries its own.
		assertEquals("ART_IPNC-" + CAM, saved.apWifiName);
		boundAndListed(CAM, PHONE);
		awaitVisible("online success", online.scanSuccessMsg);
		assertEquals(View.VISIBLE, online.recordButton.getVisibility());
		assertEquals("1", MainActivity.cameraList.get(0).info.get("IsAdmin"));
	}

	@Test
	public void qrPictureFileBindsCamera() throws Exception
	{
		StandIns.startCamera(CAM);
		// the 7-field form carries the camera's own AP name and password
		BitMatrix code = qr("ID:" + CAM + ":a:b:CamAp:apsecret:7", 300, 300);
		// The code is drawn with java.awt into an RGB image, black for set modules and white for
		// the rest, then written as the PNG that the picker result points to.
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 300; y++)
				img.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
		File png = File.createTempFile("qrcode", ".png");
		javax.imageio.ImageIO.write(img, "png", png);
		Activity_ScanQR scan = scanScreen();
		menu(scan, R.id.action_submenu_add_qrfile);
		// The app wraps its ACTION_GET_CONTENT request in a chooser, so the actual request is read
		// from EXTRA_INTENT.
		Intent chooser = shadowOf(scan).getNextStartedActivity();
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(scan).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Activity_AddDeviceCheckOnline online = opened(scan, Activity_AddDeviceCheckOnline.class);
		DeviceAddInfo saved = new AddInfoPrefs(scan).ReadAddInfo();
		assertEquals("CamAp", saved.apWifiName);
		assertEquals("apsecret", saved.apWifiPwd);
		boundAndListed(CAM, PHONE);
		awaitVisible("online success", online.scanSuccessMsg);
	}

	@Test
	public void pictureWithoutCodeOnlyTellsSo() throws Exception
	{
		File png = File.createTempFile("blank", ".png");
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(100, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
		javax.imageio.ImageIO.write(img, "png", png);
		Activity_ScanQR scan = scanScreen();
		menu(scan, R.id.action_submenu_add_qrfile);
		Intent chooser = shadowOf(scan).getNextStartedActivity();
		shadowOf(scan).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		String msg = scan.getString(R.string.String_qrScreen_pictureErr);
		// The looper is idled until the no-code message is the latest toast; after that, no next
		// screen may have been started.
		AppTestSupport.idleUntil("no-code toast", () -> msg.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(scan).getNextStartedActivity());
	}

	@Test
	public void manualAddBindsCamera() throws Exception
	{
		StandIns.startCamera(CAM);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		MainActivity main = build(MainActivity.class, new Intent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_add_cam).performClick();
		Activity_ScanQR scan = opened(main, Activity_ScanQR.class);
		menu(scan, R.id.action_submenu_add_handle);
		Activity_CameraOfAddNew add = opened(scan, Activity_CameraOfAddNew.class);
		((EditText) add.findViewById(R.id.editTextCamTitle)).setText("Door");
		((EditText) add.findViewById(R.id.editTextWanID)).setText(CAM);
		((Spinner) add.findViewById(R.id.spinner_channel)).setSelection(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		add.findViewById(R.id.btn_done).performClick();
		Activity_AddDeviceCheckOnline online = opened(add, Activity_AddDeviceCheckOnline.class);
		boundAndListed(CAM, PHONE);
		awaitVisible("online success", online.scanSuccessMsg);
		DeviceEntry e = MainActivity.cameraList.get(0);
		assertEquals("Door", e.info.get("customName"));
		android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.device_list);
		AppTestSupport.idleUntil("in the camera list", () -> list.getAdapter().getCount() == 1);
		// Spinner position 0 is stored as channel "3", so the saved value is not the position
		// itself.
		assertEquals("3", e.info.get("channel"));
		// an empty field is refused with a message, and the form stays open
		((EditText) add.findViewById(R.id.editTextCamTitle)).setText("");
		add.findViewById(R.id.btn_done).performClick();
		assertEquals(add.getString(R.string.String_addwanLoginParms_inputEmpty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(add).getNextStartedActivity());
		assertFalse(add.isFinishing());
	}

	@Test
	public void qrTextInFormsTheCodeRejectsIsRefused() throws Exception
	{
		// A known record is saved first, so the check at the end can prove that refused texts
		// leave it unchanged.
		new AddInfoPrefs(RuntimeEnvironment.getApplication()).SaveAddInfo(
				new DeviceAddInfo("x", "1", "admin", "9999", "4", "1", "0", "ART_IPNC-1", "123456789"));
		Activity_ScanQR scan = scanScreen();
		String refused = scan.getString(R.string.String_qrScreen_scanfailed);
		// The inputs are empty text, a wrong prefix and two malformed ID: forms. Each must give
		// the scan-failed toast, and the text serves as the assertion message to show which input
		// failed.
		for (String text : new String[] {"", "XX:100002:3", "ID:100002:9", "ID:1:2:3:4:5:6:7:8:9"})
		{
			ShadowToast.reset();
			scan.processScanResult(text);
			assertEquals(text, refused, ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(scan).getNextStartedActivity());
		assertEquals("1", new AddInfoPrefs(scan).ReadAddInfo().cameraId);
		// a bare id, letters too, is the admin form
		scan.processScanResult("ABC" + CAM);
		assertEquals("ABC" + CAM, new AddInfoPrefs(scan).ReadAddInfo().cameraId);
		assertNotNull(shadowOf(scan).getNextStartedActivity());
	}

	@Test
	public void checkOnlineShowsWhyTheCloudRefused() throws Exception
	{
		// unknown to the cloud
		Activity_AddDeviceCheckOnline online = scanned("ID:999999:3");
		awaitVisible("not found", online.scanNotFindIdMsg);
		assertTrue(online.scanMessage.getText().toString().endsWith("999999"));
		// bound by another phone
		StandIns.cloud.addUser("13900000009", "other1");
		StandIns.cloud.bindCamera(CAM, "13900000009");
		StandIns.startCamera(CAM);
		online = scanned("ID:" + CAM + ":3");
		awaitVisible("bound elsewhere", online.unbindingHint);
		assertTrue(online.scanMessage.getText().toString().contains("13900000009"));
		online.unbindingHint.performClick();
		assertEquals(WebPageType.UNBINDING, Activity_WebView.pageType);
		assertEquals(Activity_WebView.class.getName(), shadowOf(online).getNextStartedActivity().getComponent().getClassName());
		// a share code whose owner has not opened sharing
		online = scanned("ID:" + CAM + ":9999:13900000009:5");
		awaitVisible("no permission", online.scanNotSharedMsg);
		// The refusal leaves everything as it was: the owner stays admin, no shared user is added,
		// and the phone lists no camera.
		assertEquals("13900000009", StandIns.cloud.admin(CAM));
		assertTrue(StandIns.cloud.sharedUsers(CAM).isEmpty());
		assertTrue(MainActivity.cameraList.isEmpty());
	}

	@Test
	public void offlineCameraLooksForItsAp() throws Exception
	{
		// CAM is registered on the cloud but no camera server is started for it.
		StandIns.cloud.addCamera(CAM);
		wifiAround("HomeNet");
		Activity_AddDeviceCheckOnline online = scanned("ID:" + CAM + ":3");
		// With only HomeNet around, the camera's AP is not found, so the no-AP layout and message
		// appear.
		awaitVisible("no camera AP", online.notWifiLayout);
		assertEquals(View.VISIBLE, online.scanNotWifiMsg.getVisibility());
		online.findViewById(R.id.btn_configuration_device).performClick();
		assertEquals(Activity_WiFiInfoOfCurrentConnet.class.getName(), shadowOf(online).getNextStartedActivity().getComponent().getClassName());
		// Once "ART_IPNC-"+CAM is among the scan results, the check screen goes straight to the
		// WiFi info screen and finishes itself without binding.
		wifiAround("HomeNet", "ART_IPNC-" + CAM);
		online = scanned("ID:" + CAM + ":3");
		opened(online, Activity_WiFiInfoOfCurrentConnet.class);
		assertTrue(online.isFinishing());
		assertNull(StandIns.cloud.admin(CAM));
		// a shared camera is added even while offline: its owner sets up its WiFi
		ownerSharing("13900000009");
		online = scanned("ID:" + CAM + ":9999:13900000009:5");
		awaitVisible("added, offline", online.scanAddSuccessOffline);
		assertTrue(StandIns.cloud.sharedUsers(CAM).contains(PHONE));
		assertNull(shadowOf(online).getNextStartedActivity());
	}

	/**
	 * Set by wifiSetupScreen so that the failure test can check this earlier screen was finished
	 * as well.
	 */
	Activity_WiFiInfoOfCurrentConnet info;

	Activity_WiFiConfigAddDevice wifiSetupScreen(String password)
	{
		StandIns.cloud.addCamera(CAM);
		wifiAround("Home Net", "ART_IPNC-" + CAM);
		Activity_AddDeviceCheckOnline online = scanned("ID:" + CAM + ":3");
		info = opened(online, Activity_WiFiInfoOfCurrentConnet.class);
		Spinner spinner = (Spinner) info.findViewById(R.id.wifi_name_spinner);
		// Two networks are around but only one is offered, so the camera's own AP is left out of
		// the router choice.
		assertEquals(1, spinner.getAdapter().getCount());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((EditText) info.findViewById(R.id.edit_wifipwd)).setText(password);
		info.findViewById(R.id.btn_done).performClick();
		return opened(info, Activity_WiFiConfigAddDevice.class);
	}

	static void wifiConnected(Activity a, int cmd)
	{
		// Sends the broadcast that the config screen listens for; the tests below use cmd 81 for
		// joining the camera's AP and 82 for returning to the router.
		Intent i = new Intent("android.provider.Telephony.MSG_ACTION_SERVICE_WIFICONNCET");
		i.putExtra("MSG_CMD_SERVICE_WIFICONNCET", cmd);
		a.sendBroadcast(i);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void wifiSetupReachesSuccess() throws Exception
	{
		Activity_WiFiConfigAddDevice config = wifiSetupScreen("homepass");
		// The space in "Home Net" is stored as "+", and the camera then receives
		// "Home+Net;homepass".
		assertEquals("Home+Net", config.wifiName);
		// the phone joins the camera's AP: the camera answers there
		CameraServer camera = StandIns.startCamera(CAM);
		wifiConnected(config, 81);
		AppTestSupport.idleUntil("WiFi sent to the camera", () -> Activity_WiFiConfigAddDevice.configState == ConfigState.CONFIGURED);
		assertTrue(camera.param("wifiapconfig"), camera.param("wifiapconfig").contains("Home+Net;homepass"));
		// back on the router: LAN search, then the bind
		wifiConnected(config, 82);
		boundAndListed(CAM, PHONE);
		awaitVisible("success", config.viewRecordButton);
		assertEquals(ConfigState.FINISHED, Activity_WiFiConfigAddDevice.configState);
		assertEquals(View.VISIBLE, config.scanSuccessMsg.getVisibility());
		config.exitConfig();
		assertTrue(config.isFinishing());
	}

	@Test
	public void wifiSetupFailureOpensHelpAndClosesAddScreens() throws Exception
	{
		Activity_WiFiConfigAddDevice config = wifiSetupScreen("homepass");
		// the camera's AP answers, but refuses the camera password
		StandIns.startCamera(new CameraServer(CAM, "127.0.0.1", 9003, 0, 5555, "admin", "changed"));
		wifiConnected(config, 81);
		String pwdErr = config.getString(R.string.String_wificonfigadddevice_pwdErr);
		AppTestSupport.idleUntil("password refused", () -> pwdErr.equals(ShadowToast.getTextOfLatestToast()));
		// The refusal alone leaves the state at CONFIGURING; only the router fallback below moves
		// it to a failure state.
		assertEquals(ConfigState.CONFIGURING, Activity_WiFiConfigAddDevice.configState);
		// the phone falls back to the router while the camera has no WiFi settings
		wifiConnected(config, 82);
		// Returning to the router while still CONFIGURING ends in CONFIGURATION_FAIL_2, whose help
		// page is configurationFail2.htm.
		assertEquals(ConfigState.CONFIGURATION_FAIL_2, Activity_WiFiConfigAddDevice.configState);
		Activity_SoftwareHelperConfigFailed help = opened(config, Activity_SoftwareHelperConfigFailed.class);
		assertEquals("file:///android_asset/configurationFail2.htm", shadowOf(help.helperWebView).getLastLoadedUrl());
		// Idling lets both finish requests run, so neither the config screen nor the WiFi info
		// screen stays open.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(config.isFinishing());
		assertTrue(info.isFinishing());
		assertNull(StandIns.cloud.admin(CAM));
	}

	@Test
	public void wifiInfoRefusesPasswordsTheCameraCannotTake() throws Exception
	{
		StandIns.cloud.addCamera(CAM);
		wifiAround("HomeNet", "ART_IPNC-" + CAM);
		Activity_WiFiInfoOfCurrentConnet info = opened(scanned("ID:" + CAM + ":3"), Activity_WiFiInfoOfCurrentConnet.class);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		EditText pwd = (EditText) info.findViewById(R.id.edit_wifipwd);
		pwd.setText("has space");
		info.findViewById(R.id.btn_done).performClick();
		assertEquals(info.getString(R.string.String_getcurrentconnetWifiInfo_pwdhasEmpty), ShadowToast.getTextOfLatestToast());
		pwd.setText("semi;colon");
		info.findViewById(R.id.btn_done).performClick();
		assertEquals(info.getString(R.string.String_getcurrentconnetWifiInfo_NameEllege), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void apCameraScreenOpensWifiPickerThenRecordOrReset() throws Exception
	{
		// Built directly rather than through build because the test needs the controller to replay
		// pause-to-resume cycles.
		ActivityController<Activity_CameraConnectAp> c = Robolectric.buildActivity(Activity_CameraConnectAp.class, new Intent()).setup();
		screens.add(c);
		Activity_CameraConnectAp ap = c.get();
		assertEquals(View.VISIBLE, ap.connectDeviceApLayout.getVisibility());
		ap.findViewById(R.id.btn_system_connect_ap).performClick();
		assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(ap).getNextStartedActivity().getAction());
		// back from the picker on the camera's AP
		ReceiveMsgService.networkType = NetworkState.AP;
		// The full pause-to-resume cycle stands for coming back from the system picker, and the
		// screen reacts to the new networkType on resume.
		c.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, ap.recordButton.getVisibility());
		ap.recordButton.performClick();
		assertEquals(Activity_CameraPlayRecord.class.getName(), shadowOf(ap).getNextStartedActivity().getComponent().getClassName());
		// back on another network: the reset help
		ReceiveMsgService.networkType = NetworkState.WIFI;
		c.pause().stop().restart().start().resume();
		assertEquals(View.INVISIBLE, ap.recordButton.getVisibility());
		assertEquals(View.VISIBLE, ap.resetDeviceLayout.getVisibility());
		ap.findViewById(R.id.tv_resest_device).performClick();
		assertEquals(View.VISIBLE, ap.resetHelpWebView.getVisibility());
		assertEquals("file:///android_asset/resesthelp.htm", shadowOf(ap.resetHelpWebView).getLastLoadedUrl());
	}

	@Test
	public void shareQrAddsTheCameraAsShared() throws Exception
	{
		String owner = "13900000009";
		ownerSharing(owner);
		StandIns.startCamera(CAM);
		// the form that the share screen (Activity_ZigbeeDeviceShare) encodes
		Bitmap shareCode = QRCodeEncoder.createQRCode("ID:" + CAM + ":9999:" + owner + ":5", 350, 350, null);
		File png = File.createTempFile("share", ".png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			shareCode.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Activity_ScanQR scan = scanScreen();
		// This runs, inline, the same steps a picked picture takes: decodeQrFile reads the PNG,
		// fixGbkText processes the text, and the result goes to processScanResult.
		scan.processScanResult(Activity_ScanQR.fixGbkText(Activity_ScanQR.decodeQrFile(png.getPath()).getText()));
		DeviceAddInfo saved = new AddInfoPrefs(scan).ReadAddInfo();
		// A share code saves isAdmin "0" along with the owner's number; the cloud keeps the owner
		// as admin while this phone becomes a shared user.
		assertEquals("0", saved.isAdmin);
		assertEquals(owner, saved.qrPhoneNumber);
		opened(scan, Activity_AddDeviceCheckOnline.class);
		boundAndListed(CAM, owner);
		assertTrue(StandIns.cloud.sharedUsers(CAM).contains(PHONE));
		assertEquals("0", MainActivity.cameraList.get(0).info.get("IsAdmin"));
	}
}
