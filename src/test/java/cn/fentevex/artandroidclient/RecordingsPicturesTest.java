package cn.fentevex.artandroidclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.ipnc.model.AlarmRecord;
import cn.fentevex.stubs.CameraServer;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Recordings on the camera's SD card (FTP, HTTP), downloaded videos, alarm pictures, notification sounds. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsPicturesTest
{
	static final String PHONE = "13800000011", CAM = "100011";
	CameraServer camera;

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.standIns();
		AppTestSupport.loggedIn(PHONE, "secret1");
		camera = StandIns.startCamera(CAM);
		StandIns.cloud.bindCamera(CAM, PHONE);
	}

	/** The main screen and its service as the start leaves them; once the camera is listed and its version read, its row opens the hub. */
	static Activity_CameraOperator hub()
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Robolectric.buildService(ReceiveMsgService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
		AppTestSupport.idleUntil("camera listed with its version", () -> MainActivity.cameraList.size() == 1
				&& "1".equals(MainActivity.cameraList.get(0).info.get("IsGetVersionSuccessful")));
		ListView devices = (ListView) main.findViewById(R.id.device_list);
		devices.getAdapter().getView(0, null, devices).findViewById(R.id.linlayout_Operator).performClick();
		Intent intent = AppTestSupport.nextStarted(main);
		assertEquals(Activity_CameraOperator.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Activity_CameraOperator.class, intent).setup().get();
	}

	static List<String> names(List<AlarmRecord> files)
	{
		List<String> names = new ArrayList<String>();
		if (files != null)
			for (AlarmRecord f : files)
				names.add(f.name.substring(f.name.lastIndexOf('/') + 1));
		return names;
	}

	/** A tap on the row of the named file, as the list hands it to its item listener. */
	static void tap(ListView list, List<AlarmRecord> files, String name)
	{
		int pos = names(files).indexOf(name);
		assertTrue(name + " listed in " + names(files), pos >= 0);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	static String text(android.app.Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The dialog showing the message of the string resource, once it shows. */
	static AlertDialog shownDialog(int message)
	{
		AlertDialog[] d = new AlertDialog[1];
		String text = org.robolectric.RuntimeEnvironment.getApplication().getString(message);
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
		Files.write(new File(sd, "rec002.avi").toPath(), new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}); // under 100 bytes
		Activity_CameraOperator hub = hub();
		hub.findViewById(R.id.deviceoperator_downloadRecord).performClick();
		Intent intent = AppTestSupport.nextStarted(hub);
		assertEquals(Activity_DownloadFTP.class.getName(), intent.getComponent().getClassName());
		assertEquals("5555", intent.getStringExtra(Activity_DownloadFTP.extraFtpPortKey));

		Activity_DownloadFTP ftp = Robolectric.buildActivity(Activity_DownloadFTP.class, intent).setup().get();
		AppTestSupport.idleUntil("root listed", () -> names(ftp.ftpFiles).contains("rec001.avi"));
		AppTestSupport.idleUntil("SD state shown", () -> text(ftp, R.id.sdcard_ishad).endsWith("present"));
		assertEquals("Recording: no", text(ftp, R.id.sdcard_isRecording));

		tap(ftp.fileListView, ftp.ftpFiles, "20240101");
		AppTestSupport.idleUntil("day folder listed", () -> names(ftp.ftpFiles).contains("rec_1200.avi"));
		ftp.upDirectoryLayout.performClick();
		AppTestSupport.idleUntil("root listed again", () -> names(ftp.ftpFiles).contains("rec002.avi"));

		tap(ftp.fileListView, ftp.ftpFiles, "rec001.avi");
		tap(ftp.fileListView, ftp.ftpFiles, "rec002.avi");
		ftp.findViewById(R.id.down_file).performClick();
		shownDialog(R.string.String_http_download_success_hint).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File record = new File(ftp.recordPath);
		assertEquals(new File(ReceiveMsgService.storagePath + "/" + CAM + "/record"), record);
		for (String n : new String[] {"rec001.avi", "rec002.avi"})
			assertArrayEquals(n, Files.readAllBytes(new File(sd, n).toPath()), Files.readAllBytes(new File(record, n).toPath()));

		AppTestSupport.idleUntil("list again, nothing selected", () -> ftp.ftpFiles.stream().noneMatch(f -> f.selected));
		tap(ftp.fileListView, ftp.ftpFiles, "rec001.avi");
		ftp.findViewById(R.id.delete_file).performClick();
		AppTestSupport.idleUntil("deleted and listed again", () -> !names(ftp.ftpFiles).contains("rec001.avi"));
		assertFalse(new File(sd, "rec001.avi").exists());
		assertTrue(new File(sd, "rec002.avi").exists());
	}
}
