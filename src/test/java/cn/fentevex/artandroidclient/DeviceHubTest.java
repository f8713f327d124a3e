package cn.fentevex.artandroidclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.stubs.CameraServer;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeviceHubTest
{
	static final String PHONE = "13800000001", CAM = "100001";
	CameraServer camera;

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.standIns();
		AppTestSupport.loggedIn(PHONE, "secret1");
		camera = StandIns.startCamera(CAM);
		StandIns.cloud.bindCamera(CAM, PHONE);
	}

	@Test
	public void probe() throws Exception
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent svc = shadowOf(main).getNextStartedService();
		System.out.println("service intent " + svc);
		Robolectric.buildService(ReceiveMsgService.class, svc).create().startCommand(0, 1);
		AppTestSupport.idleUntil("camera listed", () -> MainActivity.cameraList.size() == 1);
		DeviceEntry e = MainActivity.cameraList.get(0);
		System.out.println("entry " + e.info);
		AppTestSupport.idleUntil("version read", () -> "1".equals(e.info.get("IsGetVersionSuccessful")));
		System.out.println("entry " + e.info);
		ListView list = (ListView) main.findViewById(R.id.device_list);
		System.out.println("list children " + list.getChildCount() + " adapter " + list.getAdapter());
	}
}
