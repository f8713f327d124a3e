/*
 * Browses, downloads and deletes recording files on a camera's storage over FTP, through the
 * IpncSdk object of the camera entry at MainActivity.currentTab. onCreate reads host, port and
 * credentials from the Intent, keeps the SDK's previous config listener and installs its own,
 * requests device parameters and starts the FTP login. Replies arrive at the listener objects
 * built with this activity. The static helpers take the activity as an argument and work on its
 * package-visible fields. The downloading and loggedIn flags gate every file action through
 * isReadyForAction. onDestroy logs out when logged in and puts the saved listener back.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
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
import cn.fentevex.ipnc.FtpConnectListener;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.model.AlarmRecord;
import cn.fentevex.ipnc.model.ConnectInfo;
import cn.fentevex.ipnc.model.DiskStatus;
import cn.fentevex.ipnc.model.ModeType;
import cn.fentevex.ipnc.util.ErrorLogger;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_DownloadFTP extends Activity
{
	//键
	public static String extraIpKey = "IP";
	/**
	 * Extra keys the starting Intent must carry; a missing extra is read as null and passed on
	 * into ConnectInfo.
	 */
	public static String extraFtpPortKey = "ftpPort";
	public static String extraFtpUsernameKey = "ftp_username";
	public static String extraFtpPasswordKey = "ftp_password";
	//视图
	private TextView titleText;				//标题
	private TextView chooseAllText;			//全选
	private TextView downFileText;			//下载
	private TextView deleteFileText;		//删除
	TextView totalSizeText;					//总大小
	TextView unusedSizeText;				//未使用大小
	private TextView isHadText;				//是否有SD卡
	private TextView isRecordingText;		//是否正在录像
	private Button backButton;
	LinearLayout upDirectoryLayout;			//返回上一层
	LinearLayout sdcardInfoLayout;			//SD卡信息
	LinearLayout bottomOperatorLayout;		//底部操作区域
	ListView fileListView;					//文件列表
	FileAdapter fileListAdapter;			//适配器
	
	private String ftpHost, ftpPort, ftpUsername, ftpPassword;	//FTP参数
	/**
	 * Disk sizes held as decimal byte strings and parsed by refreshDiskInfo; while null the screen
	 * shows zero sizes and no card.
	 */
	DiskStatus diskInfo;
	ArrayList<AlarmRecord> ftpFiles = null;
	/**
	 * Built from the device "_ID" in onCreate and used as the target when downloading.
	 */
	String recordPath = null;				//录像路径
	ProgressDialogHelper progressDialog = null;
	//标志位
	boolean downloading = false;
	/**
	 * Read by isReadyForAction and by onDestroy, which logs out only when it is true.
	 */
	boolean loggedIn = false;
	boolean hasError = false;
	IpncSdk ftpClient = null;
	private DeviceCfgListener cfgCompletionListener = null;//退出时恢复原监听器
	/**
	 * When true, updateDirectoryBar shows the SD card info row and hides the row for going up one
	 * level; when false it does the reverse.
	 */
	boolean showUpDirectory = true;
	
	//监听器
	private OnClickListener clickListener = new DownloadFTPClickListener(this);
	private OnItemClickListener itemClickListener = new DownloadFTPItemClickListener(this);
	private DeviceCfgListener cfgListener = new DownloadFTPSdInfoCallback(this);
	private FtpConnectListener ftpConnectListener = new DownloadFTPConnectCallback(this);
	
	/***
	 * 全选或取消全选文件
	*/
	static void setAllFilesChecked(Activity_DownloadFTP ftp, boolean checked)
	{
		// Only entries of type ModeType.typeTwo take the new state; all other entries keep their
		// current selection.
		if(ftp.isReadyForAction())
		{
			for(int i = 0; i < ftp.ftpFiles.size(); i++)
			{
				AlarmRecord file = ftp.ftpFiles.get(i);
				if(file.type == ModeType.typeTwo)
					file.selected = checked;
			}
			ftp.refreshFileList();
		}
	}
	
	/***
	 * 下载选中的文件
	*/
	static void downloadCheckedFiles(Activity_DownloadFTP ftp)
	{
		if(ftp.isReadyForAction())
		{
			// Counts the selected entries; with none, a toast is shown and no request is sent.
			int checkedCount = 0;
			for(int i = 0; i < ftp.ftpFiles.size(); i++)
			{
				if(ftp.ftpFiles.get(i).selected)
					checkedCount++;
			}
			if(checkedCount == 0)
			{
				Toast.makeText(ftp, R.string.String_ftpDownload_Please_Choose_File, Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The flag is set before the request, which blocks other actions and the plain
				// back key until clearDownloading resets it.
				ftp.downloading = true;
				Toast.makeText(ftp, R.string.String_ftpDownload_preparedown, Toast.LENGTH_SHORT).show();
				ftp.ftpClient.ftpDown(5, ftp.recordPath);
			}
		}
	}
	
	/***
	 * 删除选中的文件
	*/
	static void deleteCheckedFiles(Activity_DownloadFTP ftp)
	{
		if(ftp.isReadyForAction())
		{
			int checkedCount = 0;
			for(int i = 0; i < ftp.ftpFiles.size(); i++)
			{
				if(ftp.ftpFiles.get(i).selected)
					checkedCount++;
			}
			if(checkedCount == 0)
			{
				Toast.makeText(ftp, R.string.String_ftpDownload_Please_Choose_File, Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Deleting also sets downloading, so the same guards apply while the delete runs;
				// a progress dialog is shown instead of a toast.
				ftp.downloading = true;
				ftp.showProgressDialog(R.string.String_ftpDownload_Deletingfile);
				ftp.ftpClient.ftpDown(6, null);
			}
		}
	}
	
	/***
	 * 重新获取FTP文件列表
	*/
	static void refreshFtpList(Activity_DownloadFTP ftp)
	{
		if(ftp.isReadyForAction())
		{
			ftp.showProgressDialog(R.string.String_ftpDownload_refresh_list);
			ftp.ftpClient.ftpDown(4, null);
		}
	}
	
	static void showRefreshingDialog(Activity_DownloadFTP ftp)
	{
		ftp.showProgressDialog(R.string.String_ftpDownload_refresh_list);
	}
	
	/***
	 * 切换返回上一层与SD卡信息的显示
	*/
	static void updateDirectoryBar(Activity_DownloadFTP ftp)
	{
		// Only one of the two rows is visible at a time.
		if(ftp.showUpDirectory)
		{
			ftp.upDirectoryLayout.setVisibility(View.GONE);
			ftp.sdcardInfoLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			ftp.upDirectoryLayout.setVisibility(View.VISIBLE);
			ftp.sdcardInfoLayout.setVisibility(View.GONE);
		}
	}
	
	/***
	 * 显示文件列表
	*/
	static void showFileList(Activity_DownloadFTP ftp)
	{
		// The first call makes an adapter over ftpFiles; later calls notify it and attach it
		// again.
		if(ftp.fileListAdapter == null)
		{
			ftp.fileListAdapter = new FileAdapter(ftp, ftp.ftpFiles);
			ftp.fileListView.setAdapter(ftp.fileListAdapter);
		}
		else
		{
			ftp.fileListAdapter.notifyDataSetChanged();
			ftp.fileListView.setAdapter(ftp.fileListAdapter);
		}
	}
	
	/**
	 * Clears the flag and always returns false.
	 */
	static boolean clearDownloading(Activity_DownloadFTP ftp)
	{
		ftp.downloading = false;
		return false;
	}
	
	/***
	 * 提示下载成功
	*/
	static void showDownloadSuccessDialog(Activity_DownloadFTP ftp)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ftp);
		builder.setMessage(ftp.getString(R.string.String_http_download_success_hint));
		builder.setPositiveButton(R.string.String_ExitDailog_ok, new DownloadFTPResetListener(ftp));
		// Not cancelable, so the dialog closes only through the OK button and its listener.
		builder.setCancelable(false);
		builder.create().show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ftpdown);
		
		Intent intent = getIntent();
		ftpHost = intent.getStringExtra(extraIpKey);
		ftpPort = intent.getStringExtra(extraFtpPortKey);
		ftpUsername = intent.getStringExtra(extraFtpUsernameKey);
		ftpPassword = intent.getStringExtra(extraFtpPasswordKey);
		
		backButton = (Button)findViewById(R.id.btn_back);
		titleText = (TextView)findViewById(R.id.title_detail);

		downFileText = (TextView)findViewById(R.id.down_file);
		deleteFileText = (TextView)findViewById(R.id.delete_file);
		totalSizeText = (TextView)findViewById(R.id.sdcard_total_size);
		unusedSizeText = (TextView)findViewById(R.id.sdcard_unused_size);
		isHadText = (TextView)findViewById(R.id.sdcard_ishad);
		isRecordingText = (TextView)findViewById(R.id.sdcard_isRecording);
		chooseAllText = (TextView)findViewById(R.id.choose_unchoose_all);
		upDirectoryLayout = (LinearLayout)findViewById(R.id.lin_upDirectory);
		sdcardInfoLayout = (LinearLayout)findViewById(R.id.lin_sdcard_info);
		bottomOperatorLayout = (LinearLayout)findViewById(R.id.buttom_operator);
		fileListView = (ListView)findViewById(R.id.file_list);

		backButton.setOnClickListener(clickListener);
		titleText.setText(R.string.String_ftpDownload_title);
		chooseAllText.setOnClickListener(clickListener);
		downFileText.setOnClickListener(clickListener);
		deleteFileText.setOnClickListener(clickListener);
		upDirectoryLayout.setOnClickListener(clickListener);
		fileListView.setOnItemClickListener(itemClickListener);

		// Must exist before any showProgressDialog call, including the login dialog below.
		progressDialog = new ProgressDialogHelper(this, null);
		// diskInfo is still null here, so this shows zero sizes and no card until disk data
		// arrives.
		refreshDiskInfo();
		try
		{
			//获取设备SDK
			DeviceEntry deviceEntry = MainActivity.cameraList.get(MainActivity.currentTab);
			HashMap<String, String> parms = deviceEntry.info;
			ftpClient = deviceEntry.sdk;
			//设置监听
			cfgCompletionListener = ftpClient.GetcfgCompletionListener();
			ftpClient.SetcfgCompletionListener(cfgListener, true);
			ftpClient.GetDeviceParms(40, null);
			ftpClient.SetOnftpConnectCompletionListener(ftpConnectListener, true);
			String deviceID = parms.get("_ID");
			// The download target path comes from the device id.
			recordPath = DeviceOperatorUtil.GetdeviceftpRecordPath(deviceID);
			//开始登录
			showProgressDialog(R.string.String_ftpDownload_Logining);
			ConnectInfo connectInfomation = new ConnectInfo(deviceID, ftpHost, ftpPort, ftpUsername, ftpPassword, "0");
			ftpClient.ftpDown(1, connectInfomation);
		} catch (Exception e)
		{
			// Any failure here, such as no entry at currentTab, is reported and shown as a toast;
			// ftpClient may stay null, and loggedIn stays false, so onDestroy makes no call on it.
			CrashReport.postCatchedException(e);
			Toast.makeText(this, R.string.String_ftpDownload_UnknowErr, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			// Logs out only after a successful login, then restores the earlier listener; errors
			// are logged, and the finally block still runs super.onDestroy.
			if(loggedIn)
				ftpClient.ftpDown(2, null);
			if(cfgCompletionListener != null)
				ftpClient.SetcfgCompletionListener(cfgCompletionListener, true);
		} catch(Exception ex)
		{
			ErrorLogger.OutputException(ex);
		}
		finally
		{
			super.onDestroy();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event (repeat count 0) is taken over; repeats from a held key go to
		// the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			handleBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/***
	 * 刷新磁盘信息
	*/
	final void refreshDiskInfo()
	{
		try
		{
			if(diskInfo != null)
			{
				// parseLong throws on a null or non-numeric size; the catch below logs and reports
				// it, leaving the texts unchanged.
				long unused = Long.parseLong(diskInfo.leftDiskSize);
				long used = Long.parseLong(diskInfo.usedDiskSize);
				long total = unused+used;
				//FTP磁盘信息单位是byte,需要将其转换为GB
				String totalSize = String.format("%.1fGB", (total)/1024f/1024f/1024f);
				String unUsedSize = String.format("%.1fGB", (unused)/1024f/1024f/1024f);
				String usedSize = String.format("%.1fGB", (used)/1024f/1024f/1024f);
				//显示磁盘数据
				String totalStrFmt = getString(R.string.String_ftpDownload_totalsize);
				String unUsedStrFmt = getString(R.string.String_ftpDownload_leftsize);
				totalSizeText.setText(totalStrFmt + totalSize);
				unusedSizeText.setText(unUsedStrFmt + unUsedSize);	
				
				String have = getString(R.string.String_ftpDownload_have);
				String no = getString(R.string.String_ftpDownload_nothave);
				String sdcard = getString(R.string.String_ftpDownload_sdcard);
				String yes = getString(R.string.String_ftpDownload_yes);
				String _no = getString(R.string.String_ftpDownload_no);
				String record = getString(R.string.String_ftpDownload_record);
				
				//如果总大小小于512MB，说明没有SD卡
				if(total < 512*1024*1024)
				{
					isHadText.setText(sdcard + no);
					isRecordingText.setText(record + _no);
				}
				else
				{
					//显示SD卡状态
					String tempString = have;
					if(!diskInfo.isInsertSdCard)
						tempString = no;
					isHadText.setText(sdcard + tempString);
					//显示录像状态
					tempString = yes;
					if(!diskInfo.isRecording)
						tempString = _no;
					isRecordingText.setText(record + tempString);
				}
			}
			else
			{
				//显示空间数据
				String totalStrFmt = getString(R.string.String_ftpDownload_totalsize);
				String unUsedStrFmt = getString(R.string.String_ftpDownload_leftsize);
				totalSizeText.setText(totalStrFmt+"0.0GB");
				unusedSizeText.setText(unUsedStrFmt+"0.0GB");
				//显示SD卡状态
				String no = getString(R.string.String_ftpDownload_nothave);
				String sdcard = getString(R.string.String_ftpDownload_sdcard);
				String _no = getString(R.string.String_ftpDownload_no);
				String record = getString(R.string.String_ftpDownload_record);
				isHadText.setText(sdcard + no);
				isRecordingText.setText(record + _no);
			}
		} catch (Exception e)
		{
			ErrorLogger.OutputException(e);
			CrashReport.postCatchedException(e);
		}
	}

	/***
	 * 刷新文件数据
	*/
	final void refreshFileList()
	{
		//刷新FTP文件
		if(fileListAdapter != null)
			fileListAdapter.notifyDataSetChanged();
	}
	
	/***
	 * 显示等待框
	 * @param resId
	*/
	final void showProgressDialog(int resId)
	{
		try
		{
			// Failures while showing the dialog are logged and ignored.
			progressDialog.showDialog(resId,false);
		} catch (Exception ex)
		{
			ErrorLogger.OutputException(ex);
		}
	}
	
	/***
	 * 处理返回键
	*/
	final void handleBackPressed()
	{
		//正在下载文件
		if(isDownloading())
		{
			// While a download or delete is running, asks before leaving; isDownloading has
			// already shown its toast.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.String_ftpDownload_sureExit);
			builder.setPositiveButton(R.string.String_ExitDailog_ok,new DownloadFTPFinishListener(this));
			builder.setNegativeButton(R.string.String_ExitDailog_cancel,new DownloadFTPDismissListener(this));
			builder.setCancelable(false);
			AlertDialog alert = builder.create();
			alert.show();
			return;
		}
		else
		{
			// With nothing running, the activity closes at once.
			finish();
		}
	}
	
	/***
	 * 是否正在下载
	 * @return True:正在下载 False:没有下载
	*/
	final boolean isDownloading()
	{
		//正在下载文件
		if(downloading)
		{
			// Shows a toast on every call while busy, so callers of isReadyForAction also show it.
			Toast.makeText(this, R.string.String_ftpDownload_downingFile, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
	
	/***
	 * 是否可以下载,删除文件
	 * @return True:可以进行动作 False:不能进行动作
	*/
	final boolean isReadyForAction()
	{
		//正在下载文件
		if(isDownloading())
			return false;
		// The busy check comes first, so at most one toast shows per call.
		if(!loggedIn)
		{
			Toast.makeText(this, R.string.String_ftpDownload_Loginfailed, Toast.LENGTH_SHORT).show();
			return false;
		}
		else
			return true;
	}
	
	/***
	 * 隐藏等待框
	*/
	static void hideProgressDialog(Activity_DownloadFTP ftp)
	{
		try
		{
			// Failures while hiding the dialog are logged and ignored.
			ftp.progressDialog.HiddenProgressDialog();
		} catch (Exception ex)
		{
			ErrorLogger.OutputException(ex);
		}
	}
}
