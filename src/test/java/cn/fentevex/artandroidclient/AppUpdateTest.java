/*
 * Tests the update check that MainActivity runs at start and Activity_AboutMain runs on demand.
 * Both read a version.xml served from StandIns.update.root, show an AlertDialog, hand the apk to
 * DownloadManager, and start the installer when the download completes. serveVersion writes a copy
 * of the stored xml with a chosen version and switches the server to it. The LegacyStorageRequest
 * shadow places the download under getExternalStorageDirectory(). Tests observe the outcome
 * through AppPrefs, which holds the need-update flag and the ignored version, and through the
 * "apkId" preferences, which hold downloadId.
 */
package cn.fentevex.artandroidclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import cn.fentevex.prefs.AppPrefs;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app update check against the update stand-in's version.xml (1.0.6; the app is 1.0.5 / 105), at
 * the start and from the About screen, and the download and install hand-off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppUpdateTest.LegacyStorageRequest.class)
public class AppUpdateTest
{
	/**
	 * The app targets API 23, so on the phone its download goes to ART/Download in legacy external storage;
	 * Robolectric's request refuses every non-standard folder from API 29 on, whatever the app targets, and keeps
	 * its public folders apart from getExternalStorageDirectory(), where a phone has them.
	 */
	@Implements(DownloadManager.Request.class)
	public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest
	{
		/**
		 * The real Request that this shadow wraps. It is returned from the override so that calls
		 * on the request keep chaining as on the platform class.
		 */
		@RealObject
		DownloadManager.Request request;

		@Implementation
		@Override
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath)
		{
			// The destination becomes <external storage>/<dirType>/<subPath>. The About test
			// compares that path with ART/Download/ipcam-1.0.6.apk.
			File dir = new File(Environment.getExternalStorageDirectory(), dirType);
			dir.mkdirs();
			setDestinationFromBase(dir, subPath);
			return request;
		}
	}

	AppPrefs prefs;

	@Before
	public void setUp() throws Exception
	{
		// Installs the StandIns servers and stores a logged-in user before any screen opens,
		// because both update checks start as soon as MainActivity is created.
		AppTestSupport.standIns();
		AppTestSupport.loggedIn("13800000001", "secret1");
		prefs = new AppPrefs(RuntimeEnvironment.getApplication());
		// Reports external storage as mounted so that the app's download step can use it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The update stand-in serves a version.xml of this version (and the apk) from a folder of the test's own. */
	static void serveVersion(String version) throws Exception
	{
		// Each call uses a new temporary folder, so files from earlier calls never mix in.
		// StandIns.update.root is switched last, after the folder is complete.
		File root = Files.createTempDirectory("update").toFile();
		File dir = new File(root, "PhoneVersionInfo");
		dir.mkdirs();
		String xml = new String(Files.readAllBytes(new File("stubs/update/PhoneVersionInfo/version.xml").toPath()),
				StandardCharsets.UTF_8);
		// Only the exact text "<version>1.0.6</version>" is replaced. If the stored file ever
		// differs, the copy stays at 1.0.6 unnoticed.
		Files.write(new File(dir, "version.xml").toPath(), xml.replace("<version>1.0.6</version>",
				"<version>" + version + "</version>").getBytes(StandardCharsets.UTF_8));
		Files.copy(new File("stubs/update/PhoneVersionInfo/ipcam-1.0.6.apk").toPath(), new File(dir, "ipcam-1.0.6.apk").toPath());
		StandIns.update.root = root;
	}

	static AlertDialog awaitDialog()
	{
		// The check runs off the main thread, so this polls until the latest AlertDialog exists
		// and is showing, not merely created.
		AppTestSupport.idleUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static ShadowDownloadManager downloads()
	{
		// "download" is the value of Context.DOWNLOAD_SERVICE. The shadow exposes the requests the
		// app queued, with their status.
		return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService("download"));
	}

	@Test
	public void newerVersionAtStartShowsTheDialog()
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = awaitDialog();
		// The message joins the served version with the notes of the current locale, as the
		// Chinese run below shows.
		assertEquals("Version 1.0.6\nFixes", shadowOf(dialog).getMessage().toString());
		// At start the new_msg_more badge and the stored flag both mark that an update exists.
		assertEquals(View.VISIBLE, main.findViewById(R.id.new_msg_more).getVisibility());
		assertTrue(prefs.getIsNeedUpdate());

		// later: only closes
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// At start the positive button is the one that only closes the dialog. Idling runs the
		// dismissal before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(0, downloads().getRequestCount());

		// a Chinese phone reads the Chinese notes; update now: the apk goes to the download manager
		RuntimeEnvironment.setQualifiers("zh-rCN");
		// Clears the first screen's dialog so that awaitDialog cannot return the closed one.
		ShadowAlertDialog.reset();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		dialog = awaitDialog();
		assertEquals("新版本 1.0.6\n修正若干问题", shadowOf(dialog).getMessage().toString());
		// Here the negative button is the one that starts the download, so exactly one request is
		// queued.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, downloads().getRequestCount());

		// the download fails: it is dropped, and nothing is installed
		android.content.SharedPreferences apkId = main.getSharedPreferences("apkId", 0);
		// The app stores the request id under "downloadId". If it is missing, -1 is read and
		// getRequest finds nothing.
		long id = apkId.getLong("downloadId", -1);
		// Marking the request failed and then sending the completion broadcast makes the app query
		// the status itself. On failure it removes the request and the stored id, and starts no
		// installer.
		shadowOf(downloads().getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
		main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, downloads().getRequestCount());
		assertFalse(apkId.contains("downloadId"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void sameOrIgnoredVersionShowsNoDialog() throws Exception
	{
		// The served 1.0.5 equals the app's own version.
		serveVersion("1.0.5");
		// The flag is set true first, so that the wait below can only pass once the check has
		// cleared it.
		prefs.saveIsNeedUpdate(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.idleUntil("the check", () -> !prefs.getIsNeedUpdate());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.new_msg_more).getVisibility());

		// a newer version that the user chose to skip: the badge, but no dialog
		serveVersion("1.0.6");
		// 106 is the integer form of 1.0.6, the same form as the app's own 105. A served version
		// equal to the ignored one still sets the badge and the flag, but shows no dialog.
		prefs.Save_LastestIngnoreVersion(106);
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The wait ends on the badge because no dialog will appear. The assert that follows then
		// proves the dialog stayed away.
		AppTestSupport.idleUntil("the check", () -> again.findViewById(R.id.new_msg_more).getVisibility() == View.VISIBLE);
		assertTrue(prefs.getIsNeedUpdate());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The About screen as the More tab opens it, once the start's check (of the same version) is done. */
	Activity_AboutMain openAbout() throws Exception
	{
		// Serving the same version and waiting for the start's check to finish keeps that check
		// from racing with the About screen's own check.
		serveVersion("1.0.5");
		prefs.saveIsNeedUpdate(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.idleUntil("the start's check", () -> !prefs.getIsNeedUpdate());
		main.findViewById(R.id.relay_tab_more).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.about_software).performClick();
		// The About screen is built from the intent that MainActivity started, so it receives the
		// same extras as on a phone.
		return Robolectric.buildActivity(Activity_AboutMain.class, AppTestSupport.nextStarted(main)).setup().get();
	}

	@Test
	public void aboutChecksDownloadsAndHandsTheApkToTheInstaller() throws Exception
	{
		Activity_AboutMain about = openAbout();
		// The version is raised only after the About screen exists, so only the About check can
		// see 1.0.6, and its badge starts hidden.
		serveVersion("1.0.6");
		assertEquals(View.INVISIBLE, about.findViewById(R.id.new_software).getVisibility());

		about.findViewById(R.id.software_update).performClick();
		// The progress dialog shown while checking. It must be closed by the time the update
		// dialog appears.
		Dialog checking = ShadowDialog.getLatestDialog();
		assertTrue(checking.isShowing());
		AlertDialog dialog = awaitDialog();
		assertFalse(checking.isShowing());
		assertEquals(View.VISIBLE, about.findViewById(R.id.new_software).getVisibility());
		assertTrue(prefs.getIsNeedUpdate());
		assertEquals("Version 1.0.6\nFixes", shadowOf(dialog).getMessage().toString());

		// On the About screen the positive button downloads, which is the reverse of the start
		// dialog above.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, downloads().getRequestCount());
		long id = about.getSharedPreferences("apkId", 0).getLong("downloadId", -1);
		DownloadManager.Request request = downloads().getRequest(id);
		ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
		// The request URL ends with PhoneVersionInfo/ipcam-1.0.6.apk, the folder and apk name that
		// serveVersion writes.
		assertEquals("http://www.update-server.example/PhoneVersionInfo/ipcam-1.0.6.apk", shadowRequest.getUri().toString());
		File apk = new File(shadowRequest.getDestination().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "ART/Download/ipcam-1.0.6.apk"), apk);

		// the system's download service fetches the file and reports it done
		apk.getParentFile().mkdirs();
		try (InputStream in = new URL(shadowRequest.getUri().toString()).openStream())
		{
			Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		about.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// The completion handler starts an ACTION_VIEW intent on the file, with the apk mime type,
		// which hands the file to the system installer.
		Intent install = AppTestSupport.nextStarted(about);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The delivered file must match the stored apk byte for byte, which shows that the URL
		// served the right file.
		assertArrayEquals(Files.readAllBytes(new File("stubs/update/PhoneVersionInfo/ipcam-1.0.6.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aboutReportsLatestAndFailedChecks() throws Exception
	{
		Activity_AboutMain about = openAbout();
		// The flag is set again so that a "latest" result must be seen to clear it.
		prefs.saveIsNeedUpdate(true);
		about.findViewById(R.id.software_update).performClick();
		AppTestSupport.idleUntil("latest", () -> about.getString(R.string.String_aboutmain_checkedSuccessful_lastest)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(prefs.getIsNeedUpdate());
		assertEquals(View.INVISIBLE, about.findViewById(R.id.new_software).getVisibility());

		// an unreadable version file: a failure toast, the stored flag stays
		Files.write(new File(StandIns.update.root, "PhoneVersionInfo/version.xml").toPath(), "<info><version>".getBytes());
		prefs.saveIsNeedUpdate(true);
		about.findViewById(R.id.software_update).performClick();
		AppTestSupport.idleUntil("failed", () -> about.getString(R.string.String_aboutmain_checkedFailed)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(prefs.getIsNeedUpdate());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
