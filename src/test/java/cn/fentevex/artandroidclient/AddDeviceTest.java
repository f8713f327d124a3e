package cn.fentevex.artandroidclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import cn.fentevex.model.DeviceEntry;
import cn.fentevex.stubs.CameraServer;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest
{
	static final String PHONE = "13800000001", PWD = "secret1", CAM = "100002";

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.standIns();
		AppTestSupport.loggedIn(PHONE, PWD);
		MainActivity.cameraList.clear();
	}

	@Test
	public void manualAddBindsCamera() throws Exception
	{
		CameraServer camera = StandIns.startCamera(CAM);
		Activity_ScanQR scan = Robolectric.buildActivity(Activity_ScanQR.class, new Intent()).setup().get();
		scan.findViewById(R.id.btn_done).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_submenu_add_handle));
		Intent form = shadowOf(scan).getNextStartedActivity();
		Activity_CameraOfAddNew add = Robolectric.buildActivity(Activity_CameraOfAddNew.class, form).setup().get();
		((EditText) add.findViewById(R.id.editTextCamTitle)).setText("Door");
		((EditText) add.findViewById(R.id.editTextWanID)).setText(CAM);
		add.findViewById(R.id.btn_done).performClick();
		Intent check = shadowOf(add).getNextStartedActivity();
		Activity_AddDeviceCheckOnline online = Robolectric.buildActivity(Activity_AddDeviceCheckOnline.class, check).setup().get();
		AppTestSupport.idleUntil("bound", () -> PHONE.equals(StandIns.cloud.admin(CAM)) && MainActivity.cameraList.size() == 1);
		AppTestSupport.idleUntil("success shown", () -> online.scanSuccessMsg.getVisibility() == View.VISIBLE);
		DeviceEntry e = MainActivity.cameraList.get(0);
		System.out.println(e.info);
	}
}
