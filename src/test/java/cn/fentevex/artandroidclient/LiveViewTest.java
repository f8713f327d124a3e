package cn.fentevex.artandroidclient;

import static cn.fentevex.testutil.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.model.ZigbeeDeviceInfo;
import cn.fentevex.stubs.CameraServer;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * Live view (issue 9): a camera bound on the cloud is listed by MainActivity, logged in by the service, and its row
 * opens Activity_CameraPlayRecord, which plays the camera stand-in's MJPEG stream through the Vitamio stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest
{
	static final String PHONE = "13800000021", PWD = "secret21", CAM = "10021";
	CameraServer camera;
	ServiceController<ReceiveMsgService> service;
	ActivityController<Activity_CameraPlayRecord> controller;
	Activity_CameraPlayRecord play;
	HashMap<String, String> info;

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.standIns();
		AppTestSupport.loggedIn(PHONE, PWD);
		StandIns.cloud.bindCamera(CAM, PHONE);
		camera = new CameraServer(CAM);
	}

	@After
	public void tearDown()
	{
		if (controller != null)
			controller.pause().stop().destroy();
		ReceiveMsgService.restartOnDestroy = false;
		if (service != null)
			service.destroy();
	}

	/** From the start's state: the camera list loads, the service logs the camera in, its row opens the play screen. */
	void openFromRow() throws Exception
	{
		StandIns.startCamera(camera);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		service = Robolectric.buildService(ReceiveMsgService.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		idleUntil("camera listed", () -> MainActivity.cameraList.size() == 1);
		info = MainActivity.cameraList.get(0).info;
		idleUntil("camera online, version read", () -> "1".equals(info.get("IsOnline")) && "1".equals(info.get("IsGetVersionSuccessful")));
		ListView list = (ListView) main.findViewById(R.id.device_list);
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
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** A touch event on the video surface; xy holds x,y of each pointer. */
	void touch(int action, float... xy)
	{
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
		play.playSurface.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0));
	}

	static void sleep(long ms) throws InterruptedException
	{
		Thread.sleep(ms);
	}

	String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	File[] snapshots()
	{
		File[] files = new File(play.recordDirectory).listFiles((d, n) -> n.startsWith("Screen_") && n.endsWith(".png"));
		return files == null ? new File[0] : files;
	}

	/** The captured frame (Screen_*.png) once it is written. */
	Bitmap capture() throws Exception
	{
		for (File f : snapshots())
			f.delete();
		click(R.id.Img_capture);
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
		return MainActivity.cameraList.get(0).zigbeeList.indexOf(subDevice(zigbeeId));
	}

	void clickSubDevice(int position)
	{
		GridView grid = (GridView) play.findViewById(R.id.subDevice_grid_View);
		grid.performItemClick(null, position, position);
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
		assertEquals("4", play.channel);
		// the frame on screen: the HD channel's picture as the camera serves it
		Bitmap frame = capture();
		assertEquals(320, frame.getWidth());
		assertEquals(240, frame.getHeight());
		File png = new File(new File(ClassLoader.getSystemResource("robolectric.properties").toURI()).getParentFile()
				.getParentFile(), "screens/live-view.png");
		png.getParentFile().mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(png))
		{
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void streamEndMarksOfflineAndLogsInAgain() throws Exception
	{
		openFromRow();
		camera.stopStream();
		idleUntil("marked offline", () -> "0".equals(info.get("IsOnline")));
		assertEquals(play.getString(R.string.String_playRecord_playErr), toast());
		idleUntil("logged in again", () -> "1".equals(info.get("IsOnline")) && !play.isLoginPending);
		assertEquals(320, capture().getWidth());
	}

	@Test
	public void qualitySwitchPlaysTheOtherChannel() throws Exception
	{
		openFromRow();
		click(R.id.Img_playQuiltyChoose);
		assertEquals(View.VISIBLE, play.findViewById(R.id.relay_channel_choose_Operator).getVisibility());
		click(R.id.img_channel_fluent);
		assertEquals("3", play.channel);
		assertEquals(View.VISIBLE, play.findViewById(R.id.lin_normal_Operator).getVisibility());
		for (int i = 0; i < 20; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); sleep(100); }
		java.lang.reflect.Field wf = CameraServer.class.getDeclaredField("web"); wf.setAccessible(true); Object web = wf.get(camera);
		java.lang.reflect.Field sf = web.getClass().getDeclaredField("streams"); sf.setAccessible(true);
		System.out.println("DBG streams after switch " + ((java.util.Set) sf.get(web)).size());
		click(R.id.Img_playstop);
		for (int i = 0; i < 20; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); sleep(100); }
		System.out.println("DBG streams after stop " + ((java.util.Set) sf.get(web)).size() + " playing " + play.isPlaying);
		click(R.id.Img_playstop);
		idleUntil("fluent stream", () -> {
			try
			{
				return capture().getWidth() == 640;
			} catch (Exception e)
			{
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void cameraDownShowsOfflineAndDoesNotPlay() throws Exception
	{
		openFromRow();
		click(R.id.Img_playstop);
		assertFalse(play.isPlaying);
		camera.stop();
		info.put("IsOnline", "0");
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
		assertTrue(file.getName().matches("Screen_\\d\\d_\\d\\d_\\d\\d\\.png"));
		assertTrue(file.getPath().startsWith(ReceiveMsgService.storagePath + "/" + CAM + "/picture/"));
		assertNotNull(frame);
		click(R.id.Img_playstop);
		click(R.id.Img_capture);
		assertEquals(play.getString(R.string.String_playRecord_noplaycapture), toast());
	}

	// ---- 3. PTZ ----

	@Test
	public void leftSwipeSendsPleft() throws Exception
	{
		openFromRow();
		sleep(600);
		touch(MotionEvent.ACTION_DOWN, 300, 100);
		sleep(400);
		touch(MotionEvent.ACTION_UP, 20, 100);
		idleUntil("pleft at the camera", () -> camera.ptzLog().contains("pleft03000"));
		sleep(600);
		touch(MotionEvent.ACTION_DOWN, 20, 100);
		touch(MotionEvent.ACTION_UP, 20, 400);
		idleUntil("fast pdown", () -> camera.ptzLog().contains("pdown08000"));
	}

	@Test
	public void pinchZoomsThenStopsAndDoubleTapStops() throws Exception
	{
		openFromRow();
		sleep(600);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		idleUntil("zoom in", () -> camera.ptzLog().contains("zoomi04000"));
		long start = System.currentTimeMillis();
		idleUntil("zoom stopped", () -> camera.ptzLog().contains("pstop08000"));
		assertTrue(System.currentTimeMillis() - start >= 700);
		sleep(600);
		int before = camera.ptzLog().size();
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
		idleUntil("LED state read (on)", () -> play.ledLightImage.isSelected());
		click(R.id.Img_LedLightControl);
		idleUntil("LED off at the camera", () -> !play.ledLightImage.isSelected());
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
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(1, cameraZigbee("1002").value);
		clickSubDevice(position("1002"));
		idleUntil("socket off", () -> "0".equals(subDevice("1002").properties.get("currentValue")));
		assertEquals(0, cameraZigbee("1002").value);
		assertEquals("智能插座关闭成功", toast());
	}

	@Test
	public void oldCameraTogglesItsOwnSocket() throws Exception
	{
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
		camera.addZigbee("1003", "Lock", 6, 0);
		openFromRow();
		clickSubDevice(position("1003"));
		idleUntil("lock open", () -> "1".equals(subDevice("1003").properties.get("currentValue")));
		assertEquals(1, cameraZigbee("1003").value);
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
		assertEquals(0, play.getRequestedOrientation());
		assertEquals(View.GONE, play.playHeader.getVisibility());
		RuntimeEnvironment.setQualifiers("+land");
		Configuration land = play.getResources().getConfiguration();
		controller.configurationChange(land);
		assertTrue(play == controller.get() && play.isPlaying);
		assertTrue(play.isFullScreen);
		assertEquals(play.getResources().getDisplayMetrics().widthPixels, play.playSurface.getLayoutParams().width);
		play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, play.getRequestedOrientation());
		assertFalse(play.isFullScreen);
		assertEquals(View.VISIBLE, play.playHeader.getVisibility());
		assertFalse(play.isFinishing());
	}
}
