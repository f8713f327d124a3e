/*
 * Exercises the camera's recording and picture screens against a camera server started for each
 * test. It covers the FTP and HTTP screens listing the SD card, entering a day folder, downloading
 * selected files and deleting one, the local video list and alarm-picture grid opening, selecting
 * and deleting files, and the sound screen storing a choice app-wide and per camera. setUp logs in
 * with one camera and binds it to the phone number, and tearDown closes the app, so every test
 * starts from the hub reached through AppTestSupport. The screens expose their file lists as
 * fields that a worker thread fills in place. The static helpers turn file names into list
 * positions to drive taps, and refilled polls those fields off the main looper before idling it.
 */
package cn.fentevex.artandroidclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentevex.AdapterEX.FileViewHolder;
import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.database.DeviceDbHelper;
import cn.fentevex.model.DeviceInfo;
import cn.fentevex.model.PictureItem;
import cn.fentevex.artandroidclientservice.OnlineCheckTask;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.ipnc.model.AlarmRecord;
import cn.fentevex.prefs.AppPrefs;
import cn.fentevex.stubs.CameraServer;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Recordings on the camera's SD card (FTP, HTTP), downloaded videos, alarm pictures, notification sounds. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsPicturesTest
{
	/**
	 * PHONE and CAM are the account and camera that setUp logs in and binds; CAM is also the
	 * folder name that downloaded recordings land under.
	 */
	static final String PHONE = "13800000011", CAM = "100011";
	CameraServer camera;

	@Before
	public void setUp() throws Exception
	{
		// The returned server is reconfigured by the tests (version string, SD contents, capacity)
		// before any screen is opened, because the screens read these values when they start.
		camera = AppTestSupport.loggedInWithCamera(PHONE, "secret1", CAM);
		StandIns.cloud.bindCamera(CAM, PHONE);
	}

	@After
	public void tearDown()
	{
		AppTestSupport.closeApp();
	}

	/**
	 * Strips each name up to its last '/', so "/20240101/rec_1200.avi" becomes "rec_1200.avi"; a
	 * name without '/' gives lastIndexOf -1, hence substring(0), the whole name.
	 */
	static List<String> names(List<AlarmRecord> files)
	{
		List<String> names = new ArrayList<String>();
		// A null list yields an empty result, so a poll during a refill reads "not listed" instead
		// of throwing.
		if (files != null)
			for (AlarmRecord f : files)
				names.add(f.name.substring(f.name.lastIndexOf('/') + 1));
		return names;
	}

	/** A tap on the row of the named file, as the list hands it to its item listener. */
	static void tap(ListView list, List<AlarmRecord> files, String name)
	{
		// The index in the name list is used as the adapter position, which holds only while the
		// adapter shows the files in list order.
		int pos = names(files).indexOf(name);
		// Failing here with the listed names is clearer than the getView(-1) error an absent file
		// would cause.
		assertTrue(name + " listed in " + names(files), pos >= 0);
		// A freshly built row view and the position as id are passed, as the list itself calls its
		// item listener; on a folder this opens it, on a file it toggles the selection.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	/**
	 * Waits, without running the main looper, until the app's worker has filled the file list that the screen's
	 * list shows (the worker writes that list in place), then lets the worker's callback run.
	 */
	static void refilled(String what, BooleanSupplier done) throws InterruptedException
	{
		// Polls every 10 ms and gives up after 15 s with the description in the error.
		long end = System.currentTimeMillis() + 15000;
		// test() treats a RuntimeException as "not yet", because the worker rewrites the list
		// while it is being read and an iteration can fail midway.
		while (!test(done))
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for: " + what);
			Thread.sleep(10);
		}
		// The 150 ms grace lets the worker post its callback after the list is complete; idling
		// the looper before that post would leave the views behind the data.
		Thread.sleep(150);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean test(BooleanSupplier c)
	{
		try
		{
			return c.getAsBoolean();
		} catch (RuntimeException changing)
		{
			return false;
		}
	}

	/** The download percent that the file's row shows. */
	static String percentShown(ListView list, List<AlarmRecord> files, String name)
	{
		int pos = names(files).indexOf(name);
		// The adapter keeps a FileViewHolder as each row's tag; its percent view holds the
		// download progress text, e.g. "100%" once a file is done.
		return ((FileViewHolder) list.getAdapter().getView(pos, null, list).getTag()).percent.getText().toString();
	}

	static String text(android.app.Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The dialog showing the message of the string resource, once it shows. */
	static AlertDialog shownDialog(int message)
	{
		// A one-element array, because the lambda cannot assign a local; it keeps the latest
		// dialog seen across polls.
		AlertDialog[] d = new AlertDialog[1];
		String text = RuntimeEnvironment.getApplication().getString(message);
		// All three must hold: a dialog exists, it is showing, and its message equals the resource
		// text, so an earlier dialog with another message never matches.
		AppTestSupport.idleUntil(text, () -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && d[0].isShowing()
				&& text.equals(String.valueOf(shadowOf(d[0]).getMessage())));
		return d[0];
	}

	@Test
	public void ftpListsBrowsesDownloadsTwoSelectedFilesAndDeletesOne() throws Exception
	{
		camera.setParam("softwareversion", "IPNC V001.0.12 IPCAM 1.2.5.10FPZ5.0(20240101)"); // before x.x.6.4: FTP
		camera.setParam("sdinsert", "64"); // SD card in (0x40), not recording
		File sd = camera.sdFolder();
		// rec002.avi exists only because it is written here; its presence in the root listing
		// later proves that the listing was redone.
		Files.write(new File(sd, "rec002.avi").toPath(), new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}); // under 100 bytes
		Activity_CameraOperator hub = AppTestSupport.hub();
		hub.findViewById(R.id.deviceoperator_downloadRecord).performClick();
		Intent intent = AppTestSupport.nextStarted(hub);
		assertEquals(Activity_DownloadFTP.class.getName(), intent.getComponent().getClassName());
		// The FTP port reaches the screen as a string extra.
		assertEquals("5555", intent.getStringExtra(Activity_DownloadFTP.extraFtpPortKey));

		Activity_DownloadFTP ftp = Robolectric.buildActivity(Activity_DownloadFTP.class, intent).setup().get();
		AppTestSupport.idleUntil("root listed", () -> names(ftp.ftpFiles).contains("rec001.avi"));
		AppTestSupport.idleUntil("SD state shown", () -> text(ftp, R.id.sdcard_ishad).endsWith("present"));
		assertEquals("Recording: no", text(ftp, R.id.sdcard_isRecording));

		// Entering the folder replaces the list in place, so the next step waits with refilled
		// rather than idleUntil.
		tap(ftp.fileListView, ftp.ftpFiles, "20240101");
		refilled("day folder listed", () -> names(ftp.ftpFiles).contains("rec_1200.avi"));
		// The up-directory row shows only below the root, and the SD information block shows again
		// once back at the root.
		assertEquals(View.VISIBLE, ftp.upDirectoryLayout.getVisibility());
		ftp.upDirectoryLayout.performClick();
		refilled("root listed again", () -> names(ftp.ftpFiles).contains("rec002.avi"));
		assertEquals(View.VISIBLE, ftp.sdcardInfoLayout.getVisibility());

		// Two taps select two files; one press of down_file downloads both, and the success dialog
		// appears after both have finished.
		tap(ftp.fileListView, ftp.ftpFiles, "rec001.avi");
		tap(ftp.fileListView, ftp.ftpFiles, "rec002.avi");
		ftp.findViewById(R.id.down_file).performClick();
		AlertDialog done = shownDialog(R.string.String_http_download_success_hint);
		assertEquals("100%", percentShown(ftp.fileListView, ftp.ftpFiles, "rec001.avi"));
		// The first record is kept so the relist after the confirmation can be detected by
		// identity: a different object at index 0 means the list was rebuilt.
		AlarmRecord before = ftp.ftpFiles.get(0);
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		File record = new File(ftp.recordPath);
		// The download folder is storagePath/<camera id>/record.
		assertEquals(new File(ReceiveMsgService.storagePath + "/" + CAM + "/record"), record);
		for (String n : new String[] {"rec001.avi", "rec002.avi"})
			assertArrayEquals(n, Files.readAllBytes(new File(sd, n).toPath()), Files.readAllBytes(new File(record, n).toPath()));

		refilled("listed again", () -> ftp.ftpFiles.get(0) != before);
		// A rebuilt list carries no selection, so the delete below acts only on the file tapped
		// next.
		assertTrue(ftp.ftpFiles.stream().noneMatch(f -> f.selected));
		tap(ftp.fileListView, ftp.ftpFiles, "rec001.avi");
		ftp.findViewById(R.id.delete_file).performClick();
		AppTestSupport.idleUntil("deleted", () -> ShadowToast.showedToast(ftp.getString(R.string.String_ftpDownload_DeletSuccessful)));
		refilled("listed again", () -> !names(ftp.ftpFiles).contains("rec001.avi"));
		// Only the selected file leaves the card; the other downloaded file stays.
		assertFalse(new File(sd, "rec001.avi").exists());
		assertTrue(new File(sd, "rec002.avi").exists());
	}

	@Test
	public void ftpWithAFailedLoginRefusesFileActionsAndACardUnder512MbCountsAsNone() throws Exception
	{
		camera.setParam("softwareversion", "IPNC V001.0.12 IPCAM 1.2.5.10FPZ5.0(20240101)");
		// 100L << 20 is 104,857,600 bytes, under 512 MB, so the screen shows "none" although the
		// card answers.
		camera.sdCapacity = 100L << 20;
		Activity_CameraOperator hub = AppTestSupport.hub();
		hub.findViewById(R.id.deviceoperator_downloadRecord).performClick();
		Intent intent = AppTestSupport.nextStarted(hub);
		// Only the password extra is overridden: login fails, while the SD request still succeeds
		// (the two toasts below).
		intent.putExtra(Activity_DownloadFTP.extraFtpPasswordKey, "wrong");
		Activity_DownloadFTP ftp = Robolectric.buildActivity(Activity_DownloadFTP.class, intent).setup().get();
		AppTestSupport.idleUntil("login failed", () -> ShadowToast.showedToast(ftp.getString(R.string.String_ftpDownload_loginfailedchecknet)));
		AppTestSupport.idleUntil("SD state read", () -> ShadowToast.showedToast(ftp.getString(R.string.String_ftpDownload_getSDInfoSuccessful)));
		assertEquals("SD card: none", text(ftp, R.id.sdcard_ishad));
		assertEquals("Recording: no", text(ftp, R.id.sdcard_isRecording));
		// Without a login the bottom bar stays hidden, and the up-directory row answers with a
		// toast instead of a listing.
		assertEquals(View.INVISIBLE, ftp.bottomOperatorLayout.getVisibility());
		assertFalse(ftp.loggedIn);
		ftp.upDirectoryLayout.performClick();
		assertEquals(ftp.getString(R.string.String_ftpDownload_Loginfailed), ShadowToast.getTextOfLatestToast());
	}

	/** The download button of the hub with the camera's own firmware (x.x.6.10: HTTP), the screen opened. */
	Activity_DownloadHTTP httpScreen()
	{
		// No softwareversion is set here, so the hub starts the HTTP screen.
		Activity_CameraOperator hub = AppTestSupport.hub();
		hub.findViewById(R.id.deviceoperator_downloadRecord).performClick();
		Intent intent = AppTestSupport.nextStarted(hub);
		assertEquals(Activity_DownloadHTTP.class.getName(), intent.getComponent().getClassName());
		// The HTTP screen receives the camera's HTTP port under the same extra key the FTP screen
		// uses.
		assertEquals(String.valueOf(camera.httpPort()), intent.getStringExtra(Activity_DownloadFTP.extraFtpPortKey));
		Activity_DownloadHTTP http = Robolectric.buildActivity(Activity_DownloadHTTP.class, intent).setup().get();
		AppTestSupport.idleUntil("root listed", () -> names(http.fileList).contains("rec001.avi"));
		return http;
	}

	@Test
	public void httpBrowsesDownloadsTwoSelectedFilesOfADayFolderOffersPlayAndDeletesOne() throws Exception
	{
		File sd = camera.sdFolder();
		// A second file in the day folder gives the test two files there to select together.
		Files.write(new File(sd, "20240101/rec_1300.avi").toPath(), new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
		Activity_DownloadHTTP http = httpScreen();
		AppTestSupport.idleUntil("SD state shown", () -> text(http, R.id.sdcard_ishad).endsWith("present"));
		// the time left to record: free bytes / 128 / bit rate (1000 while the camera's is unknown)
		long t = Long.parseLong(camera.param("sdleft")) / 128 / 1000;
		assertEquals("Recording: " + t / 86400 + "天" + t / 3600 % 24 + "时" + t / 60 % 60 + "分" + t % 60 + "秒",
				text(http, R.id.sdcard_isRecording));

		tap(http.fileListView, http.fileList, "20240101");
		refilled("day folder listed", () -> names(http.fileList).contains("rec_1300.avi"));
		// Inside a folder the root entries are gone, since the list is replaced and not appended
		// to.
		assertFalse(names(http.fileList).contains("rec001.avi"));
		assertEquals(View.VISIBLE, http.upDirectoryLayout.getVisibility());
		tap(http.fileListView, http.fileList, "rec_1200.avi");
		tap(http.fileListView, http.fileList, "rec_1300.avi");
		http.findViewById(R.id.down_file).performClick();
		AlertDialog done = shownDialog(R.string.String_http_download_success_hint);
		assertEquals("100%", percentShown(http.fileListView, http.fileList, "rec_1200.avi"));
		// saved under the camera's path: <record>/20240101/...
		File record = new File(http.recordPath);
		for (String n : new String[] {"20240101/rec_1200.avi", "20240101/rec_1300.avi"})
			assertArrayEquals(n, Files.readAllBytes(new File(sd, n).toPath()), Files.readAllBytes(new File(record, n).toPath()));
		// On this screen confirming the dialog starts a viewer for the first downloaded file,
		// which the FTP test does not check.
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent play = AppTestSupport.nextStarted(http);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(new File(record, "20240101/rec_1200.avi")), play.getData());
		assertEquals("video/*", play.getType());

		http.upDirectoryLayout.performClick();
		refilled("root listed again", () -> names(http.fileList).contains("rec001.avi"));
		assertEquals(View.VISIBLE, http.sdcardInfoLayout.getVisibility());
		tap(http.fileListView, http.fileList, "rec001.avi");
		http.findViewById(R.id.delete_file).performClick();
		AppTestSupport.idleUntil("deleted", () -> ShadowToast.showedToast(http.getString(R.string.String_ftpDownload_DeletSuccessful)));
		// The relist after the delete is detected by the day folder reappearing; then the deleted
		// file must be gone from the list and the card.
		refilled("listed again", () -> names(http.fileList).contains("20240101"));
		assertFalse(new File(sd, "rec001.avi").exists());
		assertFalse(names(http.fileList).contains("rec001.avi"));
		assertTrue(new File(sd, "20240101/rec_1200.avi").exists());
	}

	@Test
	public void downloadOrDeleteWithNothingSelectedOnlyAsks() throws Exception
	{
		Activity_DownloadHTTP http = httpScreen();
		http.findViewById(R.id.down_file).performClick();
		assertEquals(http.getString(R.string.String_ftpDownload_Please_Choose_File), ShadowToast.getTextOfLatestToast());
		http.findViewById(R.id.delete_file).performClick();
		assertEquals(http.getString(R.string.String_ftpDownload_Please_Choose_File), ShadowToast.getTextOfLatestToast());
		// Sleeping and idling gives any worker the clicks might have started time to write; the
		// empty record folder and downloading false show that none ran.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, new File(http.recordPath).list().length);
		assertTrue(new File(camera.sdFolder(), "rec001.avi").exists());
		assertFalse(http.downloading);
	}

	@Test
	public void downloadedVideosAreListedPlayedSelectedAndDeleted() throws Exception
	{
		Activity_CameraOperator hub = AppTestSupport.hub();
		// The record folder is found by the device's _ID; the two 300-byte files are placed there
		// directly, with no download.
		File record = new File(DeviceOperatorUtil.GetdeviceftpRecordPath(hub.deviceInfo.get("_ID")));
		Files.write(new File(record, "rec001.avi").toPath(), new byte[300]);
		Files.write(new File(record, "rec002.avi").toPath(), new byte[300]);
		hub.findViewById(R.id.deviceoperatorVideo).performClick();
		Activity_VideoFileList videos = Robolectric.buildActivity(Activity_VideoFileList.class, AppTestSupport.nextStarted(hub)).setup().get();
		ListView list = (ListView) videos.findViewById(R.id.videolist);
		assertEquals(2, list.getAdapter().getCount());
		// The list order is not fixed, so the position of rec001.avi is looked up in videoFiles.
		int first = videos.videoFiles.get(0).name.equals("rec001.avi") ? 0 : 1;

		list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(new File(record, "rec001.avi")), play.getData());
		assertEquals("video/*", play.getType());

		// a long press selects one and shows the delete bar; the delete removes only the selected file
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(first, null, list), first, first);
		// The delete bar shows after a long press; deleting shrinks both the folder and the
		// adapter, and a delete with nothing selected only shows a toast.
		assertEquals(View.VISIBLE, videos.findViewById(R.id.buttom_operator).getVisibility());
		videos.findViewById(R.id.delete_file).performClick();
		assertFalse(new File(record, "rec001.avi").exists());
		assertEquals(1, list.getAdapter().getCount());
		// select all, then delete: nothing left
		videos.findViewById(R.id.choose_all).performClick();
		videos.findViewById(R.id.delete_file).performClick();
		assertEquals(0, record.list().length);
		assertEquals(0, list.getAdapter().getCount());
		// nothing selected: only asks
		videos.findViewById(R.id.delete_file).performClick();
		assertEquals(videos.getString(R.string.String_viewLocalPicture_chooseDeleteFile), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alarmPicturesAreShownByDayOpenedSelectedAndDeletedAndTheCountCleared() throws Exception
	{
		Activity_CameraOperator hub = AppTestSupport.hub();
		new OnlineCheckTask(AppTestSupport.service.get()).run(); // the service's next 20 s check, now: it subscribes the logged-in camera
		AppTestSupport.idleUntil("alarm stream open", () -> camera.alarmClients() > 0);
		// The service saves the pushed picture and raises the camera's MessageNumber to "1".
		camera.pushPictureNames("20240102130000.jpg");
		AppTestSupport.idleUntil("the service saved the picture", () -> "1".equals(hub.deviceInfo.get("MessageNumber")));
		// a picture of an earlier day, where the service's storage path puts that day's pictures
		File pictures = new File(DeviceOperatorUtil.GetdevicePicturePath(hub.deviceInfo.get("_ID")));
		// The folder name has the form year_month_day without zero padding, and the grid reports
		// it back as dateLabel (checked below).
		File earlier = new File(pictures, "2024_1_1");
		earlier.mkdirs();
		Files.copy(new File(camera.sdFolder(), "20240101/20240101120000.jpg").toPath(), new File(earlier, "20240101120000.jpg").toPath());
		earlier.setLastModified(System.currentTimeMillis() - 86400000L);

		hub.findViewById(R.id.deviceoperator_viewPicture).performClick();
		// Opening the picture screen clears the camera's count to "0" and broadcasts command 49 to
		// the service.
		assertEquals("0", hub.deviceInfo.get("MessageNumber"));
		assertTrue(shadowOf(hub.getApplication()).getBroadcastIntents().stream()
				.anyMatch(b -> b.getIntExtra("CMD_SERVICE_MSG", 0) == 49));
		Activity_LookAlarmPicture look = Robolectric.buildActivity(Activity_LookAlarmPicture.class, AppTestSupport.nextStarted(hub)).setup().get();
		StickyGridHeadersGridView grid = (StickyGridHeadersGridView) look.findViewById(R.id.picture_grid);
		// Both the adapter and exactly two pictures are required before reading the list, because
		// it is filled after the screen starts.
		AppTestSupport.idleUntil("pictures shown", () -> grid.getAdapter() != null && look.pictureList.size() == 2);
		List<String> shown = new ArrayList<String>();
		for (PictureItem p : look.pictureList)
			shown.add((p.dateLabel.equals("2024_1_1") ? "earlier/" : "today/") + new File(p.path).getName());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("earlier/20240101120000.jpg", "today/20240102130000.jpg")));
		assertTrue(look.pictureList.get(0).sectionId != look.pictureList.get(1).sectionId); // one header per day

		PictureItem first = look.pictureList.get(0);
		touch(grid, first, false);
		Intent view = shadowOf(look).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(first.path)), view.getData());
		assertEquals("image/*", view.getType());

		// a long press selects; back in select mode only clears the selection
		touch(grid, first, true);
		assertEquals(View.VISIBLE, look.findViewById(R.id.buttom_operator).getVisibility());
		// In select mode back clears the selection and hides the bar instead of finishing the
		// screen.
		look.findViewById(R.id.btn_back).performClick();
		assertFalse(look.isFinishing() || first.selected);
		assertEquals(View.GONE, look.findViewById(R.id.buttom_operator).getVisibility());
		touch(grid, first, true);
		look.findViewById(R.id.delete_file).performClick();
		assertFalse(new File(first.path).exists());
		assertEquals(1, look.pictureList.size());
		// choose_all selects the one remaining picture, so the delete empties the list.
		look.findViewById(R.id.choose_all).performClick();
		String last = look.pictureList.get(0).path;
		look.findViewById(R.id.delete_file).performClick();
		assertFalse(new File(last).exists());
		assertEquals(0, look.pictureList.size());
	}

	/** Opens the sound screen that the click started for a result, picks the row with a preview and presses done; the result goes back to the caller. */
	static void chooseSound(android.app.Activity caller, int requestCode, boolean on, int row)
	{
		// The click started the sound screen for a result; the request code tells which caller it
		// came from (100 from the settings screen, 200 from the hub).
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		Activity_NotificationSound sound = Robolectric.buildActivity(Activity_NotificationSound.class, started.intent).setup().get();
		SlideSwitchView onOff = (SlideSwitchView) sound.findViewById(R.id.used_slideSwitch);
		// A click toggles the switch, so it is pressed only when its state differs from the wanted
		// one.
		if (onOff.isChecked() != on)
			onOff.performClick();
		ListView list = (ListView) sound.findViewById(R.id.sound_list);
		assertEquals(on ? View.VISIBLE : View.INVISIBLE, list.getVisibility());
		if (on)
		{
			// ShadowMediaPlayer plays only data sources it has media info for, so the row's URI is
			// registered with an 800 ms length before the tap starts the preview.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound, MainActivity.ringtoneList.get(row).fileUri), new ShadowMediaPlayer.MediaInfo(800, 0));
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
			assertTrue("preview playing", sound.player != null && sound.player.isPlaying());
			assertTrue(MainActivity.ringtoneList.get(row).checked);
		}
		// Done finishes the screen with a result, which receiveResult passes back to the caller's
		// onActivityResult.
		sound.findViewById(R.id.btn_done).performClick();
		assertTrue(sound.isFinishing());
		shadowOf(caller).receiveResult(started.intent, shadowOf(sound).getResultCode(), shadowOf(sound).getResultIntent());
	}

	@Test
	public void notificationSoundIsChosenAndStoredAppWideAndPerCamera() throws Exception
	{
		Activity_CameraOperator hub = AppTestSupport.hub();
		// At least six rows, so the indices 2 and 4 used below exist.
		assertTrue(MainActivity.ringtoneList.size() >= 6);
		// app-wide: the More tab's settings screen
		Activity_MoreSetting more = Robolectric.buildActivity(Activity_MoreSetting.class).setup().get();
		more.findViewById(R.id.notificationsound_setting).performClick();
		chooseSound(more, 100, true, 2);
		AppPrefs prefs = new AppPrefs(more);
		assertTrue(prefs.Get_IsUseSound());
		assertEquals(2, prefs.Get_currentUsesoundIndex());
		assertEquals(2, ReceiveMsgService.soundIndex);
		assertEquals(more.getString(R.string.String_setsuccessful), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(more.getApplication()).getBroadcastIntents().stream() // the service reloads the sound
				.anyMatch(b -> b.getIntExtra("CMD_SERVICE_MSG", 0) == 53));
		more.findViewById(R.id.notificationsound_setting).performClick();
		// With sound off the list is hidden and no row is tapped, so the row argument -1 is never
		// used.
		chooseSound(more, 100, false, -1);
		assertFalse(prefs.Get_IsUseSound() || ReceiveMsgService.soundEnabled);

		// per camera: the hub's entry; stored in the camera's entry and its Device_info row
		hub.findViewById(R.id.deviceoperator_receSoundSetting).performClick();
		chooseSound(hub, 200, true, 4);
		assertEquals("1", hub.deviceInfo.get("IsUsecustomSound"));
		assertEquals("4", hub.deviceInfo.get("customSoundpostition"));
		// The row is read back from the database, so the choice is checked in storage and not only
		// in the in-memory entry.
		DeviceInfo row = new DeviceDbHelper(hub).getWanDeviceData(CAM);
		assertEquals("1", row.isUseCustomSound);
		assertEquals("4", row.customSoundPosition);
		// opened again, the screen shows the camera's choice, not the app-wide one
		hub.findViewById(R.id.deviceoperator_receSoundSetting).performClick();
		Activity_NotificationSound again = Robolectric.buildActivity(Activity_NotificationSound.class,
				shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
		// The reopened screen takes the camera's stored choice: switch on, row 4 checked and row
		// 2, the app-wide choice, unchecked.
		assertTrue(((SlideSwitchView) again.findViewById(R.id.used_slideSwitch)).isChecked());
		assertTrue(MainActivity.ringtoneList.get(4).checked);
		assertFalse(MainActivity.ringtoneList.get(2).checked);
	}

	/** A tap (or long press) on the grid cell of the picture, through the sticky grid, which hands on adapter positions. */
	static void touch(StickyGridHeadersGridView grid, Object picture, boolean longPress)
	{
		// The sticky grid's adapter interleaves header positions with picture cells; getItem
		// throws on a header, so those positions are skipped.
		ListAdapter cells = grid.getAdapter();
		for (int p = 0; p < cells.getCount(); p++)
		{
			Object item;
			try
			{
				item = cells.getItem(p);
			} catch (RuntimeException header)
			{
				continue;
			}
			// Compared by identity, because the cells hold the same PictureItem objects as
			// pictureList.
			if (item != picture)
				continue;
			View cell = cells.getView(p, null, grid);
			if (longPress)
				grid.onItemLongClick(grid, cell, p, cells.getItemId(p));
			else
				grid.performItemClick(cell, p, cells.getItemId(p));
			return;
		}
		// No cell holding that picture: the grid does not show it.
		throw new AssertionError("no cell for " + picture);
	}
}
