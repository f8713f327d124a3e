/*
 * Robolectric tests of ChangePwdDialog in its CHANGE and CONNECT modes. show() opens the dialog on
 * a bare activity and passes the entered list as its callback. type() fills a text field by its
 * view id. Each test clicks the ok or cancel button, then checks what reached the list, whether
 * the dialog still shows and which toast came last.
 */
package cn.fentevex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import cn.fentevex.artandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The password prompt that the camera settings (CHANGE) and the WiFi list (CONNECT) open. */
@RunWith(RobolectricTestRunner.class)
public class PasswordDialogTest
{
	/**
	 * Collects each password the dialog hands back, in order. Every dialog a test opens shares it,
	 * so its size counts the submissions across all of them.
	 */
	final List<String> entered = new ArrayList<String>();
	final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	ChangePwdDialog show(int mode)
	{
		ChangePwdDialog d = new ChangePwdDialog(host, entered::add, mode);
		d.show();
		return d;
	}

	static void type(ChangePwdDialog d, int id, String text)
	{
		((EditText) d.findViewById(id)).setText(text);
	}

	@Test
	public void changeNeedsTwoEqualEntries()
	{
		ChangePwdDialog d = show(PwdDialogMode.CHANGE);
		type(d, R.id.Enter_password, "newpass");
		// One letter short of the first entry. The expected outcome is the mismatch toast, the
		// dialog still open and nothing delivered.
		type(d, R.id.ReEnter_password, "newpas");
		d.findViewById(R.id.input_pwd_ok).performClick();
		assertEquals(host.getString(R.string.String_Changepwd_pwdErr), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		assertTrue(entered.isEmpty());

		type(d, R.id.ReEnter_password, "newpass");
		d.findViewById(R.id.input_pwd_ok).performClick();
		assertEquals("[newpass]", entered.toString());
		assertFalse(d.isShowing());
	}

	@Test
	public void connectAsksOnceAndCancelSendsNothing()
	{
		ChangePwdDialog d = show(PwdDialogMode.CONNECT);
		assertEquals(View.GONE, d.findViewById(R.id.layout_repassword).getVisibility());
		type(d, R.id.Enter_password, "wifipass");
		d.findViewById(R.id.input_pwd_ok).performClick();
		assertEquals("[wifipass]", entered.toString());
		assertFalse(d.isShowing());

		d = show(PwdDialogMode.CHANGE);
		type(d, R.id.Enter_password, "x");
		d.findViewById(R.id.input_pwd_cancel).performClick();
		assertFalse(d.isShowing());
		// Still one entry: the CONNECT password from above, since the cancelled CHANGE dialog
		// added none.
		assertEquals(1, entered.size());
		// No toast was shown in this test, either by the CONNECT submit or by cancel.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
