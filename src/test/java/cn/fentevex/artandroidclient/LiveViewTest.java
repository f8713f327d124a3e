/*
 * Tests the live-view screen Activity_CameraPlayRecord against a CameraServer bound to the
 * logged-in phone. openFromRow follows the app's own path: it starts the camera, opens
 * MainActivity with the service, waits until the service marks the camera online and has read its
 * version, then clicks the row and builds the play screen from the started intent. The helpers
 * send taps and multi-finger touches to playSurface, wait on the main looper, and read snapshots
 * and Zigbee state. Assertions compare the app's state with what CameraServer recorded: open
 * streams, PTZ commands, parameters and sub-device values. tearDown destroys the play screen and
 * closes the app, then resets the static network type.
 */
package cn.fentevex.artandroidclient;

import static cn.fentevex.testutil.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentevex.artandroidclientservice.NetworkState;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.model.ZigbeeDeviceInfo;
import cn.fentevex.stubs.CameraServer;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Live view: a camera bound on the cloud is listed by MainActivity, logged in by the service, and its row
 * opens Activity_CameraPlayRecord, which plays the camera stand-in's MJPEG stream through the Vitamio stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest
{
	/**
	 * The phone and password are stored as the logged-in user, and CAM is bound to that phone in
	 * setUp.
	 */
	static final String PHONE = "13800000021", PWD = "secret21", CAM = "10021";
	CameraServer camera;
	/**
	 * Set by openFromRow. It stays null if a test fails before then, which tearDown checks.
	 */
	ActivityController<Activity_CameraPlayRecord> controller;
	Activity_CameraPlayRecord play;
	/**
	 * The camera's entry in MainActivity.cameraList. The service writes IsOnline and other state
	 * into it while the test runs.
	 */
	HashMap<String, String> info;

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.standIns();
		AppTestSupport.loggedIn(PHONE, PWD);
		StandIns.cloud.bindCamera(CAM, PHONE);
		camera = new CameraServer(CAM);
		ReceiveMsgService.networkType = NetworkState.WIFI;
	}

	@After
	public void tearDown()
	{
		// The screen is taken through pause, stop and destroy so that its stream and threads end
		// before the next test.
		if (controller != null)
			controller.pause().stop().destroy();
		// Cleared so that destroying the service does not start it again.
		ReceiveMsgService.restartOnDestroy = false;
		AppTestSupport.closeApp();
		ReceiveMsgService.networkType = NetworkState.WIFI;
	}

	/** From the start's state: the camera list loads, the service logs the camera in, its row opens the play screen. */
	void openFromRow() throws Exception
	{
		StandIns.startCamera(camera);
		// mainWithService(1) opens MainActivity with the service running and waits for one listed
		// camera.
		MainActivity main = AppTestSupport.mainWithService(1);
		info = MainActivity.cameraList.get(0).info;
		// The row click is only made after the service has logged the camera in and read its
		// version, which the play screen relies on.
		idleUntil("camera online, version read", () -> "1".equals(info.get("IsOnline")) && "1".equals(info.get("IsGetVersionSuccessful")));
		ListView list = (ListView) main.findViewById(R.id.device_list);
		// Makes the ListView create its row views, so that getChildAt(0) returns a row and not
		// null.
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.playRecordImageview).performClick();
		Intent open = AppTestSupport.nextStarted(main);
		assertEquals(Activity_CameraPlayRecord.class.getName(), open.getComponent().getClassName());
		controller = Robolectric.buildActivity(Activity_CameraPlayRecord.class, open).setup();
		play = controller.get();
		idleUntil("playing", () -> play.isPlaying);
	}

	void click(int id)
	{
		play.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A touch event on the video surface; xy holds x,y of each pointer. */
	void touch(int action, float... xy)
	{
		// Each pointer takes two floats, so four values give two pointers, with ids 0 and 1.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++)
		{
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		long t = SystemClock.uptimeMillis();
		// Builds one event carrying every pointer. A single call therefore delivers a two-finger
		// state to the surface's touch handling.
		play.playSurface.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0));
	}

	static void sleep(long ms) throws InterruptedException
	{
		Thread.sleep(ms);
	}

	/** Runs the main looper one message at a time, to see a state that the next message changes again. */
	static void stepUntil(String what, BooleanSupplier condition) throws InterruptedException
	{
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Gives up after 15 seconds of wall time.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for: " + what);
			// Running one task at a time lets the condition be checked between tasks. When the
			// looper is idle it sleeps 2 ms so that background threads can post work.
			if (looper.isIdle())
				Thread.sleep(2);
			else
				looper.runOneTask();
		}
	}

	String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	File[] snapshots()
	{
		// Counts only the Screen_*.png files in recordDirectory. A folder that does not exist yet
		// gives an empty array instead of null.
		File[] files = new File(play.recordDirectory).listFiles((d, n) -> n.startsWith("Screen_") && n.endsWith(".png"));
		return files == null ? new File[0] : files;
	}

	/** The captured frame (Screen_*.png) once it is written. */
	Bitmap capture() throws Exception
	{
		// Old snapshots are deleted first, so the wait below can expect exactly one file.
		for (File f : snapshots())
			f.delete();
		click(R.id.Img_capture);
		// Waits both for the file and for the success toast, which may come on a later task than
		// the write.
		idleUntil("snapshot written", () -> snapshots().length == 1 && play.getString(R.string.String_playRecord_capturesuccessful).equals(toast()));
		return BitmapFactory.decodeFile(snapshots()[0].getPath());
	}

	ZigbeeDeviceInfo subDevice(String zigbeeId)
	{
		for (ZigbeeDeviceInfo z : MainActivity.cameraList.get(0).zigbeeList)
			if (zigbeeId.equals(z.properties.get("zigbeeID")))
				return z;
		throw new AssertionError("no sub-device " + zigbeeId);
	}

	int position(String zigbeeId)
	{
		// Grid positions follow the order of zigbeeList, so the index found here is the cell to
		// click.
		return MainActivity.cameraList.get(0).zigbeeList.indexOf(subDevice(zigbeeId));
	}

	void clickSubDevice(int position)
	{
		GridView grid = (GridView) play.findViewById(R.id.subDevice_grid_View);
		// The grid's click listener is called directly, with no cell view, using the position as
		// the row id.
		grid.performItemClick(null, position, position);
	}

	/** The drawable of a grid cell's icon (the cloud's list marks sub-devices offline until the camera reports them). */
	static int icon(View cell)
	{
		// The resource that the cell's icon background was made from. Comparing ids avoids
		// comparing drawable objects.
		return shadowOf(cell.findViewById(R.id.img_subdevice_Type).getBackground()).getCreatedFromResId();
	}

	CameraServer.Zigbee cameraZigbee(String id)
	{
		for (CameraServer.Zigbee z : camera.zigbeeDevices())
			if (z.id.equals(id))
				return z;
		throw new AssertionError("camera has no " + id);
	}

	// ---- 1. live video ----

	@Test
	public void cameraRowOpensLiveVideo() throws Exception
	{
		openFromRow();
		assertTrue(play.playStopImage.isSelected());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// While playing, the window keeps the screen on.
		assertTrue((play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Playback starts on channel "4". The quality test switches it to "3".
		assertEquals("4", play.channel);
		// what the video area shows: the HD channel's picture, captured by the screen itself; kept as
		// <build dir>/screens/live-view.png (Robolectric's default graphics mode draws no view tree)
		Bitmap frame = capture();
		// The HD snapshot is 640 by 480. The fluent channel's snapshot below is 320 wide.
		assertEquals(640, frame.getWidth());
		assertEquals(480, frame.getHeight());
		// The build folder is found through robolectric.properties: two levels above that resource
		// is where screens/live-view.png is written.
		File png = new File(new File(ClassLoader.getSystemResource("robolectric.properties").toURI()).getParentFile()
				.getParentFile(), "screens/live-view.png");
		png.getParentFile().mkdirs();
		Files.copy(snapshots()[0].toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	@Test
	public void lanCameraOnItsAccessPointPlays() throws Exception
	{
		ReceiveMsgService.networkType = NetworkState.AP;
		openFromRow();
		assertEquals("0", info.get("IsPublic"));
		assertEquals("127.0.0.1", info.get("lanIP"));
		assertEquals(640, capture().getWidth());
		assertTrue(snapshots()[0].getPath().startsWith(ReceiveMsgService.storagePath + "/WIFI/picture/"));
	}

	@Test
	public void streamEndMarksOfflineAndLogsInAgain() throws Exception
	{
		openFromRow();
		camera.stopStream();
		// After the stream ends, IsOnline goes to "0" and soon back to "1" when the login repeats.
		// stepUntil runs single tasks so that the brief "0" can be seen.
		stepUntil("marked offline", () -> "0".equals(info.get("IsOnline")));
		assertEquals(play.getString(R.string.String_playRecord_playErr), toast());
		assertTrue(play.isLoginPending);
		// Recovery means online again, no pending login, no dialog showing, and exactly one live
		// stream at the camera, so the old stream was not left open.
		idleUntil("logged in again and playing a new stream", () -> "1".equals(info.get("IsOnline")) && !play.isLoginPending
				&& !ShadowDialog.getLatestDialog().isShowing() && camera.liveStreams() == 1);
		assertEquals(640, capture().getWidth());
	}

	@Test
	public void qualitySwitchPlaysTheOtherChannel() throws Exception
	{
		openFromRow();
		click(R.id.Img_playQuiltyChoose);
		assertEquals(View.VISIBLE, play.findViewById(R.id.relay_channel_choose_Operator).getVisibility());
		click(R.id.img_channel_fluent);
		assertEquals("3", play.channel);
		assertTrue(play.qualityImage.isSelected());
		assertEquals(View.VISIBLE, play.findViewById(R.id.lin_normal_Operator).getVisibility());
		// Only one stream may stay open after the switch, so the HD stream must have been closed.
		idleUntil("fluent stream alone", () -> !ShadowDialog.getLatestDialog().isShowing() && camera.liveStreams() == 1);
		assertEquals(320, capture().getWidth());
		click(R.id.Img_playstop);
		assertFalse(play.isPlaying);
		assertFalse(play.playStopImage.isSelected());
		idleUntil("stream closed", () -> camera.liveStreams() == 0);
	}

	@Test
	public void cameraDownShowsOfflineAndDoesNotPlay() throws Exception
	{
		openFromRow();
		click(R.id.Img_playstop);
		assertFalse(play.isPlaying);
		// The camera is stopped while playback is paused. Pressing play then cannot reach it,
		// reports it offline, and leaves a login pending.
		camera.stop();
		click(R.id.Img_playstop);
		idleUntil("offline reported", () -> play.getString(R.string.String_playRecord_checkoffline).equals(toast()));
		assertFalse(play.isPlaying);
		assertTrue(play.isLoginPending);
	}

	// ---- 2. snapshot ----

	@Test
	public void snapshotSavesTheFrameUnderTheCameraFolder() throws Exception
	{
		openFromRow();
		Bitmap frame = capture();
		File file = snapshots()[0];
		// The file name is Screen_ followed by three two-digit groups, for example
		// Screen_14_05_09.png.
		assertTrue(file.getName().matches("Screen_\\d\\d_\\d\\d_\\d\\d\\.png"));
		assertTrue(file.getPath().startsWith(ReceiveMsgService.storagePath + "/" + CAM + "/picture/"));
		assertEquals(0xFF, Color.alpha(frame.getPixel(160, 120)));
		click(R.id.Img_playstop);
		// A capture while stopped writes nothing and shows the no-play toast.
		click(R.id.Img_capture);
		assertEquals(play.getString(R.string.String_playRecord_noplaycapture), toast());
	}

	// ---- 3. PTZ ----

	@Test
	public void leftSwipeSendsPleft() throws Exception
	{
		openFromRow();
		// Real-time pauses separate the gestures. The first swipe moves 280 px to the left over
		// 400 ms.
		sleep(600);
		touch(MotionEvent.ACTION_DOWN, 300, 100);
		sleep(400);
		touch(MotionEvent.ACTION_UP, 20, 100);
		idleUntil("pleft at the camera", () -> camera.ptzLog().contains("pleft03000"));
		sleep(600);
		touch(MotionEvent.ACTION_DOWN, 20, 10);
		touch(MotionEvent.ACTION_UP, 20, 460);
		// a fast swipe (450 px at once) moves at the top speeds
		idleUntil("fast pdown", () -> camera.ptzLog().size() == 2);
		// The log entry is passed as the assertion message, so a failure shows the command that
		// was sent.
		assertTrue(camera.ptzLog().get(1), camera.ptzLog().get(1).matches("pdown0[678]000"));
	}

	@Test
	public void pinchZoomsThenStopsAndDoubleTapStops() throws Exception
	{
		openFromRow();
		sleep(600);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// The second finger is pointer index 1, encoded into the action. The fingers move from 50
		// px apart to 100 px apart, which is read as zoom in.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		idleUntil("zoom in", () -> camera.ptzLog().contains("zoomi04000"));
		long start = System.currentTimeMillis();
		idleUntil("zoom stopped", () -> camera.ptzLog().contains("pstop08000"));
		// The stop follows the zoom by at least 700 ms of wall time.
		assertTrue(System.currentTimeMillis() - start >= 700);
		sleep(600);
		int before = camera.ptzLog().size();
		// Two quick taps, with no pause between them, form the double tap. The next logged command
		// must be the same stop that ended the zoom.
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		idleUntil("double tap stop", () -> camera.ptzLog().size() > before);
		assertEquals("pstop08000", camera.ptzLog().get(before));
	}

	@Test
	public void cameraWithoutPtzSendsNothing() throws Exception
	{
		// With this softwareversion the camera counts as having no PTZ. A swipe shows the no-PTZ
		// toast and the camera logs nothing.
		camera.setParam("softwareversion", "IPNC V001.0.12 IPCAM 1.2.6.10FZ5.0(20240101)");
		openFromRow();
		sleep(600);
		touch(MotionEvent.ACTION_DOWN, 300, 100);
		touch(MotionEvent.ACTION_UP, 20, 100);
		assertEquals(play.getString(R.string.String_playRecord_noptz), toast());
		sleep(300);
		assertTrue(camera.ptzLog().isEmpty());
	}

	// ---- 4. LED ----

	@Test
	public void ledReadAndToggled() throws Exception
	{
		openFromRow();
		// The screen reads the LED state from the camera after playback starts, so it waits for
		// that read before toggling.
		idleUntil("LED state read (on)", () -> play.ledLightImage.isSelected());
		click(R.id.Img_LedLightControl);
		idleUntil("LED off at the camera", () -> !play.ledLightImage.isSelected());
		// The toggle changes only the bit with value 2 in exttriggeroutput.home, so that bit alone
		// is checked.
		assertEquals(0, Integer.parseInt(camera.param("exttriggeroutput.home")) & 2);
		click(R.id.Img_LedLightControl);
		idleUntil("LED on again", () -> play.ledLightImage.isSelected());
		assertEquals(2, Integer.parseInt(camera.param("exttriggeroutput.home")) & 2);
	}

	// ---- 5. Zigbee ----

	@Test
	public void socketToggledFromTheGrid() throws Exception
	{
		openFromRow();
		GridView grid = (GridView) play.findViewById(R.id.subDevice_grid_View);
		// Two sub-devices are listed on the grid.
		assertEquals(2, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(position("1002"), null, grid);
		assertEquals("智能插座", ((TextView) cell.findViewById(R.id.tv_name_subdevice)).getText().toString());
		// The icon stays in its offline form until the camera reports the sub-device, and it flips
		// between on and off with the value.
		assertEquals(R.drawable.subcontrol_socket_offline_on, icon(cell));
		clickSubDevice(position("1002"));
		idleUntil("socket off", () -> "0".equals(subDevice("1002").properties.get("currentValue")));
		assertEquals(0, cameraZigbee("1002").value);
		assertEquals("智能插座关闭成功", toast());
		cell = grid.getAdapter().getView(position("1002"), null, grid);
		assertEquals(R.drawable.subcontrol_socket_offline_off, icon(cell));
	}

	@Test
	public void oldCameraTogglesItsOwnSocket() throws Exception
	{
		// With this older softwareversion the grid holds one cell for the camera's own socket,
		// kept in play.zigbeeDevice and set through getzigbeegio.
		camera.setParam("softwareversion", "IPNC V001.0.12 IPCAM 1.2.4.10FPZ4.0(20240101)");
		openFromRow();
		GridView grid = (GridView) play.findViewById(R.id.subDevice_grid_View);
		idleUntil("socket state read", () -> "1".equals(play.zigbeeDevice.properties.get("currentValue")));
		assertEquals(1, grid.getAdapter().getCount());
		clickSubDevice(0);
		idleUntil("socket off", () -> "0".equals(play.zigbeeDevice.properties.get("currentValue")));
		assertEquals("0", camera.param("getzigbeegio"));
	}

	@Test
	public void lockOpensThenClosesItself() throws Exception
	{
		// The camera gets one more sub-device, so the lock sits at a position found by its id.
		camera.addZigbee("1003", "Lock", 6, 0);
		openFromRow();
		clickSubDevice(position("1003"));
		idleUntil("lock open", () -> "1".equals(subDevice("1003").properties.get("currentValue")));
		assertEquals(1, cameraZigbee("1003").value);
		// A second click while open does not close the lock. It shows a toast, and the lock closes
		// by itself after a delay.
		clickSubDevice(position("1003"));
		assertEquals("锁无需手动关闭", toast());
		idleUntil("lock closed after the delay", () -> "0".equals(subDevice("1003").properties.get("currentValue")));
	}

	// ---- 6. full screen ----

	@Test
	public void rotationGoesFullScreenAndBack() throws Exception
	{
		openFromRow();
		click(R.id.Img_fullScreen);
		// 0 and 1 are ActivityInfo's landscape and portrait orientation values.
		assertEquals(0, play.getRequestedOrientation());
		assertEquals(View.GONE, play.playHeader.getVisibility());
		RuntimeEnvironment.setQualifiers("+land");
		// The configuration change is handled without recreating the screen, so it must be the
		// same instance and still playing.
		controller.configurationChange(play.getResources().getConfiguration());
		assertTrue(play == controller.get() && play.isPlaying);
		assertTrue(play.isFullScreen);
		DisplayMetrics metrics = play.getResources().getDisplayMetrics();
		assertTrue(metrics.widthPixels > metrics.heightPixels);
		assertEquals(metrics.widthPixels, play.playSurface.getLayoutParams().width);
		// In full screen the surface fills the width and the height minus statusBarHeight.
		assertEquals(metrics.heightPixels - play.statusBarHeight, play.playSurface.getLayoutParams().height);
		play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back in full screen returns to portrait instead of finishing the screen.
		assertEquals(1, play.getRequestedOrientation());
		assertFalse(play.isFullScreen);
		assertFalse(play.isFinishing());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange(play.getResources().getConfiguration());
		assertEquals(View.VISIBLE, play.playHeader.getVisibility());
		assertEquals(View.VISIBLE, play.operatorFrame.getVisibility());
		int width = play.getResources().getDisplayMetrics().widthPixels;
		// In portrait the surface height is width times 9 / 16. A width of 480 gives 270.
		assertEquals(width * 9 / 16, play.playSurface.getLayoutParams().height);
	}
}
