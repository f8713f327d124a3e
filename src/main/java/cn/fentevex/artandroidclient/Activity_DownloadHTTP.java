/*
 * Lists, selects, downloads and deletes recording files on the currently selected camera, and
 * shows that camera's SD card size and remaining recording time. onCreate takes the device's
 * IpncSdk from MainActivity.cameraList, saves its current configuration completion listener,
 * installs DownloadHTTPCallback in its place and sends GetDeviceParms requests. Replies come back
 * through that callback. Clicks go to DownloadHTTPClickListener and DownloadHTTPItemClickListener,
 * which call the package-visible helpers here. fileList and diskInfo are read in this class but
 * never assigned in it. onDestroy restores the saved listener, so the save must come before the
 * swap.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.AdapterEX.FileAdapter;
import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.CustomView.ProgressDialogHelper;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.ipnc.DeviceCfgListener;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.model.AlarmRecord;
import cn.fentevex.ipnc.model.DeviceInfo2;
import cn.fentevex.ipnc.model.DiskStatus;
import cn.fentevex.ipnc.model.ModeType;
import cn.fentevex.ipnc.util.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Activity_DownloadHTTP extends Activity
{
	public static String EXTRA_IP = "IP";
	public static String EXTRA_FTP_PORT = "ftpPort";
	public static String EXTRA_FTP_USERNAME = "ftp_username";
	public static String EXTRA_FTP_PASSWORD = "ftp_password";


	private Button backButton;
	private TextView titleDetailView;
	private TextView chooseAllView;
	private TextView downFileView;

	private TextView deleteFileView;

	TextView sdcardTotalSizeView;
	TextView sdcardUnusedSizeView;
	TextView sdcardHadView;
	TextView sdcardRecordingView;
	DiskStatus diskInfo;

	LinearLayout upDirectoryLayout;
	LinearLayout sdcardInfoLayout;
	LinearLayout bottomOperatorLayout;


	ListView fileListView;
	FileAdapter fileAdapter;
	/**
	 * Stays null until a listing has been stored; showFileList does nothing while it is null.
	 */
	ArrayList<AlarmRecord> fileList = null;
	/**
	 * Recording directory worked out from the device's _ID in onCreate; it is sent with request 46
	 * when downloading.
	 */
	String recordPath = null;
	ProgressDialogHelper progressDialog = null;
	/**
	 * Set to true by downloadCheckedFiles and deleteCheckedFiles, and cleared only by
	 * stopDownloading.
	 */
	boolean downloading = false;
	private boolean active = false;

	private String ip;
	private String ftpPort;
	private String ftpUsername;
	private String ftpPassword;

	boolean connected = false;
	//封装对底层函数的调用
	IpncSdk deviceController = null;
	/**
	 * The listener that was on the shared IpncSdk before this screen opened; onDestroy puts it
	 * back.
	 */
	private DeviceCfgListener savedCompletionListener = null;
	private boolean firstRun = true;
	//为0时显示SD卡信息，否则显示返回上级目录和底部操作栏
	int pendingCount = 0;
	/**
	 * Its address string is parsed as the bit rate in updateSdcardInfo, where a parsed 0 is
	 * replaced by 1000.
	 */
	DeviceInfo2 blockInfo = new DeviceInfo2("0", 0, "0");

	//各种按钮事件处理函数
	private View.OnClickListener clickListener = new DownloadHTTPClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new DownloadHTTPItemClickListener(this);

	//ipnc sdk返回以后的处理方法
	private DeviceCfgListener completionListener = new DownloadHTTPCallback(this);

	//选中或取消选中列表中的所有文件
	void setAllFilesChecked(boolean checked)
	{
		// Only records of type ModeType.typeTwo change; all other records keep their selection.
		// The adapter is then refreshed so the rows redraw.
		for (int i = 0; i < fileList.size(); i++)
		{
			AlarmRecord record = fileList.get(i);
			if (record.type == ModeType.typeTwo)
			{
				record.selected = checked;
			}
		}
		refreshAdapter();
	}

	//返回上级目录
	void goUpDirectory()
	{
		// Goes one level up before asking for the list again; once the count is 0,
		// updateLayoutVisibility shows the SD card panel instead of the up-directory row and the
		// bottom bar.
		pendingCount--;
		showProgress(R.string.String_ftpDownload_refresh_list);
		// Uses the same request code as the first listing in onCreate, with "upfiles" instead of
		// an empty string; the reply arrives through completionListener.
		deviceController.GetDeviceParms(45, "upfiles");
	}

	void showRefreshProgress()
	{
		showProgress(R.string.String_ftpDownload_refresh_list);
	}

	void updateLayoutVisibility()
	{
		if (pendingCount == 0)
		{
			upDirectoryLayout.setVisibility(View.GONE);
			sdcardInfoLayout.setVisibility(View.VISIBLE);
			bottomOperatorLayout.setVisibility(View.GONE);
		}
		else
		{
			upDirectoryLayout.setVisibility(View.VISIBLE);
			sdcardInfoLayout.setVisibility(View.GONE);
			bottomOperatorLayout.setVisibility(View.VISIBLE);
		}
	}

	void showFileList()
	{
		// Does nothing until a listing exists. The adapter is built once; later calls notify it
		// and set it on the ListView again.
		if (fileList != null)
		{
			if (fileAdapter == null)
			{
				fileAdapter = new FileAdapter(this, fileList);
				fileListView.setAdapter(fileAdapter);
			}
			else
			{
				fileAdapter.notifyDataSetChanged();
				fileListView.setAdapter(fileAdapter);
			}
		}
	}

	boolean stopDownloading()
	{
		// Clears the flag and always returns false.
		downloading = false;
		return false;
	}

	void showDownloadSuccessDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.String_http_download_success_hint));
		builder.setPositiveButton(R.string.String_httpDownload_play, new DownloadHTTPVideoDialogListener(this));
		builder.setNegativeButton(R.string.String_httpDownload_noplay, new DownloadHTTPDismissListener(this));
		// The dialog can't be cancelled, so the user has to choose play or don't play, and each
		// button has its own listener class.
		builder.setCancelable(false);
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_http_download);
		
		Intent intent = getIntent();
		// The extras are read with Activity_DownloadFTP's key constants, not with the EXTRA_
		// constants above.
		ip = intent.getStringExtra(Activity_DownloadFTP.extraIpKey);
		ftpPort = intent.getStringExtra(Activity_DownloadFTP.extraFtpPortKey);
		ftpUsername = intent.getStringExtra(Activity_DownloadFTP.extraFtpUsernameKey);
		ftpPassword = intent.getStringExtra(Activity_DownloadFTP.extraFtpPasswordKey);

		backButton = (Button) findViewById(R.id.btn_back);
		titleDetailView = (TextView) findViewById(R.id.title_detail);
		downFileView = (TextView) findViewById(R.id.down_file);
		deleteFileView = (TextView) findViewById(R.id.delete_file);
		sdcardTotalSizeView = (TextView) findViewById(R.id.sdcard_total_size);
		sdcardUnusedSizeView = (TextView) findViewById(R.id.sdcard_unused_size);
		sdcardHadView = (TextView) findViewById(R.id.sdcard_ishad);
		sdcardRecordingView = (TextView) findViewById(R.id.sdcard_isRecording);

		chooseAllView = (TextView) findViewById(R.id.choose_unchoose_all);
		upDirectoryLayout = (LinearLayout) findViewById(R.id.lin_upDirectory);
		sdcardInfoLayout = (LinearLayout) findViewById(R.id.lin_sdcard_info);
		bottomOperatorLayout = (LinearLayout) findViewById(R.id.buttom_operator);
		fileListView = (ListView) findViewById(R.id.file_list);

		backButton.setOnClickListener(clickListener);

		titleDetailView.setText(R.string.String_ftpDownload_title);
		chooseAllView.setOnClickListener(clickListener);

		downFileView.setOnClickListener(clickListener);
		deleteFileView.setOnClickListener(clickListener);		
		upDirectoryLayout.setOnClickListener(clickListener);
		fileListView.setOnItemClickListener(itemClickListener);

		// Created before the try block because showProgress inside it needs the dialog.
		progressDialog = new ProgressDialogHelper(this, null);

		try
		{
			// Any exception in this block only shows a toast, and deviceController stays null if
			// it came before the assignment.
			DeviceEntry dev = MainActivity.cameraList.get(MainActivity.currentTab);
			HashMap<String, String> paramMap = dev.info;
			deviceController = dev.sdk;
			//保存现有的回调函数指针
			savedCompletionListener = deviceController.GetcfgCompletionListener();

			//传入回调函数指针
			deviceController.SetcfgCompletionListener(completionListener, true);
			// Request 40 goes out with no argument before the listing request, and both replies
			// arrive through completionListener.
			deviceController.GetDeviceParms(40, null);

			//获取设备录像目录
			recordPath = DeviceOperatorUtil.GetdeviceftpRecordPath(paramMap.get("_ID"));
			// The login dialog stays up until hideProgress is called.
			showProgress(R.string.String_ftpDownload_Logining);
			deviceController.GetDeviceParms(45, "");
		}
		catch(Exception e)
		{
			Toast.makeText(this, R.string.String_ftpDownload_UnknowErr, Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 自定义弹出显示
	 */
	final void showProgress(int resString)
	{
		try
		{
			progressDialog.showDialog(resString, false);
		}
		catch(Exception e){ErrorLogger.OutputException(e);}
	}

	//将long类型时间转换成字符串返回
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Formats epoch milliseconds with the shared pattern above, in the default time zone.
	 */
	public static CharSequence makeSimpleDateStringFromLong(long time)
	{
		return dateFormat.format(new Date(time));
	}

	//刷新下列表
	final void refreshAdapter()
	{
		// The adapter is null before the first listing, so nothing redraws until then.
		if(fileAdapter!=null)
		{															
			fileAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_http_download, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	//下载选中的文件
	void downloadCheckedFiles()
	{
		int checkedCount = 0;
		// Counts selections across every record, not only the typeTwo ones.
		for (int i = 0; i < fileList.size(); i++)
		{
			if (fileList.get(i).selected)
			{
				checkedCount++;
			}
		}
		if (checkedCount == 0)
		{
			Toast.makeText(this, R.string.String_ftpDownload_Please_Choose_File, Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The flag is set before request 46 is sent.
			downloading = true;
			Toast.makeText(this, R.string.String_ftpDownload_preparedown, Toast.LENGTH_SHORT).show();
			deviceController.GetDeviceParms(46, recordPath);
		}
	}

	//删除选中的文件
	void deleteCheckedFiles()
	{
		int checkedCount = 0;
		for (int i = 0; i < fileList.size(); i++)
		{
			if (fileList.get(i).selected)
			{
				checkedCount++;
			}
		}
		if (checkedCount == 0)
		{
			Toast.makeText(this, R.string.String_ftpDownload_Please_Choose_File, Toast.LENGTH_SHORT).show();
		}
		else
		{
			downloading = true;
			showProgress(R.string.String_ftpDownload_Deletingfile);
			deviceController.GetDeviceParms(47, null);
		}
	}

	//刷新SD卡容量及可录像时长
	void updateSdcardInfo()
	{
		try
		{
			if (diskInfo != null)
			{
				// Both sizes come as decimal byte strings and are added up for the total. A value
				// that isn't a number throws into the catch, which leaves the views unchanged.
				long freeSize = Long.parseLong(diskInfo.leftDiskSize);
				long usedSize = Long.parseLong(diskInfo.usedDiskSize);
				long totalSize = freeSize + usedSize;
				// Bytes to gigabytes with one decimal, for example 1610612736 gives "1.5GB".
				String freeText = String.format("%.1fGB", Float.valueOf(freeSize / 1024.0F / 1024.0F / 1024.0F));
				String.format("%.1fGB", Float.valueOf(usedSize / 1024.0F / 1024.0F / 1024.0F));
				String totalText = String.format("%.1fGB", Float.valueOf(totalSize / 1024.0F / 1024.0F / 1024.0F));
				String totalLabel = getString(R.string.String_ftpDownload_totalsize);
				String leftLabel = getString(R.string.String_ftpDownload_leftsize);
				sdcardTotalSizeView.setText(totalLabel + totalText);
				sdcardUnusedSizeView.setText(leftLabel + freeText);
				String haveText = getString(R.string.String_ftpDownload_have);
				String notHaveText = getString(R.string.String_ftpDownload_nothave);
				String sdcardLabel = getString(R.string.String_ftpDownload_sdcard);
				getString(R.string.String_ftpDownload_yes);
				String noText = getString(R.string.String_ftpDownload_no);
				String recordLabel = getString(R.string.String_ftpDownload_record);
				//总容量小于512MB时视为没有SD卡
				if (totalSize < 536870912L)
				{
					// Below 536870912 bytes (512 × 1024 × 1024) the insert flag is ignored and
					// both views show the negative text.
					sdcardHadView.setText(sdcardLabel + notHaveText);
					sdcardRecordingView.setText(recordLabel + noText);
				}
				else
				{
					String sdcardState = !diskInfo.isInsertSdCard ? notHaveText : haveText;
					sdcardHadView.setText(sdcardLabel + sdcardState);
					// A parsed 0 becomes 1000, so the division below never divides by zero.
					int bitRate = Integer.parseInt(blockInfo.address);
					int rate = bitRate == 0 ? 1000 : bitRate;
					//按码率计算剩余空间可录像的秒数
					long seconds = freeSize / 128L / rate;
					// Example: freeSize 1073741824 with rate 1000 gives 1073741824 / 128 / 1000 =
					// 8388 seconds, shown as 0天2时19分48秒; the day count has no upper limit.
					int second = (int) (seconds % 60L);
					int minute = (int) (seconds / 60L % 60L);
					int hour = (int) (seconds / 60L / 60L % 24L);
					int day = (int) (seconds / 60L / 60L / 24L);
					sdcardRecordingView.setText(recordLabel + day + "天" + hour + "时" + minute + "分" + second + "秒");
				}
			}
			else
			{
				// Without diskInfo the screen shows zero sizes and the negative texts.
				String totalLabel = getString(R.string.String_ftpDownload_totalsize);
				String leftLabel = getString(R.string.String_ftpDownload_leftsize);
				sdcardTotalSizeView.setText(totalLabel + "0.0GB");
				sdcardUnusedSizeView.setText(leftLabel + "0.0GB");
				String notHaveText = getString(R.string.String_ftpDownload_nothave);
				String sdcardLabel = getString(R.string.String_ftpDownload_sdcard);
				String noText = getString(R.string.String_ftpDownload_no);
				String recordLabel = getString(R.string.String_ftpDownload_record);
				sdcardHadView.setText(sdcardLabel + notHaveText);
				sdcardRecordingView.setText(recordLabel + noText);
			}
		}
		catch(Exception e){ErrorLogger.OutputException(e);}
	}

	void hideProgress()
	{
		try
		{
			// Failures are logged and not thrown, so it is fine to call this when no dialog is
			// showing.
			progressDialog.HiddenProgressDialog();
		}
		catch(Exception e){ErrorLogger.OutputException(e);}
	}

	@Override
	protected void onDestroy()
	{
		//恢复原来的回调函数指针
		if (deviceController != null)
		{
			// Restores the listener saved in onCreate. The null check covers an onCreate that
			// failed before deviceController was set.
			deviceController.SetcfgCompletionListener(savedCompletionListener, true);
		}
		super.onDestroy();
	}
}
