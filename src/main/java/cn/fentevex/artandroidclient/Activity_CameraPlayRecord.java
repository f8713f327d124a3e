/*
 * Plays live video from the camera at MainActivity.cameraList[MainActivity.currentTab] and drives
 * its LED and sub-device controls. onCreate sizes a 16:9 SurfaceView and wires every control to
 * helper listener objects built with this activity. It then calls InitData, which saves the SDK's
 * current login and config callbacks, installs this screen's own, and starts playback. Playback
 * starts at once when the device is online or FirstConfigCamera is "1"; otherwise it waits on a
 * login. Config replies come back through handleCfgResult, which updates lightOn and entries of
 * deviceInfo.zigbeeList and refreshes the grid. onDestroy puts the saved callbacks back.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentevex.AdapterEX.SubDeviceAdapter;
import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.CommonOperatorFuction.DevicePTZControl;
import cn.fentevex.CommonOperatorFuction.FlingGestureListener;
import cn.fentevex.CommonOperatorFuction.FlingListener;
import cn.fentevex.CustomView.ProgressDialogHelper;
import cn.fentevex.CustomView.ToastHelper;
import cn.fentevex.devicebind.ZigbeeDeviceManager;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.model.ZigbeeDeviceInfo;
import cn.fentevex.ipnc.DeviceCfgListener;
import cn.fentevex.ipnc.DeviceSearcher;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.LoginAlarmListener;
import cn.fentevex.ipnc.SetPlayListener;
import cn.fentevex.ipnc.model.DeviceParam;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

///播放录像功能
public class Activity_CameraPlayRecord extends Activity implements SurfaceHolder.Callback {
	private Button backButton;
	private TextView titleText;
	private View.OnClickListener clickListener;
	private CameraPlayRecordReceiver playRecordReceiver;
	private IntentFilter intentFilter;
	
	/**
	 * Set by enterFullScreen and onConfigurationChanged, cleared by the back key and by a portrait
	 * change; the back key reads it to choose between leaving full screen and finishing.
	 */
	boolean isFullScreen = false;//是否全屏幕播放
	/**
	 * Holds 40 only until the first onPause, which replaces it with the top of the visible window
	 * frame; it is subtracted from the surface height in landscape.
	 */
	int statusBarHeight = 40;//状态栏高度
	
	//页眉
	RelativeLayout playHeader;
	
	//播放控制层
	private LinearLayout videoLayout;
	SurfaceView playSurface;
	SurfaceHolder surfaceHolder;
	FrameLayout operatorFrame;
	private LinearLayout normalOperator;//播放功能布局
	private RelativeLayout channelChooseOperator;//画面质量调节布局
	ImageView playStopImage;//播放停止开关
	private ImageView fullScreenImage;//是否全屏幕播放
	ImageView qualityImage;//是否调节播放质量
	private ImageView captureImage;//是否抓拍图片
	private ImageView channelFluentImage;//播放质量流畅模式
	private ImageView channelHdImage;//播放质量高清模式
	private Button channelBackButton;//隐藏质量调节层
	ImageView ledLightImage;//led灯控制
	
	//子设备
	private GridView subDeviceGrid;
	private FlingGestureListener touchHelper;//滑动手势处理句柄
	private SubDeviceAdapter subDeviceAdapter;//子设备适配器
	
	//播放器相关
	boolean isLoginPending = false;//是否挂起等待登录操作
	boolean canControlPtz = false;//是否可以控制云台
	private boolean isPublic = false;
	/**
	 * The SDK's listener as it was before InitData replaced it; onDestroy reinstalls it only when
	 * it is non-null.
	 */
	private LoginAlarmListener loginAlarmListener = null;// 登录回调操作
	private DeviceCfgListener cfgListener = null;//设备配置回调操作

	DeviceEntry deviceInfo;
	ToastHelper toastHelper;
	ProgressDialogHelper loadingDialog;
	private ZigbeeDeviceManager database;
	/**
	 * The device's string properties; every flag is read with get(...).equals("1"), so a missing
	 * key throws a NullPointerException, which InitData catches.
	 */
	HashMap<String, String> deviceParams;
	
	/**
	 * Static, so all instances share it; InitData replaces it with the sdk of the current tab's
	 * device.
	 */
	public static IpncSdk player;//摄像头播放器指针
	ZigbeeDeviceInfo zigbeeDevice;
	private String deviceId;//摄像头唯一标示
	/**
	 * Computed in InitData right after startPlay; capture writes images into it.
	 */
	String recordDirectory;//录像文件目录
	String channel;//摄像头子通道
	DevicePTZControl ptzControl;//云台控制函数调用类的实体
	
	boolean isPlaying = false;//是否处于播放状态
	/**
	 * Selects which operator panel updateOperatorLayout shows.
	 */
	int layoutMode;
	
	boolean hasPendingStart = false;//是否有挂起的播放操作
	private boolean canControlLed = false;//是否可以进行led灯的控制
	private boolean canAddSubDevice = false;//是否可以添加子设备，有子设备列表则也表示能够操作
	private boolean isNewZigbeeDevice = false;//是否为最新的zigbee设备
	
	/**
	 * Local copy of the LED state: it changes only when a reply reaches handleCfgResult, not when
	 * a request is sent.
	 */
	boolean lightOn = false;//led灯是否打开
	
	/**
	 * 切换led灯状态
	 */
	void toggleLedLight(){
		// Sends command 3 with the opposite of lightOn but leaves lightOn as it is, so taps made
		// before the reply all send the same value.
		if(deviceParams.get("IsOnline").equals("1")){
			String value = lightOn ? "0" : "1";
			toastHelper.show(R.string.String_playRecord_setting, 0);
			player.SetDeviceParms(3, value);
		}else{
			toastHelper.show(R.string.String_Device_offline, 0);
		}
	}
	
	/**
	 * 配置命令结果处理，cmd为命令号，result为结果码
	 */
	void handleCfgResult(int cmd, int result, Object data){
		// Switches on the result code first and the command second; only result 100 changes local
		// state, and results 101–103 only toast, except commands 42 and 43, which refresh the grid
		// under any of them.
		switch(result){
		case 100:
			switch(cmd){
			case 3:
				// The reply data is not read here; lightOn is simply flipped, e.g. false becomes
				// true and the LED icon becomes selected.
				if(lightOn){
					lightOn = false;
					ledLightImage.setSelected(false);
					toastHelper.show(R.string.String_playRecord_setcloselightsuccessful, 0);
					break;
				}
				lightOn = true;
				ledLightImage.setSelected(true);
				toastHelper.show(R.string.String_playRecord_setopenlightsuccessful, 0);
				break;
			case 4:
				{
					// Acts on the single placeholder entry that checkDeviceFeatures builds for
					// devices whose IsNewZigbeeDevice is not "1", flipping its currentValue
					// between "0" and "1".
					HashMap<String, String> socketParams = zigbeeDevice.properties;
					if(socketParams.get("currentValue").equals("0")){
						socketParams.put("currentValue", "1");
						toastHelper.show(R.string.String_playRecord_setopensocketsuccessful, 0);
					}else{
						socketParams.put("currentValue", "0");
						toastHelper.show(R.string.String_playRecord_setclosesocketsuccessful, 0);
					}
					refreshSubDevices();
					break;
				}
			case 11:
				{
					// The reply data is the sub-device's zigbeeID; a negative row means it is not
					// in zigbeeList, and an error toast is shown.
					String zigbeeId = (String) data;
					int row = DeviceOperatorUtil.getRowInZigbeeArray(deviceInfo.zigbeeList, zigbeeId);
					if(row < 0){
						toastHelper.show(R.string.String_playRecord_unknowErr, 0);
						break;
					}
					HashMap<String, String> subParams = deviceInfo.zigbeeList.get(row).properties;
					// Flips currentValue and then picks the toast by currentType; a type 6 entry
					// toasts only when the new value is "1".
					if(subParams.get("currentValue").equals("0")){
						subParams.put("currentValue", "1");
					}else{
						subParams.put("currentValue", "0");
					}
					int type = DeviceOperatorUtil.GetIntValue(subParams.get("currentType"));
					if(type == 2){
						if(subParams.get("currentValue").equals("1")){
							toastHelper.show("智能插座打开成功", 0);
						}else{
							toastHelper.show("智能插座关闭成功", 0);
						}
					}else if(type == 6){
						if(subParams.get("currentValue").equals("1")){
							toastHelper.show("智能锁打开成功", 0);
							String lockId = subParams.get("zigbeeID");
							DeviceParam lockParam = new DeviceParam(lockId, "0");
							// Sends command 13 with value "0" for the same ID; its reply, handled
							// below, resets this entry's currentValue to "0".
							player.SetDeviceParms(13, lockParam);
						}
					}else if(subParams.get("currentValue").equals("1")){
						toastHelper.show("智能设备打开成功", 0);
					}else{
						toastHelper.show("智能设备关闭成功", 0);
					}
					refreshSubDevices();
					break;
				}
			case 13:
				{
					String zigbeeId = (String) data;
					int row = DeviceOperatorUtil.getRowInZigbeeArray(deviceInfo.zigbeeList, zigbeeId);
					if(row < 0){
						toastHelper.show(R.string.String_playRecord_unknowErr, 0);
						break;
					}
					deviceInfo.zigbeeList.get(row).properties.put("currentValue", "0");
					Logger.info("Activity_CameraPlayRecord", "----延时时间到，关闭锁", false);
					refreshSubDevices();
					break;
				}
			case 30:
				{
					// Maps the reply to currentValue: "1" gives "1", "2" gives "0" plus a failure
					// toast, and any other value gives "0".
					String retValue = (String) data;
					Logger.info("Activity_CameraPlayRecord", "----retvalue=" + retValue, false);
					String value = "0";
					if(retValue.equals("2")){
						toastHelper.show(R.string.String_playRecord_getsmartfailed, 0);
					}else if(retValue.equals("1")){
						value = "1";
					}
					zigbeeDevice.properties.put("currentValue", value);
					refreshSubDevices();
					break;
				}
			case 31:
				// The LED state is taken straight from the reply data, so lightOn becomes true
				// only when the data equals "1".
				lightOn = ((String) data).equals("1");
				ledLightImage.setSelected(lightOn);
				break;
			default:
				break;
			}
			break;
		case 101:
			// Commands 42 and 43 refresh the grid whatever the error, so the list redraws after
			// those operations.
			if(cmd == 42 || cmd == 43){
				refreshSubDevices();
			}else if(cmd == 31 || cmd == 30){
				toastHelper.show(R.string.String_playRecord_getpwdErr, 0);
			}else if(cmd == 4 || cmd == 3 || cmd == 11){
				toastHelper.show(R.string.String_playRecord_settedpwdErr, 0);
			}
			break;
		case 102:
			if(cmd == 42 || cmd == 43){
				refreshSubDevices();
			}else if(cmd == 31){
				toastHelper.show("获取灯状态失败", 0);
			}else if(cmd == 30){
				toastHelper.show("获取智能设备失败", 0);
			}else if(cmd == 4 || cmd == 3 || cmd == 11){
				toastHelper.show(R.string.String_playRecord_settedfailed, 0);
			}
			break;
		case 103:
			if(cmd == 42 || cmd == 43){
				refreshSubDevices();
			}else if(cmd == 31 || cmd == 30){
				toastHelper.show(R.string.String_playRecord_getversionErr, 0);
			}else if(cmd == 4 || cmd == 3 || cmd == 11){
				toastHelper.show(R.string.String_playRecord_settedversionErr, 0);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 播放/停止切换
	 */
	void togglePlay(){
		if(isPlaying){
			stopPlay();
		}else{
			startPlay();
		}
	}
	
	/**
	 * 抓拍图片
	 */
	void capture(){
		// The capture request and its toast are sent only while isPlaying is true; otherwise the
		// user is told playback is off.
		if(isPlaying){
			player.CaptureWithPath(recordDirectory);
			toastHelper.show(R.string.String_playRecord_capturing, 0);
		}else{
			toastHelper.show(R.string.String_playRecord_noplaycapture, 0);
		}
	}
	
	/**
	 * 进入全屏幕播放
	 */
	void enterFullScreen(){
		if(isPlaying){
			if(!isFullScreen){
				// Fetches the holder only if it is still null; onCreate normally sets it already.
				if(surfaceHolder == null){
					surfaceHolder = playSurface.getHolder();
				}
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				ViewGroup.LayoutParams lParams = playSurface.getLayoutParams();
				// The metrics are still in portrait here, so width and height are swapped to fit
				// the coming landscape; e.g. 1080x1920 with a 40 px status bar gives a 1920x1040
				// surface.
				lParams.width = metrics.heightPixels;
				lParams.height = metrics.widthPixels - statusBarHeight;
				playSurface.setLayoutParams(lParams);
				playSurface.setZOrderOnTop(false);
				playHeader.setVisibility(View.GONE);
				operatorFrame.setVisibility(View.GONE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				isFullScreen = true;
			}
		}else{
			toastHelper.show(R.string.String_playRecord_noplayfullscreen, 0);
		}
	}
	
	/**
	 * 通道变化时重新播放
	 */
	void switchChannel(){
		if(deviceParams.get("IsOnline").equals("1")){
			// Restarts only when the channel in deviceParams differs from the cached one; e.g.
			// cached "0" and a stored "1" caches "1" and calls startPlay.
			if(!channel.equals(deviceParams.get("channel"))){
				channel = deviceParams.get("channel");
				startPlay();
			}
		}else{
			toastHelper.show(R.string.String_Device_offline, 0);
		}
	}
	
	/**
	 * 通知"我的"页面
	 */
	void sendFragmentMyBroadcast(){
		// Broadcasts command 33 under this action for a receiver elsewhere in the app.
		Intent intent = new Intent("android.provider.Telephony.MSG_ACTION_FRAGMENT_MY");
		intent.putExtra("MSG_CMD_FRAGMENT_MY", 33);
		sendBroadcast(intent);
	}
	
	/**加载设备数据*/
	public void InitData(){
		try{
			// Any exception here, such as a missing key or a bad tab index, shows an error toast
			// and finishes the activity.
			deviceInfo = MainActivity.cameraList.get(MainActivity.currentTab);
			player = deviceInfo.sdk;
			deviceParams = deviceInfo.info;
			if(deviceParams != null && player != null){
				ptzControl = new DevicePTZControl(player);
				deviceId = deviceParams.get("_ID");
				channel = deviceParams.get("channel");
				canControlPtz = deviceParams.get("IsCanControlPTZ").equals("1");
				if(deviceParams.get("IsPublic").equals("0")){
					isPublic = true;
				}else{
					isPublic = false;
				}
				
				//保存原有回调，退出时恢复
				loginAlarmListener = player.GetLoginAlarmCompletionListener();
				cfgListener = player.GetcfgCompletionListener();
				// These callbacks are installed before startPlay, so the results of the login or
				// playback started next reach this screen.
				player.SetLoginAlarmCompletionListener(loginAlarmCallback, true);
				player.SetplayRecordListener(playRecordListener, true);
				player.SetcfgCompletionListener(cfgCompletionCallback, true);
				
				//调用播放接口
				startPlay();
				
				recordDirectory = DeviceOperatorUtil.getDeviceDateDirectory(deviceId);
				ledLightImage.setSelected(false);
				
				boolean isOnline = deviceParams.get("IsOnline").equals("1");
				// When the version was already fetched ("1"), features are checked directly;
				// otherwise requestVersion is called, and nothing is requested for offline
				// devices.
				boolean needRefreshInfo = deviceParams.get("IsGetVersionSuccessful").equals("1");
				if(isOnline){
					if(needRefreshInfo){
						checkDeviceFeatures();
					}else{
						requestVersion();
					}
				}
			}else{
				toastHelper.show(R.string.String_playRecord_unknowErr, 0);
				finish();
			}
		}catch(Exception e){
			ErrorLogger.OutputException(e);
			toastHelper.show(R.string.String_playRecord_unknowErr, 0);
			finish();
		}
	}
	
	//获取设备版本号数据
	final void requestVersion(){
		// Only "0" sends command 32, and the value is set to "2" first, so later calls do not send
		// it again while it is "1" or "2".
		if(deviceParams.get("IsGetVersionSuccessful").equals("0")){
			deviceParams.put("IsGetVersionSuccessful", "2");
			player.GetDeviceParms(32, null);
		}
	}
	/**
	 * 获取子设备UI更新
	 */
	final void refreshSubDevices(){
		// The adapter is built once from deviceInfo.zigbeeList. Later calls only notify it, so
		// changes must be made to that same list, not to a replacement list.
		if(subDeviceAdapter == null){
			deviceInfo = MainActivity.cameraList.get(MainActivity.currentTab);
			subDeviceAdapter = new SubDeviceAdapter(this, deviceInfo.zigbeeList);
			subDeviceGrid.setAdapter(subDeviceAdapter);
		}else{
			subDeviceAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 特定功能检测
	 */
	final void checkDeviceFeatures(){
		// Reads the feature flags; command 31 asks for the LED state, and its reply sets lightOn
		// in handleCfgResult.
		canControlLed = deviceParams.get("IsCanControlLED").equals("1");
		canAddSubDevice = deviceParams.get("IsCanAddSubDevice").equals("1");
		isNewZigbeeDevice = deviceParams.get("IsNewZigbeeDevice").equals("1");
		if(canControlLed){
			player.GetDeviceParms(31, null);
		}
		if(canAddSubDevice){
			if(isNewZigbeeDevice){
				refreshSubDevices();
			}else{
				// Devices not marked IsNewZigbeeDevice get one placeholder socket entry, then
				// command 30 asks for its current value.
				HashMap<String, String> temp = new HashMap<String, String>();
				temp.put("_ID", "0");
				temp.put("camwanID", deviceParams.get("CameraID"));
				temp.put("currentType", "2");
				temp.put("customName", "插座1");
				temp.put("zigbeeID", "10252627");
				temp.put("IsOnlie", "0");
				temp.put("currentValue", "0");
				ArrayList<Object> rfDevices = new ArrayList<Object>();
				zigbeeDevice = new ZigbeeDeviceInfo(temp, rfDevices);//添加特定设备
				// clear and add change the list in place, so the adapter built in
				// refreshSubDevices still holds this same list.
				deviceInfo.zigbeeList.clear();
				deviceInfo.zigbeeList.add(zigbeeDevice);
				refreshSubDevices();
				player.GetDeviceParms(30, null);
			}
		}
		
	}
	/**
	 * 开始播放
	 */
	final void startPlay(){
		// Online devices play at once; when FirstConfigCamera is "1", the address from
		// DeviceSearcher is passed too; otherwise a login is started and isLoginPending is set so
		// playback can follow it.
		if(deviceParams.get("IsOnline").equals("1")){
			loadingDialog.showDialog(R.string.String_playRecord_openingRecord, true);
			//开始播放
			player.startPlayer(this, surfaceHolder, deviceParams.get("channel"), null );
		}else if (deviceParams.get("FirstConfigCamera").equals("1")){
			loadingDialog.showDialog(R.string.String_playRecord_openingRecord, true);
			//开始播放
			player.startPlayer(this, surfaceHolder, deviceParams.get("channel"), DeviceSearcher.deviceAddress);
		}else{
			isLoginPending = true;
			loadingDialog.showDialog(R.string.String_playRecord_checkonlin, true);
			player.Client_Login();
		}
	}
	/**
	 * 停止播放
	 */
	final void stopPlay(){
		// After stopping, the surface is raised on top with a transparent format; enterFullScreen
		// and the back key set the z-order back to false.
		player.StopPlayer();
		isPlaying = false;
		playStopImage.setSelected(false);
		toastHelper.show(R.string.String_playRecord_playstop, 0);
		playSurface.setZOrderOnTop(true);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
	}
	
	//根据模式选择操作
	final void updateOperatorLayout(){
		// Only the two known modes change visibility; any other layoutMode leaves both panels as
		// they are.
		if(layoutMode == PlayModeType.MODE_PLAYBACK){
			normalOperator.setVisibility(View.VISIBLE);
			channelChooseOperator.setVisibility(View.INVISIBLE);
		}else if(layoutMode == PlayModeType.MODE_QUALITY_CHOOSE){
			channelChooseOperator.setVisibility(View.VISIBLE);
			normalOperator.setVisibility(View.INVISIBLE);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		//设置窗口保持屏幕常亮
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The screen is kept on for as long as this window is shown.
		setContentView(R.layout.activity_playrecord1);
		
		
		backButton = (Button)findViewById(R.id.btn_back);
		titleText = (TextView)findViewById(R.id.title_detail);
		playSurface = (SurfaceView)findViewById(R.id.play_surface);
		playStopImage = (ImageView)findViewById(R.id.Img_playstop);
		captureImage = (ImageView)findViewById(R.id.Img_capture);
		fullScreenImage = (ImageView)findViewById(R.id.Img_fullScreen);
		qualityImage = (ImageView)findViewById(R.id.Img_playQuiltyChoose);
		ledLightImage = (ImageView)findViewById(R.id.Img_LedLightControl);
		
		subDeviceGrid = (GridView)findViewById(R.id.subDevice_grid_View);
		videoLayout = (LinearLayout)findViewById(R.id.layoutVideo);
		videoLayout.setVisibility(View.GONE);
		
		playHeader =(RelativeLayout) findViewById(R.id.play_header);
		operatorFrame = (FrameLayout) findViewById(R.id.framlay_Operator);
		normalOperator = (LinearLayout)findViewById(R.id.lin_normal_Operator);
		channelChooseOperator = (RelativeLayout)findViewById(R.id.relay_channel_choose_Operator);
		channelFluentImage = (ImageView)findViewById(R.id.img_channel_fluent);
		channelHdImage = (ImageView)findViewById(R.id.img_channel_hd);
		channelBackButton = (Button)findViewById(R.id.btn_channel_choose_back);
		
		titleText.setText(R.string.String_playRecord_title);
		// One listener object serves all buttons and images below.
		clickListener = new CameraPlayRecordClickListener(this);
		//确认质量选择按钮事件
		channelBackButton.setOnClickListener(clickListener);
		channelFluentImage.setOnClickListener(clickListener);
		channelHdImage.setOnClickListener(clickListener);
		ledLightImage.setOnClickListener(clickListener);
		
		backButton.setOnClickListener(clickListener);
		playSurface.setLongClickable(true);
		// The surface is made long-clickable just above so the gesture helper can receive touches
		// and forward flings to touchCallback.
		touchHelper = new FlingGestureListener(this, touchCallback, playSurface);
		toastHelper = new ToastHelper(this);
		
		surfaceHolder = playSurface.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(PixelFormat.RGBA_8888);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ViewGroup.LayoutParams lParams = playSurface.getLayoutParams();
		lParams.width = metrics.widthPixels;
		// Keeps a 16:9 frame at full width with integer division, e.g. 1080 * 9 / 16 = 607.
		lParams.height = metrics.widthPixels *9 / 16;
		playSurface.setLayoutParams(lParams);
		
		playStopImage.setOnClickListener(clickListener);
		captureImage.setOnClickListener(clickListener);
		fullScreenImage.setOnClickListener(clickListener);
		qualityImage.setOnClickListener(clickListener);
		
		layoutMode = PlayModeType.MODE_PLAYBACK;
		updateOperatorLayout();
		subDeviceGrid.setOnItemClickListener(subDeviceClickListener);
		// toastHelper and loadingDialog must exist before InitData, because startPlay shows the
		// dialog and error paths show toasts.
		loadingDialog = new ProgressDialogHelper(this, null);
		
		//加载子设备列表
		database = new ZigbeeDeviceManager(this);
		// InitData may call finish; the receiver below is registered in either case, and onDestroy
		// unregisters it.
		InitData();
		
		playRecordReceiver = new CameraPlayRecordReceiver(this);
		intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.MSG_ACTION_ACTIVITY_PLAYRECORD");
		registerReceiver(playRecordReceiver, intentFilter);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, including the first, with command 97.
		Intent intent =new Intent("android.provider.Telephony.MSG_ACTION_DEVICE_ADD_FINISH");
        intent.putExtra("MSG_CMD_ADD_FINISH", 97);
        sendBroadcast(intent);
	}
	
	@Override
	protected void onDestroy() {
		try{
			// Any exception is logged and skipped, and the finally block makes sure
			// super.onDestroy still runs.
			unregisterReceiver(playRecordReceiver);
			if(loginAlarmListener!=null)
				player.SetLoginAlarmCompletionListener(loginAlarmListener, true);
			if(cfgListener!=null)
				player.SetcfgCompletionListener(cfgListener, true);
			database.CloseDB();
		}catch(Exception e){
			Logger.info("Activity_CameraPlayRecord", "----Exception = " + e.toString(), false);
		}finally{
			super.onDestroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Rect rectangle= new Rect();
		Window window= getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		// The top of the visible frame is taken as the status bar height for later full-screen
		// sizing.
		statusBarHeight= rectangle.top;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Playback stops whenever the activity is no longer visible.
		stopPlay();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only the first back press is handled; repeats and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(isFullScreen){
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				ViewGroup.LayoutParams lParams = playSurface.getLayoutParams();
				// Metrics are still landscape here, so heightPixels is the short side, e.g. 1080
				// gives a 1080x607 frame that fits the portrait width.
				lParams.width = metrics.heightPixels;
				lParams.height = metrics.heightPixels *9 / 16;
				playSurface.setLayoutParams(lParams);
				playSurface.setZOrderOnTop(false);
				playHeader.setVisibility(View.VISIBLE);
				operatorFrame.setVisibility(View.VISIBLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				isFullScreen =false;
			}else{
				finish();
			}
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Header and controls show in portrait at a 16:9 size and hide in landscape, where the
		// surface fills the height minus the status bar.
		switch(newConfig.orientation){
		case Configuration.ORIENTATION_PORTRAIT:
			playHeader.setVisibility(View.VISIBLE);
			operatorFrame.setVisibility(View.VISIBLE);
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			ViewGroup.LayoutParams lParams = playSurface.getLayoutParams();
			lParams.width = metrics.widthPixels;
			lParams.height = metrics.widthPixels *9 / 16;
			playSurface.setLayoutParams(lParams);
			isFullScreen = false;
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			playHeader.setVisibility(View.GONE);
			operatorFrame.setVisibility(View.GONE);
			metrics = getResources().getDisplayMetrics();
			lParams = playSurface.getLayoutParams();
			lParams.width = metrics.widthPixels;
			lParams.height = metrics.heightPixels-statusBarHeight;
			playSurface.setLayoutParams(lParams);
			isFullScreen = true;
			break;
			default:break;
		}
	}
	
	
	///播放回调事件********************************************************************************************************************************
	///*******************************************************************************************************
	
	/**
	 * 滑动回调
	 */
	private FlingListener touchCallback = new CameraPlayRecordFlingListener(this);
	
	/**
	 * 子设备点击事件
	 */
	private AdapterView.OnItemClickListener subDeviceClickListener = new CameraPlayRecordItemClickListener(this);
	
	///各类回调接口
	//1.登录回调
	private LoginAlarmListener loginAlarmCallback = new CameraPlayRecordLoginListener(this);
	//2.播放回调
	private SetPlayListener playRecordListener = new CameraPlayRecordPlayListener(this);
	//3.配置回调
	private DeviceCfgListener cfgCompletionCallback =new CameraPlayRecordCfgListener(this);
	
	///监听SurfaceView相关操作
	@Override
	public void surfaceCreated(SurfaceHolder holder) {}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The buffer is fixed to the size just reported, so its resolution follows the layout
		// changes made elsewhere.
		holder.setFixedSize(width, height);
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {}
}
