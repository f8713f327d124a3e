/*
 * Opens, each with an empty intent, screens that the app itself does not start. Before each test
 * the user is logged in, the camera list is cleared, Wi-Fi is the network type and a pending
 * camera is saved in AddInfoPrefs. One test searches the LAN for a started camera and adds the
 * ticked one; one joins a scanned Wi-Fi network with a typed password; one checks which bundled
 * help page each helpMode loads. Every opened controller is kept in screens so tearDown can close
 * it.
 */
package cn.fentevex.artandroidclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentevex.artandroidclientservice.NetworkState;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.model.DeviceAddInfo;
import cn.fentevex.prefs.AddInfoPrefs;
import cn.fentevex.stubs.StandIns;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens that nothing in the app starts, each opened by its intent: what each one does. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest
{
	static final String PHONE = "13800000001", PWD = "secret1", CAM = "100002";

	final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.standIns();
		AppTestSupport.loggedIn(PHONE, PWD);
		// cameraList is static, so it is emptied here for the search test to count from zero.
		MainActivity.cameraList.clear();
		ReceiveMsgService.networkType = NetworkState.WIFI;
		// the camera being added, as the QR scan or the manual entry leaves it
		new AddInfoPrefs(RuntimeEnvironment.getApplication()).SaveAddInfo(
				new DeviceAddInfo("Door", CAM, "admin", "9999", "3", "1", "0", "ART_IPNC-" + CAM, ""));
	}

	@After
	public void tearDown()
	{
		// helpMode is static and one test sets WIFI_CONFIG, so it is set back to QUESTION before
		// the next test.
		Activity_SoftwareHelperQuestion.helpMode = HelpMode.QUESTION;
		AppTestSupport.closeScreens(screens);
	}

	<T extends Activity> T open(Class<T> type)
	{
		ActivityController<T> c = Robolectric.buildActivity(type, new Intent()).setup();
		screens.add(c);
		return c.get();
	}

	@Test
	public void searchAddListsTheLanCameraAndAddsTheTickedOne() throws Exception
	{
		StandIns.startCamera(CAM);
		Activity_SearchAddDevice search = open(Activity_SearchAddDevice.class);
		// the searching dialog, closed by the answer
		Dialog loading = ShadowDialog.getLatestDialog();
		// The LoadingDialog shown while searching must be dismissed once the one camera is found.
		assertTrue(loading instanceof cn.fentevex.CustomView.LoadingDialog);
		AppTestSupport.idleUntil("found on the LAN", () -> search.devices != null && search.devices.size() == 1);
		assertFalse(loading.isShowing());
		ListView list = search.deviceList;
		assertEquals(CAM, ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.search_device_id)).getText().toString());
		// nothing ticked: nothing added
		search.findViewById(R.id.btn_done).performClick();
		assertTrue(MainActivity.cameraList.isEmpty());
		list.performItemClick(null, 1, 0);
		search.findViewById(R.id.btn_done).performClick();
		assertEquals("设备添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, MainActivity.cameraList.size());
		assertEquals(CAM, MainActivity.cameraList.get(0).info.get("CameraID"));
		assertEquals("127.0.0.1", MainActivity.cameraList.get(0).info.get("lanIP"));
	}

	@Test
	public void connectWifiJoinsThePickedNetwork() throws Exception
	{
		AddDeviceTest.wifiAround("HomeNet", "Office");
		Activity_ConnectWiFi wifi = open(Activity_ConnectWiFi.class);
		ListView list = (ListView) wifi.findViewById(R.id.wifi_list);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is Office, the second of the two scanned networks; picking it opens the
		// password dialog.
		list.performItemClick(null, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.Enter_password)).setText("officepass");
		dialog.findViewById(R.id.input_pwd_ok).performClick();
		WifiManager wm = (WifiManager) wifi.getSystemService("wifi");
		// WifiConfiguration keeps the SSID and the pre-shared key in double quotes, hence the
		// escaped quotes in the expected values.
		WifiConfiguration joined = wm.getConfiguredNetworks().get(0);
		assertEquals("\"Office\"", joined.SSID);
		assertEquals("\"officepass\"", joined.preSharedKey);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Office"));
	}

	@Test
	public void helpPageShowsTheBundledPageOfItsMode() throws Exception
	{
		Activity_SoftwareHelperQuestion help = open(Activity_SoftwareHelperQuestion.class);
		WebView web = (WebView) help.findViewById(R.id.questionhelperwebView);
		assertEquals("file:///android_asset/questionHelp.htm", shadowOf(web).getLastLoadedUrl());
		assertEquals(help.getString(R.string.String_questionHelper_title), ((TextView) help.findViewById(R.id.title_detail)).getText().toString());
		// The page follows the static helpMode read when the screen opens, so the mode is set
		// before the second open.
		Activity_SoftwareHelperQuestion.helpMode = HelpMode.WIFI_CONFIG;
		help = open(Activity_SoftwareHelperQuestion.class);
		web = (WebView) help.findViewById(R.id.questionhelperwebView);
		assertEquals("file:///android_asset/wificonfigHelper.htm", shadowOf(web).getLastLoadedUrl());
		help.findViewById(R.id.btn_back).performClick();
		assertTrue(help.isFinishing());
	}
}
