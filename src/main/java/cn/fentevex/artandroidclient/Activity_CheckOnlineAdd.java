/*
 * Checks that the device-add server answers, then adds a device record built from saved settings.
 * onCreate loads DeviceSettings, registers a receiver for the add-finished broadcast, and starts a
 * ConnectionClient. The connection callbacks and the DeviceAddManager callbacks post status codes
 * to handler, so all UI changes run on the main thread. READY stops the scan animation and shows
 * the network or Wi-Fi layout, a server reply triggers addDevice, and FINISHED toasts the outcome
 * and closes the activity. onDestroy closes the connection, nulls the handler and releases the
 * manager, and each callback checks the handler for null before posting.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.CustomBroadcastReceiver.WifiConfigAddDeviceFinishReceiver;
import cn.fentevex.artandroidclientservice.ConnectState;
import cn.fentevex.artandroidclientservice.ReceiveMsgServiece;
import cn.fentevex.config.ConfigLoader;
import cn.fentevex.connection.ConnectionClient;
import cn.fentevex.connection.ConnectionListener;
import cn.fentevex.connection.params.ConnectParams;
import cn.fentevex.connection.util.ErrorLogger;
import cn.fentevex.device.AddDeviceListener;
import cn.fentevex.device.DeviceAddManager;
import cn.fentevex.model.DeviceRecord;
import cn.fentevex.model.DeviceSettings;

/**
 * 本类功能：    在线或者离线添加设备
 */
public class Activity_CheckOnlineAdd extends Activity {
	/* ==================================== */
	/* ====全局变量==== */
	/* ==================================== */
	ConnectionClient connection;
	/**
	 * Loaded in onCreate; its account, password and host feed both the connection parameters and
	 * the record built in addDevice.
	 */
	DeviceSettings settings;
	DeviceAddManager addManager;
	/**
	 * Counts reconnects after onFail; with the limit retryCount < 2, a connection gets at most
	 * three starts before WEBSERVER_BUSY is reported.
	 */
	int retryCount = 0;
	/**
	 * Set only when handler receives WEBSERVER_READY; until then onWindowFocusChanged keeps
	 * restarting the scan animation and onResume does not redraw the layouts.
	 */
	boolean ready = false;// 服务器端是否准备好添加设备

	/**
	 * True when settings.onlineMode is "1"; passed on to DeviceAddManager.addDevice.
	 */
	boolean useOnlineMode = false;
	boolean finished = false;
	/**
	 * Set when the user leaves for the system Wi-Fi settings, so that on return onResume checks
	 * the network state again and swaps the layouts.
	 */
	boolean resumeNeeded = false;// 窗体恢复标志

	private ConfigLoader configLoader;
	private String deviceType;

	/* ================== */
	/* ====Controls==== */
	/* ================== */
	private Button backButton, connectNetButton, wifiSettingsButton;
	Button deviceRecordButton;
	private TextView titleView;
	TextView scanMessageView;
	private LinearLayout connectNetLayout, connectWifiLayout;

	private ImageView scanIcon;// 扫描动画
	ImageView scanMsgImage;// 提示信息图标

	/**
	 * Taken from scanIcon's background, so that view must have an AnimationDrawable background or
	 * the cast in onCreate fails.
	 */
	private AnimationDrawable scanAnimation;// 扫描动画

	/* ==================== */
	/* ====初始化==== */
	/* ==================== */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_checkonlineadd);

		backButton = (Button) this.findViewById(R.id.btn_back);
		deviceRecordButton = (Button) this.findViewById(R.id.view_onlindeviceRecord);
		connectNetButton = (Button) this.findViewById(R.id.btn_connect_net);
		wifiSettingsButton = (Button) this.findViewById(R.id.connect_system_wifinet);
		scanIcon = (ImageView) this.findViewById(R.id.scan_checkonlie);
		scanMsgImage = (ImageView) this.findViewById(R.id.img_scan_msg);
		titleView = (TextView) this.findViewById(R.id.title_detail);
		scanMessageView = (TextView) this.findViewById(R.id.scan_message);
		connectNetLayout = (LinearLayout) this.findViewById(R.id.lin_connect_net);
		connectWifiLayout = (LinearLayout) this.findViewById(R.id.lin_connect_wifi);

		scanAnimation = (AnimationDrawable) scanIcon.getBackground();

		// 初始隐藏按钮和操作布局
		deviceRecordButton.setVisibility(View.INVISIBLE);
		connectNetLayout.setVisibility(View.INVISIBLE);
		connectWifiLayout.setVisibility(View.INVISIBLE);

		scanMessageView.setText(R.string.String_checkonlineadd_checking);
		titleView.setText(R.string.String_checkonlineadd_addDevice);

		backButton.setOnClickListener(clickListener);
		deviceRecordButton.setOnClickListener(clickListener);
		connectNetButton.setOnClickListener(clickListener);
		wifiSettingsButton.setOnClickListener(clickListener);

		// ============变量初始化
		configLoader = new ConfigLoader(this);
		settings = configLoader.loadSettings();
		useOnlineMode = settings.onlineMode.equals("1");

		addManager = new DeviceAddManager(this, true);
		addManager.setAddDeviceListener(addDeviceListener);

		// Registered here and unregistered in onDestroy; the same receiver object must be used for
		// both calls.
		finishReceiver = new WifiConfigAddDeviceFinishReceiver(this);
		intentFilter = new IntentFilter("android.provider.Telephony.MSG_ACTION_DEVICE_ADD_FINISH");
		registerReceiver(finishReceiver, intentFilter);

		deviceType = "1";
		ConnectParams params = new ConnectParams(deviceType, "1", "0",
				"9003", settings.account,
				settings.password, settings.host);
		connection = new ConnectionClient(params);
		connection.setConnectionListener(connectionListener);
		// The outcome arrives through connectionListener, and each callback only posts to handler,
		// so view changes happen on the main thread where handler was created.
		connection.start();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 恢复
		if (ready && resumeNeeded) {
			resumeNeeded = false;
			updateLayouts();
		}
	}

	@Override
	protected void onDestroy() {
		// The animation is stopped first, outside the try block, so it halts even if a later
		// cleanup step throws.
		setScanAnimating(false);

		try {
			unregisterReceiver(finishReceiver);

			if (connection != null) {
				connection.close();
				connection = null;
			}
			// Nulling the handler turns any later connection or add-device callback into a no-op.
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
			if (addManager != null) {
				addManager.release();
				addManager = null;
			}
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Starting an AnimationDrawable works once the window has focus, so the scan animation
		// starts here and is no longer restarted once ready is true.
		if (!ready) {
			setScanAnimating(true);
		}
	}

	final void setScanAnimating(boolean animated) {
		try {
			if (animated) {
				if (!scanAnimation.isRunning()) {
					scanAnimation.start();
				}
			} else {
				if (scanAnimation.isRunning()) {
					scanAnimation.stop();
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/* ================== 向handler发送消息==== */
	private void sendHandlerMessage(int what) {
		// After onDestroy the handler is null and the status is dropped.
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	/* ================== 停止扫描并隐藏提示图标==== */
	private void stopScanning() {
		setScanAnimating(false);
		scanMsgImage.setVisibility(View.INVISIBLE);
	}

	/* ================== 添加设备==== */
	private void addDevice() {
		DeviceRecord record = new DeviceRecord();
		// The id "0", type "1" and "9003" values match those used for the connection in onCreate.
		record.id = "0";
		record.name = settings.name;
		record.type = "1";
		record.status = "0";
		record.port = "9003";
		record.account = settings.account;
		record.password = settings.password;
		record.host = settings.host;
		record.remark = settings.remark;
		record.enabled = "1";
		// 时间段以分钟计：0 到 1439
		record.startTime = "0";
		// With times counted in minutes, 1439 is 23:59, so the record covers the whole day.
		record.endTime = "1439";
		record.alarmState = "0";
		record.pushState = "0";
		// The result comes back through addDeviceListener as a FINISHED message.
		addManager.addDevice(record, useOnlineMode, settings.deviceCode);
	}

	/* ================== 监听==== */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i;
			switch (v.getId()) {
			// 返回
			case R.id.btn_back:
				finish();
				break;

			case R.id.view_onlindeviceRecord:
				finish();
				break;

			// 连接网络
			case R.id.btn_connect_net:
				// Opens network selection and closes this screen instead of waiting for the
				// server.
				i = new Intent(Activity_CheckOnlineAdd.this, Activity_SelectWifi.class);
				startActivity(i);
				finish();
				break;

			// 连接Wifi
			case R.id.connect_system_wifinet:
				// Flag the return so onResume refreshes the layouts after the system Wi-Fi screen
				// closes.
				resumeNeeded = true;
				startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
				break;
			}
		}
	};

	/* ================== 声明collback handler==== */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case AppStatus.UNKOWN:
				return;

			// 服务器忙
			case AppStatus.WEBSERVER_BUSY:
				// Reached after the third failed start; the activity closes instead of retrying
				// further.
				Toast.makeText(Activity_CheckOnlineAdd.this, "服务器繁忙，请稍后重试！", Toast.LENGTH_SHORT).show();
				finish();
				break;

			// 显示已准备
			case AppStatus.WEBSERVER_READY:
				ready = true;
				// Scanning stops only once the server is ready; until then the animation and its
				// message icon stay visible.
				stopScanning();
				updateLayouts();
				break;

			// 接受到了服务器的数据
			case AppStatus.WEBSERVER_REPLYED:
				// Each server reply starts an add request with the record built from settings.
				addDevice();
				break;

			case AppStatus.FINISHED:
				// arg1 carries the outcome; anything other than Addedit_add_success, timeout
				// included, gets the failed message.
				if (msg.arg1 == AppStatus.Addedit_add_success) {
					Toast.makeText(Activity_CheckOnlineAdd.this, AppStatus.Addedit_add_success_msg,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Activity_CheckOnlineAdd.this, AppStatus.Addedit_add_failed_msg, Toast.LENGTH_SHORT)
							.show();
				}
				finish();
				break;
			}
		}
	};

	/* ==================回调监听 ==== */
	private ConnectionListener connectionListener = new ConnectionListener() {

		@Override
		public void onFail(String errorMessage) {
			// Retries twice, 2 s apart: the first failure sets retryCount to 1 and restarts, the
			// second sets it to 2, and the third reports WEBSERVER_BUSY. The runnable checks
			// connection again because onDestroy may have cleared it during the delay.
			if (connection != null && retryCount < 2 && handler != null) {
				retryCount++;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (connection != null) {
							connection.start();
						}
					}
				}, 2000);
			} else {
				sendHandlerMessage(AppStatus.WEBSERVER_BUSY);
			}
		}

		@Override
		public void onReady() {
			sendHandlerMessage(AppStatus.WEBSERVER_READY);
		}

		@Override
		public void onReplyed(String message) {
			sendHandlerMessage(AppStatus.WEBSERVER_REPLYED);
		}
	};

	private AddDeviceListener addDeviceListener = new AddDeviceListener() {
		@Override
		public void onFinished(boolean isSuccess) {
			if (handler == null) {
				return;
			}
			// The success or failure code travels in arg1 for handleMessage to check.
			Message msg = handler.obtainMessage(AppStatus.FINISHED, isSuccess ? AppStatus.Addedit_add_success
					: AppStatus.Addedit_add_failed, 0);
			handler.sendMessage(msg);
		}

		@Override
		public void onTimeout() {
			if (handler == null) {
				return;
			}
			// A timeout reuses the FINISHED code with its own arg1 value.
			Message msg = handler.obtainMessage(AppStatus.FINISHED, AppStatus.Addedit_add_timeout, 0);
			handler.sendMessage(msg);
		}
	};

	/* ================Wifi Receiver===================== */
	private WifiConfigAddDeviceFinishReceiver finishReceiver;
	private IntentFilter intentFilter;

	/* ================更新Layout===================== */
	final void updateLayouts() {
		// Any state other than WIFI or WIFI_CONNECTED shows the layout that points to the system
		// Wi-Fi settings; on Wi-Fi the connect-network layout is shown instead.
		if (ReceiveMsgServiece.networkState != ConnectState.WIFI
				&& ReceiveMsgServiece.networkState != ConnectState.WIFI_CONNECTED) {
			connectNetLayout.setVisibility(View.INVISIBLE);
			connectWifiLayout.setVisibility(View.VISIBLE);
		} else {
			connectNetLayout.setVisibility(View.VISIBLE);
			connectWifiLayout.setVisibility(View.INVISIBLE);
		}
	}
}
