package cn.fentevex.artandroidclient;

import static cn.fentevex.testutil.AppTestSupport.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.artandroidclientservice.NetworkState;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.database.DeviceDbHelper;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.model.ZigbeeInfo;
import cn.fentevex.stubs.CameraServer;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Zigbee sub-devices, camera sharing and smart mode, reached from the start through the device hub. */
@RunWith(RobolectricTestRunner.class)
public class ZigbeeTest
{
	static final String PHONE = "13800000001", CAM = "100001";
	CameraServer camera;
	DeviceEntry entry;
	Activity_CameraOperator hubScreen;

	@Before
	public void setUp() throws Exception
	{
		camera = AppTestSupport.loggedInWithCamera(PHONE, "secret1", CAM);
		// Resets the service's static coordinates, so the smart mode wait for 114.3 can only pass
		// after a new fix is picked up.
		ReceiveMsgService.longitude = ReceiveMsgService.latitude = -1;
		LocationClient.location = null;
		StandIns.cloud.bindCamera(CAM, PHONE);
	}

	@After
	public void tearDown()
	{
		AppTestSupport.closeApp();
		LocationClient.location = null;
	}

	Activity_CameraOperator hubOfEntry()
	{
		hubScreen = AppTestSupport.hub();
		// The hub acts on the camera at MainActivity.currentTab, so the entry is taken from the
		// same index to match what the screens edit.
		entry = MainActivity.cameraList.get(MainActivity.currentTab);
		return hubScreen;
	}

	Activity_ZigbeeDeviceManager listShown()
	{
		Activity_ZigbeeDeviceManager m = open(hubOfEntry(), R.id.deviceoperator_zigbeedevcieMangager, Activity_ZigbeeDeviceManager.class);
		m.findViewById(R.id.zigbeelist_instructions).performClick();
		// Clicking the instructions panel starts the list load; the list is ready once the adapter
		// exists and the progress dialog has closed.
		AppTestSupport.idleUntil("list refreshed", () -> m.adapter != null && !ShadowDialog.getLatestDialog().isShowing());
		return m;
	}

	static void pull(ListView list)
	{
		long t = SystemClock.uptimeMillis();
		// Down at y 10, move to y 600 after 50 ms, up at 100 ms: a 590-pixel downward drag that
		// starts the list's pull-to-refresh.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	static String rowText(ListView list, int position, int id)
	{
		// Builds a fresh row view from the list's adapter. Position 0 is the refresh header, so
		// data rows start at 1; with two devices, rows 1 and 2 hold 1001 and 1002.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	int storedRows()
	{
		// Counts the sub-device rows stored locally under this camera ID.
		return new DeviceDbHelper(RuntimeEnvironment.getApplication()).getIDDeviceZigbeeData(CAM).size();
	}

	static String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void listFromCloudAndPullRefreshKeepsRows()
	{
		Activity_ZigbeeDeviceManager m = open(hubOfEntry(), R.id.deviceoperator_zigbeedevcieMangager, Activity_ZigbeeDeviceManager.class);
		// Until the instructions panel is clicked, the list stays hidden and nothing is loaded.
		assertEquals(View.VISIBLE, m.instructionsLayout.getVisibility());
		assertEquals(View.GONE, m.deviceList.getVisibility());
		m.findViewById(R.id.zigbeelist_instructions).performClick();
		AppTestSupport.idleUntil("list refreshed", () -> m.adapter != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, m.adapter.getCount());
		assertEquals("1001", rowText(m.deviceList, 1, R.id.tv_zid));
		assertEquals("1002", rowText(m.deviceList, 2, R.id.tv_zid));
		assertEquals(2, storedRows());

		pull(m.deviceList);
		// Waits for the header at position 0 to show its idle pull label again, which marks the
		// end of the refresh; the row counts must not grow when nothing changed.
		AppTestSupport.idleUntil("refresh done", () -> "下拉刷新".equals(((TextView) m.deviceList.getAdapter().getView(0, null, m.deviceList)).getText().toString()));
		assertEquals(2, entry.zigbeeList.size());
		assertEquals(2, storedRows());

		// A device added on the camera appears after the next pull and is stored, so each refresh
		// adds new devices to the list and the database.
		camera.addZigbee("1003", "Smoke", 7, 0);
		pull(m.deviceList);
		AppTestSupport.idleUntil("third row", () -> m.adapter.getCount() == 3);
		assertEquals("1003", rowText(m.deviceList, 3, R.id.tv_zid));
		assertEquals(3, storedRows());

		// Removing the device from the cloud alone drops both the list row and the stored row, so
		// the list follows the cloud rather than keeping old rows.
		StandIns.cloud.removeZigbee(CAM, "1001");
		pull(m.deviceList);
		AppTestSupport.idleUntil("row dropped", () -> m.adapter.getCount() == 2);
		assertEquals("1002", rowText(m.deviceList, 1, R.id.tv_zid));
		assertEquals(2, storedRows());
	}

	@Test
	public void apCameraListsFromCamera()
	{
		// On an AP connection the list comes straight from the camera.
		ReceiveMsgService.networkType = NetworkState.AP;
		camera.addZigbee("1003", "Smoke", 7, 0);
		Activity_ZigbeeDeviceManager m = listShown();
		assertEquals("0", entry.info.get("IsPublic"));
		assertEquals(3, m.adapter.getCount());
		assertEquals("1003", rowText(m.deviceList, 3, R.id.tv_zid));
		// In this mode the rows are stored under the ID "0", not under the camera ID.
		assertEquals(3, new DeviceDbHelper(RuntimeEnvironment.getApplication()).getIDDeviceZigbeeData("0").size());
		assertEquals("0", entry.zigbeeList.get(0).properties.get("currentValue"));

		// A value changed on the camera shows up after a pull, together with the online flag.
		camera.zigbeeDevices().get(0).value = 1;
		pull(m.deviceList);
		AppTestSupport.idleUntil("value refreshed", () -> "1".equals(entry.zigbeeList.get(0).properties.get("currentValue")));
		assertEquals("1", entry.zigbeeList.get(0).properties.get("IsOnlie"));
	}

	@Test
	public void pairingSwitchOpensCameraPairing()
	{
		// Offers a device that is waiting to pair; it appears only after the pairing switch is
		// turned on.
		camera.offerZigbee("2001", "Lock", 6);
		Activity_ZigbeeDeviceManager m = listShown();
		m.findViewById(R.id.Zigbeeconvert_Switch).performClick();
		// The success toast marks the camera's reply; the cloud then gets the paired device, and a
		// later pull lists it as the third row.
		AppTestSupport.idleUntil("camera answered", () -> "设置成功".equals(toast()));
		assertTrue(camera.pairing());
		AppTestSupport.idleUntil("paired device reported", () -> StandIns.cloud.zigbee(CAM, "2001") != null);
		pull(m.deviceList);
		AppTestSupport.idleUntil("paired row", () -> m.adapter.getCount() == 3);
	}

	@Test
	public void instructionsSwitchStopsShowingThem()
	{
		Activity_ZigbeeDeviceManager m = listShown();
		Activity_ZigbeeDeviceAddInstructions help = open(m, R.id.btn_help, Activity_ZigbeeDeviceAddInstructions.class);
		SlideSwitchView sw = (SlideSwitchView) help.findViewById(R.id.instruction_Switch);
		assertTrue(sw.isChecked());
		sw.performClick();
		// Turning the switch off stores false under the zigbee_instruction preference; a reopened
		// manager reads it and lists at once, with no extra click.
		assertFalse(help.getSharedPreferences("zigbee_instruction", Context.MODE_PRIVATE).getBoolean("zigbee_instruction", true));

		Activity_ZigbeeDeviceManager again = open(hubScreen, R.id.deviceoperator_zigbeedevcieMangager, Activity_ZigbeeDeviceManager.class);
		assertEquals(View.GONE, again.instructionsLayout.getVisibility());
		assertEquals(View.VISIBLE, again.deviceList.getVisibility());
		AppTestSupport.idleUntil("listed at once", () -> again.adapter != null && again.adapter.getCount() == 2);
	}

	@Test
	public void renameStoresNameAndDeleteRemovesEverywhere()
	{
		Activity_ZigbeeDeviceManager m = listShown();
		// Position 2 is the second device, 1002, because position 0 is the header.
		m.deviceList.performItemClick(null, 2, 0);
		Activity_ZigbeeDeviceOperator op = Robolectric.buildActivity(Activity_ZigbeeDeviceOperator.class, AppTestSupport.nextStarted(m)).setup().get();
		assertEquals("1002", op.zigbeeInfo.properties.get("zigbeeID"));

		op.findViewById(R.id.relay_modifyzigbeeparms).performClick();
		// The operator starts the edit screen for a result; Robolectric does not deliver results
		// between built activities, so the result is handed back by hand below.
		Intent modifyIntent = shadowOf(op).getNextStartedActivityForResult().intent;
		Activity_ZigbeeDeviceModify modify = Robolectric.buildActivity(Activity_ZigbeeDeviceModify.class, modifyIntent).setup().get();
		// The ID field is locked when editing; only the custom name can change.
		assertFalse(((EditText) modify.findViewById(R.id.edit_zid)).isEnabled());
		((EditText) modify.findViewById(R.id.edit_customzname)).setText("Kettle");
		modify.findViewById(R.id.btn_done).performClick();
		// The edit screen must finish with code 200 for the operator to act on the result.
		assertEquals(200, shadowOf(modify).getResultCode());
		shadowOf(op).receiveResult(modifyIntent, 200, shadowOf(modify).getResultIntent());
		AppTestSupport.idleUntil("list refreshed", () -> "Kettle".equals(rowText(m.deviceList, 2, R.id.tv_name)));
		DeviceDbHelper db = new DeviceDbHelper(RuntimeEnvironment.getApplication());
		ZigbeeInfo key = new ZigbeeInfo();
		key.camwanID = CAM;
		key.zigbeeID = "1002";
		assertEquals("Kettle", db.GetZigbeeInfoInDB(key).customName);

		op.findViewById(R.id.delete_zigbee).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleUntil("deleted", () -> op.isFinishing());
		// Deleting removes the device from the camera, the cloud, the entry, the database and the
		// adapter; each place goes from two devices to one.
		assertEquals(1, camera.zigbeeDevices().size());
		assertNull(StandIns.cloud.zigbee(CAM, "1002"));
		assertEquals(1, entry.zigbeeList.size());
		assertEquals(1, storedRows());
		assertEquals(1, m.adapter.getCount());
	}

	@Test
	public void sharedUserCannotDelete()
	{
		String admin = "13900000002";
		StandIns.cloud.addUser(admin, "secret2");
		StandIns.cloud.bindCamera(CAM, admin);
		// The camera belongs to another account and is only shared with PHONE, so the entry
		// reports IsAdmin "0".
		StandIns.cloud.shareCamera(CAM, PHONE);
		Activity_ZigbeeDeviceManager m = listShown();
		assertEquals("0", entry.info.get("IsAdmin"));
		m.deviceList.performItemClick(null, 1, 0);
		Activity_ZigbeeDeviceOperator op = Robolectric.buildActivity(Activity_ZigbeeDeviceOperator.class, AppTestSupport.nextStarted(m)).setup().get();
		// The delete button is hidden for a shared user, and the camera still holds both devices.
		assertEquals(View.GONE, op.findViewById(R.id.delete_zigbee).getVisibility());
		assertEquals(2, camera.zigbeeDevices().size());
	}

	@Test
	public void addByTypedIdFromScanMenu()
	{
		hubOfEntry();
		camera.offerZigbee("3001", "Door", 5);
		// The add flow starts from the main activity's scan screen; hubOfEntry runs first so entry
		// and the hub are set.
		Activity_ScanQR scan = open(AppTestSupport.main.get(), R.id.btn_add_cam, Activity_ScanQR.class);
		scan.findViewById(R.id.btn_done).performClick();
		scan.popupMenu.getMenu().performIdentifierAction(R.id.action_submenu_add_zigbee_direct, 0);
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(scan).getNextStartedActivityForResult();
		// The typed-ID add screen must be started with request code 500; the scan screen gets the
		// result under that code.
		assertEquals(500, started.requestCode);
		Activity_ZigbeeDeviceModify add = Robolectric.buildActivity(Activity_ZigbeeDeviceModify.class, started.intent).setup().get();
		// The ID field is editable when adding, unlike when editing.
		assertTrue(((EditText) add.findViewById(R.id.edit_zid)).isEnabled());
		((EditText) add.findViewById(R.id.edit_customzname)).setText("Front door");
		((EditText) add.findViewById(R.id.edit_zid)).setText("3001");
		add.findViewById(R.id.btn_done).performClick();
		shadowOf(scan).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		AppTestSupport.idleUntil("camera added it", () -> camera.zigbeeDevices().size() == 3);
		// The added device is third on the camera and carries the type 5 it was offered with.
		assertEquals(5, camera.zigbeeDevices().get(2).type);
	}

	@Test
	public void typedInputIsChecked()
	{
		// mode is static and set before the build, because the activity is built here without an
		// intent.
		Activity_ZigbeeDeviceModify.mode = ModifyMode.ADD;
		Activity_ZigbeeDeviceModify add = Robolectric.buildActivity(Activity_ZigbeeDeviceModify.class).setup().get();
		EditText name = (EditText) add.findViewById(R.id.edit_customzname), id = (EditText) add.findViewById(R.id.edit_zid);
		add.findViewById(R.id.btn_done).performClick();
		// An empty name and ID are rejected first.
		assertEquals("输入不能为空", toast());
		// This name has 9 characters and is rejected with the length toast; the 8-character name
		// below passes that check.
		name.setText("门磁门磁门磁门磁门");
		id.setText("3001");
		add.findViewById(R.id.btn_done).performClick();
		assertEquals("输入汉字长度不能大于8", toast());
		name.setText("门磁门磁门磁门磁");
		id.setText("30 01");
		add.findViewById(R.id.btn_done).performClick();
		// An ID with a space is rejected, and after three rejections the screen is still open.
		assertEquals("ID号不能包含空格", toast());
		assertFalse(add.isFinishing());
		id.setText("3001");
		add.findViewById(R.id.btn_done).performClick();
		assertTrue(add.isFinishing());
		// A valid entry finishes the screen and returns the ID under the ziddata extra.
		assertEquals("3001", shadowOf(add).getResultIntent().getStringExtra("ziddata"));
	}

	@Test
	public void shareSwitchQrAndSubDeviceShare() throws Exception
	{
		Activity_ZigbeeDeviceShare share = open(hubOfEntry(), R.id.deviceoperator_sharedevice, Activity_ZigbeeDeviceShare.class);
		SlideSwitchView sw = (SlideSwitchView) share.findViewById(R.id.openshare_slideSwitch);
		assertFalse(sw.isChecked());
		// With sharing off, the QR image is hidden.
		assertEquals(View.INVISIBLE, share.findViewById(R.id.relay_qrimage).getVisibility());
		sw.performClick();
		// Turning the switch on must update both the cloud and the entry's Is_OpenShare before the
		// QR appears.
		AppTestSupport.idleUntil("sharing opened", () -> StandIns.cloud.openShare(CAM) && "1".equals(entry.info.get("Is_OpenShare")));
		AppTestSupport.idleUntil("QR shown", () -> share.findViewById(R.id.relay_qrimage).getVisibility() == View.VISIBLE);
		// Decodes the shown bitmap and pins its exact text, built from the camera ID and the phone
		// number.
		assertEquals("ID:" + CAM + ":9999:" + PHONE + ":5", decode(share.qrBitmap));

		share.findViewById(R.id.share_device_layout).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		// The share button starts a chooser; the ACTION_SEND intent it wraps carries a PNG of the
		// QR stored under the camera's QR folder.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(png.getPath(), png.length() > 0 && png.getParent().endsWith(CAM + "/QR"));

		ListView list = share.deviceList;
		// Position 1 is the first device, 1001, which is entry.zigbeeList index 0.
		View row = list.getAdapter().getView(1, null, list);
		CheckBox box = (CheckBox) row.findViewById(100);
		// Marks the box pressed before clicking it, as a touch would.
		box.setPressed(true);
		box.performClick();
		// Sharing one sub-device must update the cloud, the entry and the stored row.
		AppTestSupport.idleUntil("sub-device shared", () -> StandIns.cloud.zigbee(CAM, "1001").share
				&& "1".equals(entry.zigbeeList.get(0).properties.get("zigbeeOpenShare")));
		ZigbeeInfo key = new ZigbeeInfo();
		key.camwanID = CAM;
		key.zigbeeID = "1001";
		assertEquals("1", new DeviceDbHelper(RuntimeEnvironment.getApplication()).GetZigbeeInfoInDB(key).zigbeeOpenShare);

		// Turning the switch off again reverses the cloud flag and the entry, then hides the QR.
		sw.performClick();
		AppTestSupport.idleUntil("sharing closed", () -> !StandIns.cloud.openShare(CAM) && "0".equals(entry.info.get("Is_OpenShare")));
		AppTestSupport.idleUntil("QR hidden", () -> share.findViewById(R.id.relay_qrimage).getVisibility() == View.INVISIBLE);
	}

	static String decode(Bitmap qr) throws Exception
	{
		int w = qr.getWidth(), h = qr.getHeight();
		// Copies the bitmap's ARGB pixels into a luminance source for ZXing; decode throws if no
		// QR code is found, which fails the test.
		int[] pixels = new int[w * h];
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
	}

	@Test
	public void smartModeStoredAndSocketSwitched()
	{
		Activity_ZigbeeDeviceSmart smart = open(hubOfEntry(), R.id.deviceoperator_zigbeedevcieModel, Activity_ZigbeeDeviceSmart.class);
		// The fix is set before the switch is flipped, so the service picks up these coordinates
		// once smart mode starts.
		LocationClient.location = new BDLocation();
		LocationClient.location.setLocType(BDLocation.TypeGpsLocation);
		LocationClient.location.setLongitude(114.3);
		LocationClient.location.setLatitude(30.5);
		smart.findViewById(R.id.model_slideSwitch).performClick();
		// Switching smart mode on updates the entry and the stored camera row at once, without
		// waiting.
		assertEquals("1", entry.info.get("Is_SmartModel"));
		assertEquals("1", new DeviceDbHelper(RuntimeEnvironment.getApplication()).getWanDeviceData(CAM).isSmartModel);
		AppTestSupport.idleUntil("service locating", () -> ReceiveMsgService.longitude == 114.3);

		ListView list = smart.deviceList;
		// Position 2 is the second device, 1002, entry index 1; its smart mode box has view ID
		// 101.
		View row = list.getAdapter().getView(2, null, list);
		CheckBox box = (CheckBox) row.findViewById(101);
		box.setPressed(true);
		box.performClick();
		assertEquals("1", entry.zigbeeList.get(1).properties.get("zigbeeSmartModel"));
		// Putting the socket into smart mode makes the camera switch it off, to value 0.
		AppTestSupport.idleUntil("socket switched off", () -> camera.zigbeeDevices().get(1).value == 0);
		ZigbeeInfo key = new ZigbeeInfo();
		key.camwanID = CAM;
		key.zigbeeID = "1002";
		assertEquals("1", new DeviceDbHelper(RuntimeEnvironment.getApplication()).GetZigbeeInfoInDB(key).zigbeeSmartModel);

		// Switching smart mode off clears both stored flags.
		smart.findViewById(R.id.model_slideSwitch).performClick();
		assertEquals("0", new DeviceDbHelper(RuntimeEnvironment.getApplication()).getWanDeviceData(CAM).isSmartModel);
		assertEquals("0", entry.info.get("Is_SmartModel"));
		// Keeps only the last broadcast with this action; get() throws if none was sent, so the
		// test fails when no service message went out.
		Intent last = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "android.provider.Telephony.SERVICE_MSG_ACTION".equals(i.getAction())).reduce((a, b) -> b).get();
		assertEquals(56, last.getIntExtra("CMD_SERVICE_MSG", 0));
	}
}
