/*
 * Screen for adding a camera that the user has already identified. The camera's id and credentials
 * are read from AddInfoPrefs. While a scan animation plays, onCreate logs in to the camera through
 * IpncSdk and registers a receiver for the device-add-finish broadcast. It also wires a
 * DeviceRegistry whose add result goes to addFinishListener. Results are turned into UI through
 * the handler, which receives small integer state codes. showScanResult then either registers the
 * camera with the server, when it was found online, or looks for the camera's own WiFi hotspot.
 * onDestroy stops the animation and releases the receiver, SDK, handler and registry.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentevex.CustomBroadcastReceiver.WifiConfigAddDeviceFinishReceiver;
import cn.fentevex.devicebind.DeviceRegistry;
import cn.fentevex.devicebind.ZigbeeOperationListener;
import cn.fentevex.model.DeviceAddInfo;
import cn.fentevex.model.DeviceInfo;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.model.LoginParams;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.prefs.AddInfoPrefs;

import java.util.List;

/**
 * 在线设备添加界面
 * */
public class Activity_AddDeviceCheckOnline extends Activity
{

	private Button										backButton;
	// 查看设备授权记录
	Button												recordButton;

	// 设备接入失败，重新配置
	private Button										configButton;
	// 扫描动画
	private ImageView									scanAnim;
	// 扫描成功图片
	ImageView											scanSuccessImage;
	// 扫描失败图片
	ImageView											scanFailImage;
	/**
	 * Result prompts are package-private so other classes in the package can toggle them;
	 * resetViews hides every result prompt, while scanningMsg is hidden only by stopScanning.
	 */
	ImageView											scanningMsg;
	ImageView											scanNotWifiMsg;

	ImageView											scanSuccessMsg;
	ImageView											scanNotFindIdMsg;
	ImageView											scanNotSharedMsg;

	private ImageView									scanBoundMsg;


	ImageView											scanAddSuccessOffline;

	ImageView											scanPhoneNetError;

	// 设备接入失败，重新配置布局
	private LinearLayout								configLayout;
	LinearLayout										notWifiLayout;

	private TextView									titleView;

	private TextView									restHint;
	private TextView									energizedHint;
	TextView											scanMessage;
	TextView											unbindingHint;

	private AnimationDrawable							scanAnimation;

	// 添加摄像机时的账号密码等信息操作工具类
	private AddInfoPrefs								addInfoStore;
	// 识别设备时的信息类
	DeviceAddInfo										addDeviceInfo;
	// 操作类
	IpncSdk										ipncClient;

	private String										sdkLoginType;

	// 需要弹框标识
	int													pendingState	= 0;
	// wifi可用标识
	boolean												wifiReady		= false;
	// 是否授权设备
	boolean												isShared		= false;
	// 判断线程中设备上未上线标识
	boolean												checkedOnline	= false;

	private boolean										resumed			= false;
	// 按键监听
	private View.OnClickListener						clickListener	= new AddDeviceClickListener(this);


	// 处理弹框
	Handler												handler			= new AddDeviceCheckHandler(this);
	// 登录警告监听
	private cn.fentevex.ipnc.LoginAlarmListener				loginListener	= new CheckOnlineLoginListener(
	 																				this);
	// WiFi接收广播
	private WifiConfigAddDeviceFinishReceiver	finishReceiver;
	// 广播的filter
	private IntentFilter								intentFilter;
	// 完成监听
	private ZigbeeOperationListener				addFinishListener = new AddDeviceCallback(
	 																				this);
	// 设备连接类
	DeviceRegistry										cameraServer;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The screen stays on for the whole scan, which can outlast the normal screen timeout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.activity_checkonlineadd);

		backButton = (Button) findViewById(R.id.btn_back);
		recordButton = (Button) findViewById(R.id.view_onlindeviceRecord);
		configButton = (Button) findViewById(R.id.btn_configuration_device);
		scanAnim = (ImageView) findViewById(R.id.scan_anim);
		scanSuccessImage = (ImageView) findViewById(R.id.scan_success_image);
		scanFailImage = (ImageView) findViewById(R.id.scan_fail_image);

		scanningMsg = (ImageView) findViewById(R.id.scanning_msg);
		scanSuccessMsg = (ImageView) findViewById(R.id.scan_success_msg);
		scanNotFindIdMsg = (ImageView) findViewById(R.id.scan_not_find_id_msg);

		scanNotSharedMsg = (ImageView) findViewById(R.id.scan_not_shared_msg);

		scanNotWifiMsg = (ImageView) findViewById(R.id.scan_not_wifi_msg);

		scanBoundMsg = (ImageView) findViewById(R.id.scan_bound_msg);

		scanAddSuccessOffline = (ImageView) findViewById(R.id.scan_add_success_offline);

		scanPhoneNetError = (ImageView) findViewById(R.id.scan_phone_net_error);
		
		configLayout = (LinearLayout) findViewById(R.id.layout_configuration_device);
		notWifiLayout = (LinearLayout) findViewById(R.id.layout_not_device_wifi);
		scanMessage = (TextView) findViewById(R.id.scan_message);
		titleView = (TextView) findViewById(R.id.title_detail);
		restHint = (TextView) findViewById(R.id.rest_htm);
		energizedHint = (TextView) findViewById(R.id.energized_normal_htm);
		unbindingHint = (TextView) findViewById(R.id.device_unbundling_htm);
		// The layout must give scanAnim an AnimationDrawable background, or this cast throws.
		scanAnimation = (AnimationDrawable) scanAnim.getBackground();

		// Result areas start hidden and are revealed only once a state is known.
		recordButton.setVisibility(View.INVISIBLE);
		configLayout.setVisibility(View.INVISIBLE);
		notWifiLayout.setVisibility(View.INVISIBLE);
		unbindingHint.setVisibility(View.INVISIBLE);
		titleView.setText(R.string.String_checkonlineadd_addDevice);

		backButton.setOnClickListener(clickListener);
		recordButton.setOnClickListener(clickListener);
		configButton.setOnClickListener(clickListener);

		
		restHint.setOnClickListener(clickListener);
		energizedHint.setOnClickListener(clickListener);
		unbindingHint.setOnClickListener(clickListener);

		addInfoStore = new AddInfoPrefs(this);
	
		addDeviceInfo = addInfoStore
		.ReadAddInfo();
		
		// Throws if isAdmin is null; "1" marks an administrator's device, anything else a shared one.
		isShared = !addDeviceInfo.isAdmin
				.equals("1");
    	// The same registry later sends the camera in addCameraToServer and is closed in
    	// onDestroy.
    	cameraServer = new DeviceRegistry(this,true);
		cameraServer
				.SetAddFinishListener(addFinishListener);
		
		finishReceiver = new WifiConfigAddDeviceFinishReceiver(
				Activity_AddDeviceCheckOnline.this);

		intentFilter = new IntentFilter("android.provider.Telephony.MSG_ACTION_DEVICE_ADD_FINISH");
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(finishReceiver, intentFilter);

		// The same "9003" passed below is also used as lanPort in addCameraToServer.
		sdkLoginType = "1";

		LoginParams loginParam = new LoginParams(sdkLoginType,"1",
				"0", "9003", addDeviceInfo.cameraId,
				addDeviceInfo.camUser, addDeviceInfo.camPwd);

		ipncClient = new IpncSdk(
				loginParam);
		// The listener is set before Client_Login so the login result has somewhere to go.
		ipncClient.SetLoginAlarmCompletionListener(
				loginListener, true); 
		ipncClient.Client_Login();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if(wifiReady && resumed){
		resumed = false;
		}
	}

	@Override
	protected void onDestroy()
	{
		// The animation is stopped before teardown so it does not keep running on a dying window.
		setAnimationRunning(false);
		try
		{
			unregisterReceiver(finishReceiver);
			if (ipncClient != null)
			{
				ipncClient.DestoryIpncsdk();
				ipncClient = null;
			}
			if (handler != null)
			{
				// A null token removes every queued message and callback, not just one kind.
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
			if (cameraServer != null)
			{
				cameraServer.CloseDBandFactory();
				cameraServer = null;
			}

		} catch (Exception e)
		{
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// hasFocus is not checked, so both gaining and losing focus restart the animation while
		// WiFi is not ready.
		if (!wifiReady)
			setAnimationRunning(true);
	}

	// 停止扫描动画并隐藏扫描提示
	void stopScanning()
	{
		setAnimationRunning(false);
		scanningMsg.setVisibility(View.INVISIBLE);
	}

	void sendHandlerMessage(Message message)
	{
		if (handler != null)
		{
			handler.sendMessage(message);
		}
	}

	// 扫描周围 WiFi，查找设备热点
	void checkDeviceWifi()
	{
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = null;
		// WiFi is switched on first, because scanning needs it enabled.
		if (!wifiManager.isWifiEnabled())
			wifiManager.setWifiEnabled(true);
		// 扫描一次获取结果
		if (results == null || results.size() == 0)
		{
			// startScan runs asynchronously; getScanResults returns whatever results the system
			// already holds.
			wifiManager.startScan();
			results = wifiManager.getScanResults();
		}
		boolean found = false;
		if (results != null)
		for (ScanResult result : results)
		{
			// Exact SSID match; for cameraId "1234" the hotspot must be named "ART_IPNC-1234", and
			// the first match ends the loop.
			if (result.SSID.equals("ART_IPNC-" + addDeviceInfo.cameraId))
			{
				found = true;
				break;
			}
		}
		if (found)
		{
			// A found hotspot moves on to the WiFi-info screen and closes this one; otherwise the
			// handler gets state 6.
			startActivity(new Intent(this, Activity_WiFiInfoOfCurrentConnet.class));
			finish();
		} else
		{
			sendStateMessage(6);
		}
	}

	// 将摄像机添加到服务器
	void addCameraToServer()
	{
		DeviceInfo camera = new DeviceInfo();
		camera.id = "0";
		camera.customName = addDeviceInfo.customName;
		camera.isPublic = "1";
		camera.lanIP = "0";
		camera.lanPort = "9003";
		camera.cameraID = addDeviceInfo.cameraId;
		camera.camUser = addDeviceInfo.camUser;
		camera.camPwd = addDeviceInfo.camPwd;
		camera.channel = addDeviceInfo.channel;
		camera.isReceivePicture = "1";
		camera.receivePictureStartTime = "0";
		camera.receivePictureEndTime = "1439";
		camera.isUseCustomSound = "0";
		camera.customSoundPosition = "0";
		// !isShared is true only when isAdmin was "1", so administrator devices are sent with that
		// flag set.
		cameraServer.addCaremaToServer(camera, !isShared, addDeviceInfo.qrPhoneNumber);
	}

	// 在线则添加到服务器，离线则查找设备热点
	static void showScanResult(Activity_AddDeviceCheckOnline activity)
	{
		// Static and takes the activity explicitly, so callers need only a reference to it.
		if (activity.checkedOnline)
			activity.addCameraToServer();
		else
			activity.checkDeviceWifi();
	}

	// 隐藏所有结果提示
	static void resetViews(Activity_AddDeviceCheckOnline activity)
	{
		activity.scanSuccessImage.setVisibility(View.INVISIBLE);
		activity.scanFailImage.setVisibility(View.INVISIBLE);
		activity.scanSuccessMsg.setVisibility(View.INVISIBLE);
		activity.scanNotFindIdMsg.setVisibility(View.INVISIBLE);
		activity.scanNotSharedMsg.setVisibility(View.INVISIBLE);
		activity.scanNotWifiMsg.setVisibility(View.INVISIBLE);
		activity.scanBoundMsg.setVisibility(View.INVISIBLE);
		activity.scanAddSuccessOffline.setVisibility(View.INVISIBLE);
		activity.scanPhoneNetError.setVisibility(View.INVISIBLE);
		activity.notWifiLayout.setVisibility(View.INVISIBLE);
		activity.unbindingHint.setVisibility(View.INVISIBLE);
	}

	void notifyAddFailed()
	{
		// Uses the same empty-message path as the hotspot miss, with code 5 instead of 6.
		sendStateMessage(5);
	}

	private void setAnimationRunning(boolean start)
	{
		try
		{
			// The isRunning checks make repeated start or stop calls do nothing extra.
			if (start)
			{
				if (!scanAnimation.isRunning())
					scanAnimation.start();
			} else
			{
				if (scanAnimation.isRunning())
					scanAnimation.stop();
			}
		} catch (Exception e)
		{
			ErrorLogger.OutputException(e);
		}
	}

	private void sendStateMessage(int state)
	{
		// The message's what field carries the state; after onDestroy the handler is null and the
		// state is dropped.
		if (handler != null)
		{
			handler.sendEmptyMessage(state);
		}
	}
}
