/*
 * Drives the advanced settings screen for the camera selected in MainActivity, using that entry's
 * shared IpncSdk connection and info table. onCreate saves the connection's current config
 * completion listener, installs its own, and requests commands 33 and 34. Numbered get and set
 * replies come back through handleGetResult and handleSetResult. These store the data in the
 * fields, open the matching dialog or show a toast, and count replies in resultCount. When a round
 * completes, message 8 is posted to the handler, and the upgrade, reboot and reset paths return to
 * MainActivity.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.CustomView.SwitchChangeListener;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.dialog.ChangeApNamePwdDialog;
import cn.fentevex.dialog.ChangeApNamePwdListener;
import cn.fentevex.dialog.ChangePwdDialog;
import cn.fentevex.dialog.DeviceVersionInfoDialog;
import cn.fentevex.dialog.NetParamsDialog;
import cn.fentevex.dialog.NetParamsListener;
import cn.fentevex.dialog.PasswordListener;
import cn.fentevex.dialog.PictureParamsDialog;
import cn.fentevex.dialog.PictureParamsListener;
import cn.fentevex.dialog.VersionInfoListener;
import cn.fentevex.filebrowser.FileBrowserListener;
import cn.fentevex.ipnc.DeviceCfgListener;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.model.DeviceInfo2;
import cn.fentevex.ipnc.model.KeyValue;
import cn.fentevex.ipnc.model.PicFormatInfo;
import cn.fentevex.ipnc.model.StatusReply;
import cn.fentevex.ipnc.model.VersionInfo;
import cn.fentevex.ipnc.model.Credentials;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.update.UpdateCallback;
import cn.fentevex.update.UpdateManager;

import java.io.File;
import java.util.HashMap;

public class Activity_CameraAdvancedSetting extends Activity {
	 
	/**
	 * True when the info table's IsPublic entry is "0". It shows the local upgrade row instead of
	 * the online check, and makes a cmd 49 reply parse grayTemp instead of checking for updates.
	 */
	boolean isPublicDevice = false;
	ChangePwdDialog deviceInfoDialog = null;
	
	DeviceVersionInfoDialog firmwareMsgDialog = null;
	NetParamsDialog netMsgDialog = null;
	PictureParamsDialog picMsgDialog = null;
	VersionInfo firmwareParm = null;
	KeyValue alarmOutputParm = null;
	StatusReply videoFormatParm = null;
	DeviceInfo2 netParm = null;
	PicFormatInfo picParm = null;
	/**
	 * Set by a 103 reply: hasError0 for cmd 34, hasError1 for 33, hasError2 for 32, hasError3 for
	 * 35 and hasError4 (below) for 37. Once set, a later 100 reply for 32, 35 or 37 shows the
	 * "version not supported" toast instead of opening its dialog.
	 */
	boolean hasError0 = false;
	boolean hasError1 = false;
	boolean hasError2 = false;
	boolean hasError3 = false;
	IpncSdk deviceConnection = null;
	HashMap<String, String> cameraMsgTable = null;
	String deviceName =null;
	String deviceId =null;
	/**
	 * Last progress value received with cmd 50. handleSetResult reads it to decide whether a 102
	 * or 103 set reply means the upgrade finished.
	 */
	int upgradeStatus = 0;
	/**
	 * Channel from the cmd 51 reply, used with loginUser and devicePort to reconnect.
	 */
	int cameraChannel = 0;
	int devicePort = 0 ;
	String loginUser;
	String[] fileNames;
	
	
	ProgressDialog progressMsgDialog = null;
	ProgressDialog unZipDialog;
	
	Credentials wifiMsgParm = null;
	ChangeApNamePwdDialog wifiMsgDialog = null;
	boolean hasError4 = false;
	int grayTemp;
	/**
	 * Counts get replies in the current round. Commands 33 and 34 each add one, while 32, 35, 37
	 * and 48 set it straight to 2. Reaching 2 ends the round: the count goes back to 0 and message
	 * 8 is posted.
	 */
	int resultCount = 0;
	/**
	 * Completion listener the connection held before onCreate replaced it; onDestroy puts it back
	 * when it is not null.
	 */
	private DeviceCfgListener privateCfg=null;
	private RelativeLayout deviceNetParmsLayout;
	private RelativeLayout devicePasswordLayout;
	private RelativeLayout wifiPasswordLayout;
	private RelativeLayout deviceInfoLayout;
	private RelativeLayout picFormatLayout;
	private RelativeLayout checkUpgradeLayout;
	private RelativeLayout rebootLayout;
	private RelativeLayout resetLayout;
	private RelativeLayout localUpgradeLayout;
	private ImageView moreMsgIcon;
	/**
	 * s_switch follows the cmd 33 value and s_switch2 follows bit 0 of the cmd 34 flags; see
	 * updateSwitchStates.
	 */
	SlideSwitchView s_switch ,s_switch2;
	private Button backButton;
	private TextView titleText;
	
	/**
	 * 单击事件
	 */
	private android.view.View.OnClickListener onclickListener = new CameraAdvancedClickListener(this);
	
	FileBrowserListener myparmsListener=new LocalUpgradePathCallback(this);
	
	
	/**
	 * 开关量Post处理
	 */
	private SwitchChangeListener myChangeListener = new CameraSwitchListener(this);
	private SwitchChangeListener myChangeListener2 = new CameraAdvancedSwitchListener(this);

	/**
	 * 消息事件处理器HandlerCode
	 */
	private Handler mMessageHandler = new SettingMessageHandler(this);

	
	/**
	 * Listener for netParmsDialog,Set new nework parms
	 */
	NetParamsListener finishedListener = new FinishClickListener(this);
	
    PictureParamsListener finishOfCameraListener = new CameraSettingFinishListener(this);
	
    PasswordListener deviceInfoListener = new AdminPasswordTaskListener(this);

	/**
	 *  WiFi Password Listener
	 */
    ChangeApNamePwdListener netWifiListener = new ApNamePwdChangeListener(this);
    
   
    VersionInfoListener m_firmWareListener = new VersionInfoExportListener(this);
	 
	/**
	 * Device config completion listener
	 */
	private cn.fentevex.ipnc.DeviceCfgListener cfgListener = new CameraConfigListener(this);

	UpdateCallback updateWorkListener = new CameraUpdateCheckListener(this);
	
	/**
	 * Shows the result of a parameter set command
	 */
	static void handleSetResult(Activity_CameraAdvancedSetting setting, int cmd, int result) {
		switch (result) {
		case 100:
			// Commands 16, 17 and 18 show no success toast; they start CameraUpgradeThread task 5
			// instead.
			if (cmd != 16 && cmd != 18 && cmd != 17) {
				Toast.makeText(setting, R.string.String_DeviceDetailSetting_modifysuccessful, Toast.LENGTH_SHORT).show();
				break;
			}
			new CameraUpgradeThread(setting, 5).start();
			break;
		case 101:
			Toast.makeText(setting, R.string.String_DeviceDetailSetting_modifypwdError, Toast.LENGTH_SHORT).show();
			break;
		case 102:
		case 103:
			// upgradeStatus is written only by the cmd 50 get result, so it holds the last progress
			// the device sent; 98 rather than 100 is the accepted threshold.
			if (setting.upgradeStatus >= 98) {
				Toast.makeText(setting, R.string.String_DeviceDetailSetting_Upgrade_Success, Toast.LENGTH_SHORT).show();
				// On upgrade success the entry is marked offline in the shared info table before
				// MainActivity is started.
				setting.cameraMsgTable.put("IsOnline", "0");
				setting.startActivity(new Intent(setting, MainActivity.class));
				break;
			}
			Toast.makeText(setting, R.string.String_DeviceDetailSetting_modifyfailed, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the result of a parameter get command and opens the matching dialog
	 */
	static void handleGetResult(Activity_CameraAdvancedSetting setting, int cmd, int result, Object data) {
		switch (result) {
		case 100:
			if (cmd == 32) {
				setting.firmwareParm = (VersionInfo) data;
				// The error flag is checked before the data, so a command already flagged by a 103
				// reply shows the unsupported toast even if data arrives.
				if (setting.hasError2) {
					Toast.makeText(setting, R.string.String_DeviceDetailSetting_versionnotsupport, Toast.LENGTH_SHORT).show();
				} else if (setting.firmwareParm == null) {
					Toast.makeText(setting, R.string.String_DeviceDetailSetting_GetversionErr, Toast.LENGTH_SHORT).show();
				} else {
					try {
						// The dialog gets a fresh VersionInfo built from the kernel, BIOS and software
						// versions, not the object that was received.
						VersionInfo info = new VersionInfo(setting.firmwareParm.kernelVersion, setting.firmwareParm.biosVersion,
								setting.firmwareParm.softwareVersion);
						setting.firmwareMsgDialog = new DeviceVersionInfoDialog(setting, setting.m_firmWareListener, info);
						setting.firmwareMsgDialog.show();
					} catch (Exception e) {
						ErrorLogger.OutputException(e);
					}
				}
				setting.resultCount = 2;
			} else if (cmd == 33) {
				// Commands 33 and 34 only store their data and add one to resultCount;
				// updateSwitchStates later applies them to the switches.
				setting.alarmOutputParm = (KeyValue) data;
				setting.resultCount++;
			} else if (cmd == 34) {
				setting.videoFormatParm = (StatusReply) data;
				setting.resultCount++;
			} else if (cmd == 35) {
				setting.netParm = (DeviceInfo2) data;
				if (setting.hasError3) {
					Toast.makeText(setting, R.string.String_DeviceDetailSetting_versionnotsupport, Toast.LENGTH_SHORT).show();
				} else if (setting.netParm == null) {
					Toast.makeText(setting, R.string.String_DeviceDetailSetting_GetDatafailed, Toast.LENGTH_SHORT).show();
				} else {
					setting.netMsgDialog = new NetParamsDialog(setting, setting.netParm, setting.finishedListener);
					setting.netMsgDialog.show();
				}
				setting.resultCount = 2;
			} else if (cmd == 48) {
				setting.picParm = (PicFormatInfo) data;
				setting.picMsgDialog = new PictureParamsDialog(setting, setting.picParm, setting.finishOfCameraListener);
				setting.picMsgDialog.show();
				setting.resultCount = 2;
			} else if (cmd == 49) {
				// data is expected to be a String array. For a public device only element 1 is
				// used: its " fsversionnum=" prefix is removed and the rest must parse as an int,
				// otherwise parseInt throws.
				String[] versionArray = (String[]) data;
				UpdateManager checker = new UpdateManager(setting, setting.updateWorkListener, versionArray);
				if (setting.isPublicDevice) {
					versionArray[1].split(" ");
					setting.grayTemp = Integer.parseInt(versionArray[1].replace(" fsversionnum=", ""));
				} else {
					checker.checkUpdate();
				}
			} else if (cmd == 51) {
				// The channel reply triggers a reconnect with the stored login user and port, then
				// CameraUpgradeThread task 3. It leaves resultCount unchanged.
				setting.cameraChannel = (Integer) data;
				setting.deviceConnection.connectToCamera(setting.cameraChannel, setting.loginUser, setting.devicePort);
				new CameraUpgradeThread(setting, 3).start();
			} else if (cmd == 50) {
				setting.upgradeStatus = (Integer) data;
			} else if (cmd == 37) {
				setting.wifiMsgParm = (Credentials) data;
				if (setting.hasError4) {
					Toast.makeText(setting, R.string.String_DeviceDetailSetting_versionnotsupport, Toast.LENGTH_SHORT).show();
				} else if (setting.wifiMsgParm == null) {
					Toast.makeText(setting, R.string.String_DeviceDetailSetting_GetwifiInfofailed, Toast.LENGTH_SHORT).show();
				} else {
					setting.wifiMsgDialog = new ChangeApNamePwdDialog(setting, setting.wifiMsgParm, setting.netWifiListener);
					setting.wifiMsgDialog.show();
				}
				setting.resultCount = 2;
			}
			// Example: after onCreate requests 33 and 34, the first reply leaves resultCount at 1
			// and the second brings it to 2. The success toast therefore shows once, and the check
			// after the switch resets the count and posts message 8.
			if (setting.resultCount >= 2) {
				Toast.makeText(setting, R.string.String_DeviceDetailSetting_Getinfosuccessful, Toast.LENGTH_SHORT).show();
			}
			break;
		case 101:
			Toast.makeText(setting, R.string.String_DeviceDetailSetting_modifypwdError, Toast.LENGTH_SHORT).show();
			break;
		case 102:
			// For cmd 49 a 102 reply means the version query is not supported. For cmd 51 it only
			// closes the upgrade progress dialog.
			if (cmd == 49) {
				Toast.makeText(setting, R.string.String_DeviceDetailSetting_versionnotsupport, Toast.LENGTH_SHORT).show();
				break;
			}
			if (cmd == 51) {
				setting.progressMsgDialog.dismiss();
				break;
			}
			Toast.makeText(setting, R.string.String_DeviceDetailSetting_Getinfofailed, Toast.LENGTH_SHORT).show();
			break;
		case 103:
			// Records which command failed and leaves resultCount unchanged. Only the 32, 35 and
			// 37 flags are read in this class.
			if (cmd == 32) {
				setting.hasError2 = true;
			} else if (cmd == 33) {
				setting.hasError1 = true;
			} else if (cmd == 34) {
				setting.hasError0 = true;
			} else if (cmd == 35) {
				setting.hasError3 = true;
			} else if (cmd == 37) {
				setting.hasError4 = true;
			}
			Toast.makeText(setting, R.string.String_DeviceDetailSetting_Getinfofailed, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Closing the round after the switch resets the count, so the next pair of replies starts
		// again from 0.
		if (setting.resultCount >= 2) {
			setting.resultCount = 0;
			setting.SendGetEndMessage(8);
		}
	}

	/**
	 * Shows the upgrade prompt, or an information dialog when there is nothing to upgrade
	 */
	static void showUpgradeResult(Activity_CameraAdvancedSetting setting, int code, String msg, String path, boolean hasUpgrade) {
		AlertDialog.Builder builder = new AlertDialog.Builder(setting);
		// With an upgrade available, "(n)" markers in the message become line breaks, and the
		// dialog offers OK (DeviceSettingDialogListener with code and path) or cancel. Otherwise
		// it shows only the trimmed message with a single button.
		if (hasUpgrade) {
			builder.setTitle(R.string.String_DeviceDetailSetting_Upgrade_Dialog_Info);
			if (msg != null) {
				builder.setMessage(msg.trim().replace("(n)", "\n"));
			}
			builder.setPositiveButton(R.string.String_DeviceDetailSetting_Upgrade_Dialog_OK,
					new DeviceSettingDialogListener(setting, code, path));
			builder.setNegativeButton(R.string.String_DeviceDetailSetting_Upgrade_Dialog_cancle,
					new CameraDialogCancelListener(setting));
		} else {
			builder.setTitle(R.string.String_DeviceDetailSetting_Upgrade_DialogTitle);
			if (msg != null) {
				builder.setMessage(msg.trim());
			}
			builder.setPositiveButton(R.string.String_Enter, new CameraDialogDismissListener(setting));
		}
		Dialog dialog = builder.create();
		// Touching outside does not close the dialog, so the user has to press a button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	static void showUnZipDialog(Activity_CameraAdvancedSetting setting, String fileName) {
		setting.unZipDialog = new ProgressDialog(setting);
		setting.unZipDialog.setTitle(R.string.String_DeviceDetailSetting_LocalUpgrade_UnZipTitle);
		setting.unZipDialog.setMessage(setting.getString(R.string.String_DeviceDetailSetting_LocalUpgrade_UnZip)
				+ fileName);
		// Spinner style with no progress value. Its message is the unzip text followed by the file
		// name.
		setting.unZipDialog.setCancelable(true);
		setting.unZipDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setting.unZipDialog.show();
	}

	static void rebootDevice(Activity_CameraAdvancedSetting setting) {
		// The info table must hold an IsOnline entry. Only "1" leads on: MainActivity is started,
		// command 19 is sent, and then this activity finishes.
		if (setting.cameraMsgTable.get("IsOnline").equals("1")) {
			setting.startActivity(new Intent(setting, MainActivity.class));
			Toast.makeText(setting, R.string.String_DeviceDetailSetting_Reboot, Toast.LENGTH_SHORT).show();
			setting.deviceConnection.SetDeviceParms(19, null);
			setting.finish();
		} else {
			Toast.makeText(setting, R.string.String_DeviceDetailSetting_Reboot_Error, Toast.LENGTH_SHORT).show();
		}
	}

	static void resetDevice(Activity_CameraAdvancedSetting setting) {
		// Same order as rebootDevice but sends command 21. An offline device gets the same reboot
		// error toast.
		if (setting.cameraMsgTable.get("IsOnline").equals("1")) {
			setting.startActivity(new Intent(setting, MainActivity.class));
			Toast.makeText(setting, R.string.String_DeviceDetailSetting_Reset, Toast.LENGTH_SHORT).show();
			setting.deviceConnection.SetDeviceParms(21, null);
			setting.finish();
		} else {
			Toast.makeText(setting, R.string.String_DeviceDetailSetting_Reboot_Error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets both switches from the parameters read from the device
	 */
	static void updateSwitchStates(Activity_CameraAdvancedSetting setting) {
		if (setting.alarmOutputParm != null) {
			// The value is trimmed before parsing, so " 1 " turns s_switch on and any other number
			// turns it off.
			if (Integer.valueOf(setting.alarmOutputParm.value.trim()).intValue() == 1) {
				setting.s_switch.setChecked(true);
			} else {
				setting.s_switch.setChecked(false);
			}
		}
		if (setting.videoFormatParm != null) {
			// message (the state) and detail (the flags) must be numeric strings; anything else
			// throws NumberFormatException.
			int state = Integer.valueOf(setting.videoFormatParm.message);
			int flags = Integer.valueOf(setting.videoFormatParm.detail);
			// s_switch2 changes only when the state is 1. Example: detail "3" gives 3 & 1 = 1 and
			// checks it, while "2" gives 0 and unchecks it. Any other state leaves the switch as
			// it was.
			if (state == 1) {
				if ((flags & 1) == 1) {
					setting.s_switch2.setChecked(true);
				} else {
					setting.s_switch2.setChecked(false);
				}
			}
		}
	}

	static void showUpgradeProgress(Activity_CameraAdvancedSetting setting) {
		// Horizontal bar from 0 to 100 that the user cannot cancel. A 102 reply to cmd 51
		// dismisses it.
		setting.progressMsgDialog = new ProgressDialog(setting);
		setting.progressMsgDialog.setMax(100);
		setting.progressMsgDialog.setTitle(R.string.String_DeviceDetailSetting_Upgrade_Progress);
		setting.progressMsgDialog.setMessage(setting.getString(R.string.String_DeviceDetailSetting_Upgrade_Info));
		setting.progressMsgDialog.setCancelable(false);
		setting.progressMsgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setting.progressMsgDialog.setIndeterminate(false);
		setting.progressMsgDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_device_detail_setting);
		backButton =(Button) findViewById(R.id.btn_back);
		
		s_switch = (SlideSwitchView) findViewById(R.id.switch_changetoAP);
		s_switch2 = (SlideSwitchView) findViewById(R.id.switch_output_alarm);


		deviceNetParmsLayout = (RelativeLayout) findViewById(R.id.change_DeviceNetparms);
		picFormatLayout = (RelativeLayout) findViewById(R.id.changePicFormat);
		
		
		devicePasswordLayout = (RelativeLayout) findViewById(R.id.change_Device_password);
		wifiPasswordLayout = (RelativeLayout) findViewById(R.id.change_wifi_password);
		deviceInfoLayout = (RelativeLayout) findViewById(R.id.view_Device_info);
		
		
		titleText = (TextView) findViewById(R.id.title_detail);
		
		checkUpgradeLayout = (RelativeLayout) findViewById(R.id.check_upgrade);
		localUpgradeLayout = (RelativeLayout) findViewById(R.id.local_upgrade);
		
		
		rebootLayout = (RelativeLayout) findViewById(R.id.reboot);
		resetLayout = (RelativeLayout) findViewById(R.id.reset);
		moreMsgIcon = (ImageView) findViewById(R.id.more_msg);
		// The icon stays hidden unless the info table has IsCaremaUpgrade set to "1".
		moreMsgIcon.setVisibility(View.INVISIBLE);
	
		titleText.setText(R.string.String_detail_setting_title);
		
		// Both switches start off until the 33 and 34 replies arrive and updateSwitchStates sets
		// them.
		s_switch.setChecked(false);
		s_switch2.setChecked(false);
		s_switch.setOnChangeListener(myChangeListener);
		s_switch2.setOnChangeListener(myChangeListener2);
		
		deviceNetParmsLayout.setOnClickListener(onclickListener);
		devicePasswordLayout.setOnClickListener(onclickListener);
		picFormatLayout.setOnClickListener(onclickListener);
		wifiPasswordLayout.setOnClickListener(onclickListener);
		deviceInfoLayout.setOnClickListener(onclickListener);
		checkUpgradeLayout.setOnClickListener(onclickListener);
		localUpgradeLayout.setOnClickListener(onclickListener);
		backButton.setOnClickListener(onclickListener);
		rebootLayout.setOnClickListener(onclickListener);
		resetLayout.setOnClickListener(onclickListener);
		
		// Takes the device at MainActivity.currentTab. The connection and info table are the
		// entry's own objects, so writes to the table here are visible through that list.
		DeviceEntry tempDevice = MainActivity.cameraList.get(MainActivity.currentTab);
		deviceConnection = tempDevice.sdk;
		cameraMsgTable = tempDevice.info;
		
		// An offline device, or a missing connection or table, gets only a toast: no listener is
		// installed and nothing is requested.
		if(deviceConnection != null && cameraMsgTable != null && cameraMsgTable.get("IsOnline").equals("1"))
		{
			isPublicDevice = cameraMsgTable.get("IsPublic").equals("0");
			if(isPublicDevice){
				localUpgradeLayout.setVisibility(View.VISIBLE);
				checkUpgradeLayout.setVisibility(View.GONE);

			}
			else{
				localUpgradeLayout.setVisibility(View.GONE);
				checkUpgradeLayout.setVisibility(View.VISIBLE);

			}
			// The previous listener has to be read before cfgListener replaces it, or onDestroy
			// would have nothing to restore.
			privateCfg = deviceConnection.GetcfgCompletionListener();
			deviceConnection.SetcfgCompletionListener(cfgListener,true);
				
			// The replies to these two requests are counted in handleGetResult and together
			// complete one round.
			deviceConnection.GetDeviceParms(33,null);
			deviceConnection.GetDeviceParms(34, null);
			if(cameraMsgTable.containsKey("IsCaremaUpgrade")){
				if(cameraMsgTable.get("IsCaremaUpgrade").equals("1")){
					moreMsgIcon.setVisibility(View.VISIBLE);
				}else{
					moreMsgIcon.setVisibility(View.INVISIBLE);
				}
			}
		}else{
			Toast.makeText(Activity_CameraAdvancedSetting.this, R.string.String_Device_offline, Toast.LENGTH_SHORT).show();
		}
		
	}

	

	
	@Override
	protected void onDestroy() {
		try{
			// Restores the earlier listener, then clears pending messages and nulls the handler so
			// that SendGetEndMessage does nothing afterwards. Any exception here is ignored so
			// super.onDestroy still runs.
			if(privateCfg!= null)
			deviceConnection.SetcfgCompletionListener(privateCfg,true);
			if(mMessageHandler !=null){
				mMessageHandler.removeCallbacksAndMessages(null);
				mMessageHandler = null;
			}
		}catch(Exception e){}
		super.onDestroy();
	}
	
	/**
	 * Posts an empty message with the given code to mMessageHandler. It does nothing once
	 * onDestroy has nulled the handler, and exceptions are ignored.
	 */
	public void  SendGetEndMessage(int msgCode ) {
		try{
			if(mMessageHandler !=null){
				mMessageHandler.sendEmptyMessage(msgCode);
			}
		}catch(Exception e){}
	}
	
   
   /**
    * Deletes children depth first. It returns false at the first child that cannot be deleted,
    * leaving the directory in place. An empty directory or a plain file is deleted directly, and
    * the result of that final delete is returned.
    */
   final boolean  deleteRecursive (File f_file) 
    {  
        boolean flag = false;
        if (f_file.isDirectory()) 
        {  
        	String[] children = f_file.list();
        	for (int i=0; i<children.length; i++) 
        	{  
	            flag = deleteRecursive(new File(f_file,children[i]));  
	    	    if(!flag) 
	        	return flag;
        	}
        } 
         flag = f_file.delete(); 
        return flag; 
    } 

}
