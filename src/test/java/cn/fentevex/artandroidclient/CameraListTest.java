package cn.fentevex.artandroidclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;

import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraListTest
{
	static final String PHONE = "13800000001";

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.standIns();
		AppTestSupport.loggedIn(PHONE, "secret1");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@Test
	public void probe() throws Exception
	{
		StandIns.cloud.bindCamera("100001", PHONE);
		StandIns.cloud.bindCamera("100002", PHONE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.idleUntil("two cameras", () -> MainActivity.cameraList.size() == 2);
		ListView list = (ListView) main.findViewById(R.id.device_list);
		System.out.println("rows " + list.getAdapter().getCount() + " children " + list.getChildCount());
		System.out.println(MainActivity.cameraList.get(0).info);
	}
}
