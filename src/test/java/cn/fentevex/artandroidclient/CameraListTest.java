/*
 * Tests the camera list in MainActivity. Cameras bound to the user are read from StandIns.cloud's
 * logon reply, stored as Device_info rows through DeviceDbHelper, and kept in the static
 * MainActivity.cameraList. Those entries feed the rows of the device_list ListView. setUp binds
 * two cameras to the logged-in phone. Each test then opens MainActivity and uses listOf to wait
 * until both the list data and the row views reach a count. Later steps change entries, the cloud
 * or ReceiveMsgService.networkType, and then check the rows, the toasts, and which activity a
 * click starts.
 */
package cn.fentevex.artandroidclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentevex.artandroidclientservice.NetworkState;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.database.DeviceDbHelper;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The "My" tab's camera list from the cloud stand-in's logon reply, through DeviceRegistry and
 * DeviceDbHelper into MainActivity.cameraList, its rows, refresh, and where a row leads.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraListTest
{
	/**
	 * setUp binds CAM1 and CAM2 to PHONE, so the usual list has those two rows, in that order.
	 */
	static final String PHONE = "13800000001", CAM1 = "100001", CAM2 = "100002";

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.standIns();
		AppTestSupport.loggedIn(PHONE, "secret1");
		// the phone id that the logon carries is read with this permission
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The start's update check reads from an empty folder, so it finds no newer version to
		// offer.
		StandIns.update.root = Files.createTempDirectory("noupdate").toFile();
		StandIns.cloud.bindCamera(CAM1, PHONE);
		StandIns.cloud.bindCamera(CAM2, PHONE);
		// networkType is static and decides between the cloud list and the access-point list, so
		// each test starts from WIFI.
		ReceiveMsgService.networkType = NetworkState.WIFI;
	}

	@After
	public void tearDown()
	{
		ReceiveMsgService.networkType = NetworkState.WIFI;
		// an upgrade of the database sets it
		Application_Start.isLoggedIn = false;
	}

	static ListView listOf(MainActivity main, int rows)
	{
		ListView list = (ListView) main.findViewById(R.id.device_list);
		// The adapter creates row views after cameraList changes, so this waits until both counts
		// match. A check on one count alone could read a row that does not exist yet.
		AppTestSupport.idleUntil(rows + " rows", () -> MainActivity.cameraList.size() == rows && list.getChildCount() == rows);
		return list;
	}

	static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static TextView badge(View row)
	{
		// The message-count badge has no id of its own. It is the second child of the picture's
		// parent, so a change to the row layout breaks this lookup.
		return (TextView) ((ViewGroup) row.findViewById(R.id.picture).getParent()).getChildAt(1);
	}

	static MainActivity openMain()
	{
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void startWithStoredLoginListsTheUsersCloudCameras() throws Exception
	{
		// This camera belongs to another phone, so it must not appear, and the list stays at two
		// rows.
		StandIns.cloud.bindCamera("100003", "13900000009");
		StandIns.cloud.putZigbee(CAM1, "3001", "Door", 5, 1, 1);
		// The splash needs no delay here. It reads the stored login, and its intent is then used
		// to build MainActivity.
		Activity_AppStart.splashDelay = 0;
		Activity_AppStart splash = Robolectric.buildActivity(Activity_AppStart.class).setup().get();
		Intent next = AppTestSupport.nextStarted(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

		ListView list = listOf(main, 2);
		assertEquals("[" + CAM1 + "]", text(list.getChildAt(0), R.id.title));
		assertEquals("[" + CAM2 + "]", text(list.getChildAt(1), R.id.title));
		assertEquals(main.getString(R.string.String_Fragment_my_getNetlist_successful), ShadowToast.getTextOfLatestToast());

		// each camera is a Device_info row, and its entry carries that row and the logon's rights
		DeviceDbHelper db = new DeviceDbHelper(main);
		for (DeviceEntry e : MainActivity.cameraList)
		{
			// Each entry's _ID must equal the id of the Device_info row that is found by its
			// CameraID, so the entry and the stored row stay linked.
			assertEquals(e.info.get("_ID"), db.getWanDeviceData(e.info.get("CameraID")).id);
			assertEquals("1", e.info.get("IsPublic"));
			assertEquals("1", e.info.get("IsAdmin"));
			assertEquals("14", e.info.get("fsvernum"));
		}
		// the Zigbee sensor follows the logon's header entry
		DeviceEntry cam1 = MainActivity.cameraList.get(0);
		assertEquals(1, cam1.zigbeeList.size());
		assertEquals("3001", cam1.zigbeeList.get(0).properties.get("zigbeeID"));
		assertEquals(0, MainActivity.cameraList.get(1).zigbeeList.size());

		// the next start finds the stored rows again instead of adding new ones
		String id1 = cam1.info.get("_ID");
		listOf(openMain(), 2);
		assertEquals(id1, MainActivity.cameraList.get(0).info.get("_ID"));
		try (android.database.Cursor c = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM Device_info", null))
		{
			c.moveToFirst();
			assertEquals(2, c.getInt(0));
		}
	}

	@Test
	public void rowsShowStateMessagesZigbeeTextAndPicture()
	{
		MainActivity main = openMain();
		ListView list = listOf(main, 2);
		View row = list.getChildAt(0);
		// new rows count as online until the service has checked them; no messages, the default picture
		assertEquals(main.getString(R.string.String_ListAdapter_Device_online), text(row, R.id.context));
		assertEquals(View.GONE, badge(row).getVisibility());
		// Before any picture arrives, the row shows the shared MainActivity.background bitmap
		// itself, not a copy.
		assertSame(MainActivity.background, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.playRecordImageview)).getDrawable()).getBitmap());

		// what the service writes, then its refresh broadcast
		String[][] states = { { "-1", "String_ListAdapter_passwordError" }, { "-2", "String_ListAdapter_IDNotExists" },
				{ "0", "String_ListAdapter_Device_offline" }, { "1", "String_ListAdapter_Device_online" } };
		Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		for (String[] state : states)
		{
			DeviceEntry e = MainActivity.cameraList.get(0);
			// FirstConfigCamera is set to "0" before IsOnline, and the row text follows IsOnline
			// alone.
			e.info.put("FirstConfigCamera", "0");
			e.info.put("IsOnline", state[0]);
			e.info.put("MessageNumber", "3");
			e.info.put("LastestZigbeeMsg", "Door opened");
			e.bitmap = picture;
			// Sends the broadcast that MainActivity's list listens to. After idling, the rows are
			// bound again from the edited entry.
			main.sendBroadcast(new Intent("android.provider.Telephony.MSG_ACTION_FRAGMENT_MY").putExtra("MSG_CMD_FRAGMENT_MY", 33));
			shadowOf(Looper.getMainLooper()).idle();
			// The row is fetched again after each refresh, because the adapter may have replaced
			// the view.
			row = list.getChildAt(0);
			// Turns the resource name into its id at run time, so the table above can name the
			// strings as text.
			int id = main.getResources().getIdentifier(state[1], "string", main.getPackageName());
			assertEquals(main.getString(id), text(row, R.id.context));
		}
		assertEquals(View.VISIBLE, badge(row).getVisibility());
		assertEquals("3", badge(row).getText().toString());
		assertEquals("Door opened", text(row, R.id.msg_detail));
		assertSame(picture, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.playRecordImageview)).getDrawable()).getBitmap());
		// The second camera's entry was never edited, so its badge stays hidden.
		assertEquals(View.GONE, badge(list.getChildAt(1)).getVisibility());
	}

	@Test
	public void refreshReadsTheCloudAgainAndARefusedLogonSaysSo()
	{
		MainActivity main = openMain();
		ListView list = listOf(main, 2);
		// another user shared a camera with this one: it comes in without admin rights
		StandIns.cloud.bindCamera("100003", "13900000009");
		// A camera bound to another phone and shared with this one appears as a third row, with
		// IsAdmin "0".
		StandIns.cloud.shareCamera("100003", PHONE);
		main.findViewById(R.id.btn_refresh_list).performClick();
		list = listOf(main, 3);
		assertEquals("[100003]", text(list.getChildAt(2), R.id.title));
		assertEquals("0", MainActivity.cameraList.get(2).info.get("IsAdmin"));

		// the password was changed on another phone: the logon is refused and the list stays
		StandIns.cloud.addUser(PHONE, "changed");
		StandIns.cloud.bindCamera("100004", PHONE);
		main.findViewById(R.id.btn_refresh_list).performClick();
		AppTestSupport.idleUntil("failure toast", () -> main.getString(R.string.String_Fragment_my_getlist_failed)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, MainActivity.cameraList.size());

		// no network: nothing is asked
		ReceiveMsgService.networkType = NetworkState.NONE;
		// With no network the click is refused at once, with no request and no idling, so the
		// toast is checked straight away.
		main.findViewById(R.id.btn_refresh_list).performClick();
		assertEquals(main.getString(R.string.String_Fragment_my_Refresh_Failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowOpensLiveViewOrHubAndAddOpensTheScanner()
	{
		MainActivity main = openMain();
		ListView list = listOf(main, 2);
		list.getChildAt(1).findViewById(R.id.playRecordImageview).performClick();
		assertEquals(Activity_CameraPlayRecord.class.getName(), AppTestSupport.nextStarted(main).getComponent().getClassName());
		// Each route sets the static MainActivity.currentTab: 1 after the picture click and 0
		// after the operator area.
		assertEquals(1, MainActivity.currentTab);
		list.getChildAt(0).findViewById(R.id.linlayout_Operator).performClick();
		assertEquals(Activity_CameraOperator.class.getName(), AppTestSupport.nextStarted(main).getComponent().getClassName());
		assertEquals(0, MainActivity.currentTab);
		main.findViewById(R.id.btn_add_cam).performClick();
		assertEquals(Activity_ScanQR.class.getName(), AppTestSupport.nextStarted(main).getComponent().getClassName());

		// a cloud camera needs the internet: on a camera's own WiFi, or with no network, it says so
		ReceiveMsgService.networkType = NetworkState.AP;
		list.getChildAt(0).findViewById(R.id.playRecordImageview).performClick();
		assertEquals(main.getString(R.string.String_Ap_network), ShadowToast.getTextOfLatestToast());
		ReceiveMsgService.networkType = NetworkState.NONE;
		list.getChildAt(0).findViewById(R.id.playRecordImageview).performClick();
		assertEquals(main.getString(R.string.String_No_network), ShadowToast.getTextOfLatestToast());
		// With no network the operator area and the add button start nothing. The final idle makes
		// sure no intent arrives late.
		list.getChildAt(0).findViewById(R.id.linlayout_Operator).performClick();
		main.findViewById(R.id.btn_add_cam).performClick();
		assertEquals(main.getString(R.string.String_tabmy_nonetwork), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void onACamerasOwnWifiTheApCameraIsListedAndElsewhereItAsksToConnect()
	{
		// Set before MainActivity opens, so the list is built in access-point mode. It holds one
		// entry with IsPublic "0" at MainActivity.defaultIp.
		ReceiveMsgService.networkType = NetworkState.AP;
		MainActivity main = openMain();
		ListView list = listOf(main, 1);
		DeviceEntry ap = MainActivity.cameraList.get(0);
		assertEquals("0", ap.info.get("IsPublic"));
		assertEquals(MainActivity.defaultIp, ap.info.get("lanIP"));
		assertEquals(main.getString(R.string.String_AddBindDevice_aptitle), text(list.getChildAt(0), R.id.title));
		list.getChildAt(0).findViewById(R.id.playRecordImageview).performClick();
		assertEquals(Activity_CameraPlayRecord.class.getName(), AppTestSupport.nextStarted(main).getComponent().getClassName());

		ReceiveMsgService.networkType = NetworkState.WIFI;
		list.getChildAt(0).findViewById(R.id.playRecordImageview).performClick();
		// The same row on ordinary WiFi opens the screen that asks the user to connect to the
		// camera's access point, instead of playing.
		assertEquals(Activity_CameraConnectAp.class.getName(), AppTestSupport.nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void withoutCredentialsItSaysSoAndCloses()
	{
		// An empty stored password counts as missing credentials. The main screen shows an error
		// and loads no cameras.
		Activity_AppStart.password = "";
		// Set true so the test can see the closing main screen clear it.
		ReceiveMsgService.restartOnDestroy = true;
		MainActivity main = openMain();
		assertEquals(main.getString(R.string.String_MainActivity_userUnknowErr), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The screen is not finishing right after the toast. It closes on a later main-looper
		// task.
		AppTestSupport.idleUntil("the main screen closes", main::isFinishing);
		assertFalse(ReceiveMsgService.restartOnDestroy);
		assertEquals(0, MainActivity.cameraList.size());
	}

	@Test
	public void anUpgradedInstallKeepsItsCameras()
	{
		// a database of schema 15, where the camera id was still stored as wanID
		File path = RuntimeEnvironment.getApplication().getDatabasePath("device_db");
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		old.execSQL("CREATE TABLE Device_info(_ID integer primary key autoincrement, customName text, IsPublic integer,"
				+ " lanIP text, lanPort text, wanID text, camUser text, camPwd text, channel text, Is_ReceivePicture integer,"
				+ " ReceivePicture_StartTime integer, ReceivePicture_EndTime integer)");
		old.execSQL("CREATE TABLE Zigbee_info(_ID integer primary key autoincrement, camwanID text, customName text,"
				+ " zigbeeID text, zigbeeSmartModel text)");
		// A row with _ID 7 that stores the camera id in wanID. After the upgrade,
		// IsWanDeviceExists(CAM1) must still find it and return "7".
		old.execSQL("INSERT INTO Device_info VALUES(7, 'Door', 1, '0', '9003', '" + CAM1 + "', 'admin', '9999', '4', 1, 0, 1439)");
		old.setVersion(15);
		old.close();
		assertEquals("7", new DeviceDbHelper(RuntimeEnvironment.getApplication()).IsWanDeviceExists(CAM1));
	}
}
