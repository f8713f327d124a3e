/*
 * Runs the account flows through the real activities against a cloud reached over HTTP: log in,
 * register with an SMS code, set or reset the password, rebind the account to this phone, rename,
 * and log out. The helpers open screens through Robolectric controllers kept in screens, and they
 * type into fields or click and then idle the main looper. They return the intent a screen starts
 * next without opening it, so each test opens the following screen itself. Results are read from
 * toasts, dialogs, started intents, the cloud's records, the static fields of Activity_AppStart
 * and row 1 of User_info.
 */
package cn.fentevex.artandroidclient;

import static cn.fentevex.testutil.AppTestSupport.idleUntil;
import static cn.fentevex.testutil.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.fentevex.dialog.RebindPhoneDialog;
import cn.fentevex.database.UserInfoDbHelper;
import cn.fentevex.model.CountryCode;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The user-account jobs, through the real screens against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest
{
	static final String PHONE = "13800000001";

	@Before
	public void setUp() throws Exception
	{
		// Static fields of the start screen carry over between tests. Each test therefore starts
		// with no splash wait, no remembered user, auto login on and the register sign type.
		AppTestSupport.standIns();
		Activity_AppStart.splashDelay = 0;
		Activity_AppStart.userName = Activity_AppStart.userPhone = Activity_AppStart.password = null;
		Activity_AppStart.autoLogin = true;
		Activity_UserRegister.signType = SignType.SignType_Register;
	}

	final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/** Closes the screens that the test opened: the SMS countdown's timer stops with its screen. */
	@After
	public void tearDown()
	{
		AppTestSupport.closeScreens(screens);
	}

	// ---- helpers ----

	/** Opens the screen that an intent names, as the app starts it. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T open(Intent intent) throws Exception
	{
		// Builds the class named in the intent's component and passes the intent itself, so its
		// extras reach the screen as when the app starts it.
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return opened(Robolectric.buildActivity(c, intent));
	}

	<T extends Activity> T open(Class<T> c)
	{
		return opened(Robolectric.buildActivity(c));
	}

	<T extends Activity> T opened(ActivityController<T> c)
	{
		// setup takes the screen to resumed; the controller is kept so tearDown can close it.
		screens.add(c.setup());
		return c.get();
	}

	static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id)
	{
		a.findViewById(id).performClick();
		// Idling runs whatever the click posted to the main thread before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	/** Waits for the toast with this text (the screens answer the cloud's replies with toasts). */
	static void awaitToast(Activity a, int stringId)
	{
		String want = a.getString(stringId);
		// Compares with the latest toast only, so a test that expects the same text twice must
		// change what is shown in between.
		idleUntil("toast " + want, () -> want.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void assertOpens(Class<?> screen, Intent intent)
	{
		// Intents name their screen by class name, so the check compares names rather than
		// classes.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/** Row 1 of User_info as the app reads it at start (getLastrowData). */
	static HashMap<String, String> row1()
	{
		// Returns null when getLastrowData fills nothing, which is how the failed-login test shows
		// that no row was stored.
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		new UserInfoDbHelper(RuntimeEnvironment.getApplication()).getLastrowData(rows);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** A request to the cloud stand-in as another phone would send it. */
	static String cloud(String query) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(
				"http://www.camera-server.example/ipnc/php/phone_user.php?" + query).openConnection();
		try (InputStream in = c.getInputStream())
		{
			// The whole body is read as UTF-8; a successful login answers just ok.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** An account registered through the SMS code from another phone (phonemode "other-phone"). */
	static void registeredOnAnotherPhone(String phone, String password) throws Exception
	{
		// Asks for a code, checks it with the code read back from the cloud, then logs in with
		// phonemode other-phone. That leaves the account tied to a phone id other than this
		// device's, as the rebind test needs.
		cloud("clienttype=logincode&country=x&countrycode=86&phonenumber=" + phone);
		cloud("clienttype=checkmessagecode&phonenumber=" + phone + "&checkcode=" + StandIns.cloud.smsCode(phone));
		assertEquals("ok", cloud("clienttype=login&phonenumber=" + phone + "&phonepassword=" + password
				+ "&checkcode=&phonemode=other-phone"));
	}

	/** The SMS screen as the register screen opens it. */
	static Intent smsIntent(String phone, SignType style)
	{
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_SMSVerificationCode.class);
		// Same keys and values that the register screen puts, as
		// registerFromTheStartChecksThePhone checks.
		i.putExtra("PhoneNumber", phone);
		i.putExtra("CountryName", "中国大陆");
		i.putExtra("countryCode", "86");
		i.putExtra("style", style);
		return i;
	}

	/** The SMS screen: waits for the code to be sent, types it and returns the screen that opens next. */
	static Intent passSms(Activity_SMSVerificationCode sms, String phone)
	{
		// The disabled send button marks the code as sent, so smsCode has a value to type.
		idleUntil("code sent", () -> !sms.findViewById(R.id.btn_get_smscode).isEnabled());
		type(sms, R.id.check_smscode_text, StandIns.cloud.smsCode(phone));
		click(sms, R.id.btn_smscode_next);
		// Only the started intent is returned; the caller opens it.
		return nextStarted(sms);
	}

	static Intent logIn(Activity_UserLogin login, String phone, String password)
	{
		type(login, R.id.login_phone_number_text, phone);
		type(login, R.id.login_password_text, password);
		click(login, R.id.btn_login);
		return nextStarted(login);
	}

	// ---- log in ----

	@Test
	public void logInStoresRow1AndOpensMain()
	{
		StandIns.cloud.addUser(PHONE, "secret1");
		Activity_UserLogin login = open(Activity_UserLogin.class);
		EditText pwd = (EditText) login.findViewById(R.id.login_password_text);
		// Clicking the invisible icon removes the transformation so the password shows as text;
		// the visible icon brings the mask back.
		click(login, R.id.password_invisible_img);
		assertNull(pwd.getTransformationMethod());
		click(login, R.id.password_visible_img);
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

		assertOpens(MainActivity.class, logIn(login, PHONE, "secret1"));
		assertTrue(login.isFinishing());
		// A successful login writes the phone, the password and auto-login flag 1 to row 1, and
		// keeps the password in Activity_AppStart.
		HashMap<String, String> row = row1();
		assertEquals(PHONE, row.get("USERPHONE"));
		assertEquals("secret1", row.get("PASSWORD"));
		assertEquals("1", row.get("IsAutoLogin"));
		assertEquals("secret1", Activity_AppStart.password);
	}

	@Test
	public void logInFailuresShowTheirMessages() throws Exception
	{
		StandIns.cloud.addUser(PHONE, "secret1");
		Activity_UserLogin login = open(Activity_UserLogin.class);
		type(login, R.id.login_phone_number_text, PHONE);
		// A wrong password, then an unknown number, each answered by its own toast.
		type(login, R.id.login_password_text, "wrong12");
		click(login, R.id.btn_login);
		awaitToast(login, R.string.String_UserLogin_login_pwdErr);

		type(login, R.id.login_phone_number_text, "13800000009");
		click(login, R.id.btn_login);
		awaitToast(login, R.string.String_UserLogin_login_userNotExists);

		StandIns.cloud.stop();
		try
		{
			type(login, R.id.login_phone_number_text, PHONE);
			type(login, R.id.login_password_text, "secret1");
			click(login, R.id.btn_login);
			awaitToast(login, R.string.String_UserLogin_login_timeout);
		} finally
		{
			StandIns.cloud.start("127.0.0.1", 80);
		}
		// After all three failures the wait dialog is gone, no screen was started and nothing was
		// stored.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(row1());
	}

	/** The password rules of the login and set-password screens: nothing is sent. */
	@Test
	public void emptyOrShortPasswordIsRefused() throws Exception
	{
		// The password has five characters. An empty field gives pwdEmpty and five characters give
		// pwdshort, both without a wait dialog.
		StandIns.cloud.addUser(PHONE, "12345");
		Activity_UserLogin login = open(Activity_UserLogin.class);
		type(login, R.id.login_phone_number_text, PHONE);
		click(login, R.id.btn_login);
		assertEquals(login.getString(R.string.String_UserLogin_pwdEmpty), ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_password_text, "12345");
		click(login, R.id.btn_login);
		assertEquals(login.getString(R.string.String_UserLogin_pwdshort), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		Intent i = new Intent(login, Activity_SetUserPassword.class);
		i.putExtra("mPhoneNumber", "13800000002");
		i.putExtra("style", SignType.SignType_Register);
		Activity_SetUserPassword set = open(i);
		// Set-password checks in order: an empty repeat field, then a mismatch, then a
		// five-character length.
		type(set, R.id.edit_register_password, "abcdef");
		click(set, R.id.btn_register);
		assertEquals(set.getString(R.string.String_UserSign_inputEmpty), ShadowToast.getTextOfLatestToast());
		type(set, R.id.edit_replay_register_password, "abcdeg");
		click(set, R.id.btn_register);
		assertEquals(set.getString(R.string.String_UserSign_pwdErr), ShadowToast.getTextOfLatestToast());
		type(set, R.id.edit_register_password, "abcde");
		type(set, R.id.edit_replay_register_password, "abcde");
		click(set, R.id.btn_register);
		assertEquals(set.getString(R.string.String_UserSign_pwdLenErr), ShadowToast.getTextOfLatestToast());
		// The pause and idle give any request time to land before the test checks that no dialog
		// opened and no account was made.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(StandIns.cloud.hasUser("13800000002"));
	}

	// ---- register, from the start ----

	@Test
	public void registerFromTheStartChecksThePhone() throws Exception
	{
		Activity_AppStart splash = open(Activity_AppStart.class);
		Activity_AppGuide guide = open(AppStartTest.nextAfterSplash(splash));
		((android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(1);
		click(guide, R.id.sigin_btn);
		Activity_UserRegister register = open(nextStarted(guide));

		Spinner countries = (Spinner) register.findViewById(R.id.country_spinner);
		// 144 countries, with China +86 first; the protocol row is shown and opens the bundled
		// provision.htm, which the test also reads from the assets.
		assertEquals(144, countries.getAdapter().getCount());
		assertEquals("中国大陆 +86", ((CountryCode) countries.getAdapter().getItem(0)).name);
		assertEquals(View.VISIBLE, register.findViewById(R.id.layout_protocol).getVisibility());
		click(register, R.id.view_protocol);
		Activity_UserRegisterProtocol protocol = open(nextStarted(register));
		assertEquals("file:///android_asset/provision.htm",
				shadowOf((WebView) protocol.findViewById(R.id.protocol_webview)).getLastLoadedUrl());
		assertTrue(new String(register.getAssets().open("provision.htm").readAllBytes(), "UTF-8").contains("<html"));

		// An unregistered number goes to the SMS screen with the phone, country name, country code
		// and register type.
		type(register, R.id.phone_number_text, PHONE);
		click(register, R.id.btn_sign_in);
		Intent sms = nextStarted(register);
		assertOpens(Activity_SMSVerificationCode.class, sms);
		assertEquals(PHONE, sms.getStringExtra("PhoneNumber"));
		assertEquals("中国大陆", sms.getStringExtra("CountryName"));
		assertEquals("86", sms.getStringExtra("countryCode"));
		assertEquals(SignType.SignType_Register, sms.getSerializableExtra("style"));

		// A number the cloud already has goes to the already-registered screen instead.
		StandIns.cloud.addUser("13800000002", "secret2");
		type(register, R.id.phone_number_text, "13800000002");
		click(register, R.id.btn_sign_in);
		Intent already = nextStarted(register);
		assertOpens(Activity_UserAlreadyRegistered.class, already);
		assertEquals("13800000002", already.getStringExtra("PhoneNumber"));
	}

	/** China (the first entry) needs 11 digits; other countries only a number; the country picked is sent. */
	@Test
	public void registerPhoneRuleFollowsTheCountry() throws Exception
	{
		Activity_UserRegister register = open(Activity_UserRegister.class);
		// With the default country, China, seven digits are refused and nothing starts.
		type(register, R.id.phone_number_text, "1234567");
		click(register, R.id.btn_sign_in);
		assertEquals(register.getString(R.string.String_UserSign_phonenumberErr), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(register).getNextStartedActivity());

		Spinner countries = (Spinner) register.findViewById(R.id.country_spinner);
		// hongkong stays -1 if no entry has code 852. Picking that entry lets the same seven
		// digits through, with 852 and the name Hongkong.
		int hongkong = -1;
		for (int i = 0; i < countries.getAdapter().getCount(); i++)
			if (((CountryCode) countries.getAdapter().getItem(i)).code.equals("852"))
				hongkong = i;
		countries.setSelection(hongkong);
		ShadowLooper.idleMainLooper();
		click(register, R.id.btn_sign_in);
		Intent sms = nextStarted(register);
		assertEquals("852", sms.getStringExtra("countryCode"));
		assertEquals("1234567", sms.getStringExtra("PhoneNumber"));
		assertEquals("Hongkong", sms.getStringExtra("CountryName"));
	}

	// ---- the SMS code ----

	@Test
	public void smsCodeIsSentCheckedAndLeadsToSetPassword() throws Exception
	{
		Activity_SMSVerificationCode sms = open(smsIntent(PHONE, SignType.SignType_Register));
		Button send = (Button) sms.findViewById(R.id.btn_get_smscode);
		// Sending starts a countdown from 60, so the first tick shows 59 with the button disabled.
		idleUntil("countdown", () -> !send.isEnabled() && send.getText().toString().startsWith("59"));
		assertEquals(sms.getString(R.string.String_UserSign_send_successful), ShadowToast.getTextOfLatestToast());
		assertNotNull(StandIns.cloud.smsCode(PHONE));

		// A leading x makes the code wrong and yields checkErr; the plain code opens the
		// set-password screen with the phone and sign type.
		type(sms, R.id.check_smscode_text, "x" + StandIns.cloud.smsCode(PHONE));
		click(sms, R.id.btn_smscode_next);
		awaitToast(sms, R.string.String_UserSign_checkErr);

		type(sms, R.id.check_smscode_text, StandIns.cloud.smsCode(PHONE));
		click(sms, R.id.btn_smscode_next);
		Intent next = nextStarted(sms);
		assertOpens(Activity_SetUserPassword.class, next);
		assertEquals(PHONE, next.getStringExtra("mPhoneNumber"));
		assertEquals(SignType.SignType_Register, next.getSerializableExtra("style"));
	}

	/** At zero the button comes back; the next send counts down again from 60 instead of stopping at once. */
	@Test
	public void smsCountdownRestartsOnTheNextSend() throws Exception
	{
		Activity_SMSVerificationCode sms = open(smsIntent(PHONE, SignType.SignType_Register));
		Button send = (Button) sms.findViewById(R.id.btn_get_smscode);
		idleUntil("countdown", () -> !send.isEnabled());
		// Shortening the count to 1 ends it within a tick; the button then shows the send label
		// again.
		sms.countdownSeconds = 1;
		idleUntil("countdown over", () -> send.isEnabled());
		assertEquals(sms.getString(R.string.String_UserSign_btn_send), send.getText().toString());

		click(sms, R.id.btn_get_smscode);
		idleUntil("second countdown", () -> !send.isEnabled() && send.getText().toString().startsWith("59"));
		// After 1.5 s the second count reads 58 or 57, so it restarted at 60 rather than carrying
		// on from zero.
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper();
		assertFalse(send.isEnabled());
		assertTrue(send.getText().toString().startsWith("58") || send.getText().toString().startsWith("57"));
	}

	// ---- set the password ----

	@Test
	public void setPasswordCreatesTheAccountAndOpensMain() throws Exception
	{
		Activity_UserLogin below = open(Activity_UserLogin.class);
		Activity_SMSVerificationCode sms = open(smsIntent(PHONE, SignType.SignType_Register));
		Activity_SetUserPassword set = open(passSms(sms, PHONE));
		type(set, R.id.edit_register_password, "secret1");
		type(set, R.id.edit_replay_register_password, "secret1");
		click(set, R.id.btn_register);
		// Registering opens main, finishes the set-password screen, sets the cloud password and
		// stores row 1 and the static password.
		Intent main = nextStarted(set);
		assertOpens(MainActivity.class, main);
		awaitToast(set, R.string.String_UserSign_sign_Successful);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(set.isFinishing());
		assertEquals("secret1", StandIns.cloud.password(PHONE));
		assertEquals(PHONE, row1().get("USERPHONE"));
		assertEquals("secret1", row1().get("PASSWORD"));
		assertEquals("secret1", Activity_AppStart.password);
		// the main screen's start broadcast closes the login screen left below
		open(main);
		idleUntil("login screen closed", below::isFinishing);

		// the phone id sent at registration is the one that the login screen sends
		Activity_AppStart.autoLogin = false;
		assertOpens(MainActivity.class, logIn(open(Activity_UserLogin.class), PHONE, "secret1"));
	}

	/** Without a checked code the cloud refuses: the wait dialog goes and the failure is shown. */
	@Test
	public void setPasswordRefusedHidesTheWaitDialog() throws Exception
	{
		// No code was checked for this phone, so registration fails, the wait dialog is dismissed
		// and no account exists.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_SetUserPassword.class);
		i.putExtra("mPhoneNumber", PHONE);
		i.putExtra("style", SignType.SignType_Register);
		Activity_SetUserPassword set = open(i);
		type(set, R.id.edit_register_password, "secret1");
		type(set, R.id.edit_replay_register_password, "secret1");
		click(set, R.id.btn_register);
		awaitToast(set, R.string.String_UserSign_sign_failed);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(StandIns.cloud.hasUser(PHONE));

		// The same intent in modify-password style answers modifyUserNotExists for a phone the
		// cloud lacks.
		i.putExtra("style", SignType.SignType_Modifypassword);
		set = open(i);
		type(set, R.id.edit_register_password, "secret1");
		type(set, R.id.edit_replay_register_password, "secret1");
		click(set, R.id.btn_register);
		awaitToast(set, R.string.String_UserSign_modifyUserNotExists);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// ---- already registered ----

	@Test
	public void alreadyRegisteredLogsInOrResetsThePassword() throws Exception
	{
		StandIns.cloud.addUser(PHONE, "old1234");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_UserAlreadyRegistered.class);
		i.putExtra("PhoneNumber", PHONE);
		i.putExtra("CountryName", "中国大陆");
		i.putExtra("countryCode", "86");
		i.putExtra("style", SignType.SignType_Register);
		Activity_UserAlreadyRegistered already = open(i);
		assertTrue(text(already, R.id.registered_hint).contains(PHONE));
		// The remember-password choice leads to login; the other choice leads to the SMS screen in
		// modify-password style.
		click(already, R.id.registered_remeber_password);
		assertOpens(Activity_UserLogin.class, nextStarted(already));

		click(already, R.id.registered_no_remeber_password);
		Intent smsIntent = nextStarted(already);
		assertEquals(SignType.SignType_Modifypassword, smsIntent.getSerializableExtra("style"));
		Activity_SetUserPassword set = open(passSms(open(smsIntent), PHONE));
		type(set, R.id.edit_register_password, "new1234");
		type(set, R.id.edit_replay_register_password, "new1234");
		click(set, R.id.btn_register);
		assertOpens(MainActivity.class, nextStarted(set));
		awaitToast(set, R.string.String_UserSign_modifyPwdSuccessful);
		// The reset reaches both the cloud and row 1.
		assertEquals("new1234", StandIns.cloud.password(PHONE));
		assertEquals("new1234", row1().get("PASSWORD"));
	}

	// ---- rebind this phone ----

	@Test
	public void rebindMovesTheAccountToThisPhone() throws Exception
	{
		registeredOnAnotherPhone(PHONE, "secret1");
		Activity_UserLogin login = open(Activity_UserLogin.class);
		type(login, R.id.login_phone_number_text, PHONE);
		type(login, R.id.login_password_text, "secret1");
		click(login, R.id.btn_login);
		// Because the account is tied to another phone id, login raises RebindPhoneDialog instead
		// of opening main. Its rebind button closes it and starts the register screen in bind mode
		// with the phone filled in.
		idleUntil("rebind dialog", () -> ShadowDialog.getLatestDialog() instanceof RebindPhoneDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_rebind).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());

		Activity_UserRegister register = open(nextStarted(login));
		assertEquals(register.getString(R.string.String_UserSign_bind_title), text(register, R.id.title_detail));
		assertEquals(PHONE, text(register, R.id.phone_number_text));
		click(register, R.id.btn_sign_in);
		Intent smsIntent = nextStarted(register);
		// Sign-in from that screen passes the rebind type on to the SMS screen.
		assertEquals(SignType.SignType_Rebind, smsIntent.getSerializableExtra("style"));
		Activity_SMSVerificationCode sms = open(smsIntent);
		idleUntil("code sent", () -> !sms.findViewById(R.id.btn_get_smscode).isEnabled());
		type(sms, R.id.check_smscode_text, StandIns.cloud.smsCode(PHONE));
		click(sms, R.id.btn_smscode_next);
		awaitToast(sms, R.string.String_UserSign_bind_success);
		assertTrue(sms.isFinishing());
		// After the code check, the cloud's phone mode equals this device's uuid, so the next
		// login opens main.
		assertEquals(Activity_SMSVerificationCode.getDeviceUuid(sms), StandIns.cloud.phoneMode(PHONE));

		click(login, R.id.btn_login);
		assertOpens(MainActivity.class, nextStarted(login));
	}

	// ---- the account screen ----

	@Test
	public void accountScreenShowsTheAccountAndChangesTheName() throws Exception
	{
		AppTestSupport.loggedIn(PHONE, "secret1");
		MainActivity main = open(MainActivity.class);
		click(main, R.id.relay_tab_more);
		click(main, R.id.user_setting);
		// The controller is kept so the screen can later be paused and resumed.
		ActivityController<Activity_UserMangager> screen = Robolectric.buildActivity(Activity_UserMangager.class, nextStarted(main));
		Activity_UserMangager account = opened(screen);
		assertEquals(PHONE, text(account, R.id.text_userphone));

		click(account, R.id.user_name);
		// The name screen starts with the phone number as the name; done stores the new name in
		// row 1 and leaves the phone as it was.
		Activity_UserNameChange name = open(nextStarted(account));
		assertEquals(PHONE, text(name, R.id.E_username));
		type(name, R.id.E_username, "Grandma");
		click(name, R.id.btn_done);
		assertTrue(name.isFinishing());
		assertEquals("Grandma", row1().get("USERNAME"));
		assertEquals(PHONE, row1().get("USERPHONE"));
		// The new name shows on the account screen only after the pause and resume.
		screen.pause().resume();
		assertEquals("Grandma", text(account, R.id.text_username));

		// Change password reuses the register screen with its own title and the phone filled in.
		// It leads to an SMS screen in modify-password style that sends a reset code.
		click(account, R.id.change_password);
		Activity_UserRegister register = open(nextStarted(account));
		assertEquals(register.getString(R.string.String_UserSign_title_changepwd), text(register, R.id.title_detail));
		assertEquals(PHONE, text(register, R.id.phone_number_text));
		click(register, R.id.btn_sign_in);
		Intent sms = nextStarted(register);
		assertOpens(Activity_SMSVerificationCode.class, sms);
		assertEquals(SignType.SignType_Modifypassword, sms.getSerializableExtra("style"));
		View send = open(sms).findViewById(R.id.btn_get_smscode);
		idleUntil("reset code sent", () -> StandIns.cloud.smsCode(PHONE) != null && !send.isEnabled());
	}

	// ---- log out ----

	@Test
	public void logOutThenLogInAgain() throws Exception
	{
		AppTestSupport.loggedIn(PHONE, "secret1");
		MainActivity main = open(MainActivity.class);
		click(main, R.id.relay_tab_more);
		// Confirming logout opens the login screen, finishes main and turns auto login off, both
		// in row 1 and in Activity_AppStart.
		click(main, R.id.btn_logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent next = nextStarted(main);
		assertOpens(Activity_UserLogin.class, next);
		assertTrue(main.isFinishing());
		assertEquals("0", row1().get("IsAutoLogin"));
		assertFalse(Activity_AppStart.autoLogin);

		// The login screen keeps the phone filled in; logging in again sets the flag back to 1.
		Activity_UserLogin login = open(next);
		assertEquals(PHONE, text(login, R.id.login_phone_number_text));
		type(login, R.id.login_password_text, "secret1");
		click(login, R.id.btn_login);
		assertOpens(MainActivity.class, nextStarted(login));
		assertEquals("1", row1().get("IsAutoLogin"));
	}
}
