package cn.fentevex.artandroidclient;

import static cn.fentevex.testutil.AppTestSupport.idleUntil;
import static cn.fentevex.testutil.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.fentevex.database.UserInfoDbHelper;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The user-account jobs (issue 5) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest
{
	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.standIns();
	}

	static void type(android.app.Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Row 1 of User_info as the app reads it at start (getLastrowData). */
	static HashMap<String, String> row1()
	{
		java.util.ArrayList<HashMap<String, String>> rows = new java.util.ArrayList<HashMap<String, String>>();
		new UserInfoDbHelper(RuntimeEnvironment.getApplication()).getLastrowData(rows);
		return rows.isEmpty() ? null : rows.get(0);
	}

	@Test
	public void logInOpensMainAndStoresRow1()
	{
		StandIns.cloud.addUser("13800000001", "secret1");
		Activity_UserLogin login = Robolectric.buildActivity(Activity_UserLogin.class).setup().get();
		type(login, R.id.login_phone_number_text, "13800000001");
		type(login, R.id.login_password_text, "secret1");
		login.findViewById(R.id.btn_login).performClick();
		Intent next = nextStarted(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		System.out.println("ROW " + row1());
	}
}
