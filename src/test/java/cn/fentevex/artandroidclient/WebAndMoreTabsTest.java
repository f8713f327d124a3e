/*
 * Drives the main screen's web tab and More tab under Robolectric, following each click to the
 * activity it starts and building that activity from the recorded intent. Each test begins logged
 * in on a fresh MainActivity from setUp. tab() switches tabs and drains the main looper so posted
 * work has run before assertions. open() checks the intent's target class before building the
 * screen, so a wrong destination fails on the class name rather than later on a missing view.
 * Activity_AppStart.isOem is a static flag that one test sets, so tearDown puts it back.
 */
package cn.fentevex.artandroidclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The web tab and the More tab (settings, account, help pages, About, logout, exit). */
@RunWith(RobolectricTestRunner.class)
public class WebAndMoreTabsTest
{
	MainActivity main;

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.standIns();
		AppTestSupport.loggedIn("13800000001", "secret1");
		StandIns.update.root = Files.createTempDirectory("noupdate").toFile();
		// setup() runs create, start and resume, so the tab views exist before any test clicks
		// them.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown()
	{
		// isOem is static and outlives the test that sets it; without this reset, later tests
		// would get the OEM setup page instead of deviceConfig.htm.
		Activity_AppStart.isOem = false;
	}

	void tab(int id)
	{
		main.findViewById(id).performClick();
		// Tab switches may post work to the main looper; draining it here lets callers assert
		// right after the click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent)
	{
		// Compares class names, so a wrong target fails here with both names shown instead of as a
		// cast or view error later.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String loaded(Activity a, int webViewId)
	{
		// Reads the URL from the WebView shadow; nothing is fetched, so this only shows what the
		// code asked to load.
		return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
	}

	static String title(Activity a)
	{
		return ((TextView) a.findViewById(R.id.title_detail)).getText().toString();
	}

	@Test
	public void webTabLoadsThePartnerPageAndOpensLinksInTheProductScreen()
	{
		tab(R.id.relay_tab_web);
		WebView web = (WebView) main.findViewById(R.id.webView);
		assertEquals("http://www.partner.example/product.asp?cid=714", shadowOf(web).getLastLoadedUrl());
		main.findViewById(R.id.btn_refresh).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		ProgressBar progress = (ProgressBar) main.findViewById(R.id.load_progress);
		// Reports 100 first and then 40, so the bar must hide on completion and then come back
		// with the new progress value.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, progress.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(40, progress.getProgress());

		// a link leaves the tab as it is and opens the product screen on the link
		String link = "http://www.partner.example/product.asp?id=35";
		// Returning true means the WebView does not follow the link itself; the next assertion
		// confirms the tab still shows its first page.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals("http://www.partner.example/product.asp?cid=714", shadowOf(web).getLastLoadedUrl());
		Activity_WebProduct product = open(Activity_WebProduct.class, AppTestSupport.nextStarted(main));
		WebView page = (WebView) product.findViewById(R.id.productwebView);
		assertEquals(link, shadowOf(page).getLastLoadedUrl());
		assertEquals(product.getString(R.string.String_productweb_title), title(product));
		// links inside it stay in it; the page title shows; back leaves
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link + "&p=2"));
		assertEquals(link + "&p=2", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Camera 35");
		assertEquals("Camera 35", title(product));
		// The back key alone must finish the product screen.
		product.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(product.isFinishing());
	}

	@Test
	public void moreTabOpensSettingsAccountHelpPagesAndAbout() throws Exception
	{
		tab(R.id.relay_tab_more);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.new_about_software).getVisibility());
		main.findViewById(R.id.more_setting).performClick();
		open(Activity_MoreSetting.class, AppTestSupport.nextStarted(main));
		main.findViewById(R.id.user_setting).performClick();
		open(Activity_UserMangager.class, AppTestSupport.nextStarted(main));

		// help pages: plain pages from the assets
		String[][] pages = { { "relay_wificonfighelper", "deviceConfig.htm", "String_tabmore_wificonfig" },
				{ "normal_question", "questionHelp.htm", "String_questionHelper_title" } };
		for (String[] p : pages)
		{
			main.findViewById(main.getResources().getIdentifier(p[0], "id", main.getPackageName())).performClick();
			Activity_WebView help = open(Activity_WebView.class, AppTestSupport.nextStarted(main));
			assertEquals("file:///android_asset/" + p[1], loaded(help, R.id.questionhelperwebView));
			assertEquals(main.getString(main.getResources().getIdentifier(p[2], "string", main.getPackageName())), title(help));
			// Reading the asset proves the file is packaged and is an HTML page with a body, not
			// just that its URL was requested.
			assertTrue(new String(main.getAssets().open(p[1]).readAllBytes(), "UTF-8").contains("<body>"));
			help.findViewById(R.id.btn_back).performClick();
			assertTrue(help.isFinishing());
		}
		// an OEM build has its own neutral setup page
		Activity_AppStart.isOem = true;
		main.findViewById(R.id.relay_wificonfighelper).performClick();
		assertEquals("file:///android_asset/deviceConfigNeutral.htm",
				loaded(open(Activity_WebView.class, AppTestSupport.nextStarted(main)), R.id.questionhelperwebView));

		main.findViewById(R.id.about_software).performClick();
		Activity_AboutMain about = open(Activity_AboutMain.class, AppTestSupport.nextStarted(main));
		assertEquals(View.VISIBLE, about.findViewById(R.id.software_about).getVisibility());
		about.findViewById(R.id.software_about).performClick();
		Activity_SoftwareAbout software = open(Activity_SoftwareAbout.class, AppTestSupport.nextStarted(about));
		assertEquals("file:///android_asset/aboutSoftWare.htm", loaded(software, R.id.aboutwebView));
		// open() throws if the asset is absent, so this fails the test when the About page file is
		// not packaged.
		main.getAssets().open("aboutSoftWare.htm").close();
		about.findViewById(R.id.software_protcol).performClick();
		// Only the intent's target is checked; the protocol screen is not built.
		assertEquals(Activity_UserRegisterProtocol.class.getName(), AppTestSupport.nextStarted(about).getComponent().getClassName());
		about.findViewById(R.id.btn_back).performClick();
		assertTrue(about.isFinishing());
	}


	/**
	 * Clicks the button and returns the latest AlertDialog, failing at once if no dialog is
	 * showing.
	 */
	AlertDialog confirm(int button)
	{
		main.findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void logoutAndExitAskFirst()
	{
		tab(R.id.relay_tab_more);
		// Set to true first, so that the exit check at the end proves it was cleared by confirming
		// exit.
		ReceiveMsgService.restartOnDestroy = true;
		AlertDialog dialog = confirm(R.id.btn_logout);
		assertEquals(main.getString(R.string.String_LogoutDailog), shadowOf(dialog).getMessage().toString());
		// Cancelling logout must close the dialog while keeping the activity, auto login and the
		// current screen, with no activity started.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		assertTrue(Activity_AppStart.autoLogin);
		assertNull(shadowOf(main).getNextStartedActivity());

		dialog = confirm(R.id.btn_exit);
		assertEquals(main.getString(R.string.String_ExitDailog), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());
		dialog = confirm(R.id.btn_exit);
		// Only the positive button finishes the activity; it also clears restartOnDestroy and
		// leaves autoLogin true, without starting another activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertFalse(ReceiveMsgService.restartOnDestroy);
		assertTrue(Activity_AppStart.autoLogin);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
