/*
 * Smart-linkage screen for the camera at MainActivity.currentTab. It has a mode switch restored
 * from the "Is_SmartModel" flag and a list of sub-devices shown through a ZigbeeShareAdapter.
 * While the activity exists, a RefreshUIReceiver is registered for the "REFRESH_SMART_UI"
 * broadcast and redraws the list through the public adapter field. Clicks, switch changes,
 * pull-to-refresh and per-item share callbacks each go to a separate listener class built with
 * this activity.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.fentevex.AdapterEX.ShareSmartCallback;
import cn.fentevex.AdapterEX.ZigbeeShareAdapter;
import cn.fentevex.CustomView.MyListView;
import cn.fentevex.CustomView.RefreshListener;
import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.CustomView.SwitchChangeListener;
import cn.fentevex.devicebind.DeviceRegistry;
import cn.fentevex.devicebind.ZigbeeDeviceManager;
import cn.fentevex.model.DeviceEntry;

import java.util.HashMap;

/**
 * 控制智能联动模块
 */
public class Activity_ZigbeeDeviceSmart extends Activity {

	private Button backButton;
	private TextView titleView;
	private TextView helpView;
	private SlideSwitchView modelSwitch;

	// 数据变量
	public static boolean isSmartModel = false;
	DeviceEntry currentDevice;
	public static int deviceMode;
	public ZigbeeShareAdapter adapter;
	MyListView deviceList = null;
	HashMap<String, String> deviceInfo = null;
	DeviceRegistry addDeviceHelper = null;
	private ZigbeeDeviceManager dbHelper;

	// Listeners
	private View.OnClickListener clickListener = new ZigbeeSmartClickListener(this);
	private RefreshListener refreshListener = new ZigbeeSmartRefreshListener(
			this);
	private AdapterView.OnItemClickListener itemClickListener = new ZigbeeSmartItemClickListener(
			this);
	private SwitchChangeListener switchListener = new ZigbeeSmartSwitchListener(
			this);
	private ShareSmartCallback shareListener = new ZigbeeSmartShareListener(
			this);
	/**
	 * Re-read from the current tab on every updateAdapter call, separate from currentDevice, which
	 * is set once in onCreate.
	 */
	private DeviceEntry device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zigbeedecvicesmart);
		// 数据初始化
		currentDevice = MainActivity.cameraList.get(MainActivity.currentTab);
		// UI绑定
		backButton = (Button) findViewById(R.id.btn_back);
		helpView = (TextView) findViewById(R.id.btn_help);
		titleView = (TextView) findViewById(R.id.title_detail);
		deviceList = (MyListView) findViewById(R.id.mzigbee_list);
		deviceList.setOnItemClickListener(itemClickListener);
		deviceList.setonRefreshListener(refreshListener);
		modelSwitch = (SlideSwitchView) findViewById(R.id.model_slideSwitch);
		modelSwitch.setOnChangeListener(switchListener);

		// 注册事件
		backButton.setOnClickListener(clickListener);
		helpView.setOnClickListener(clickListener);
		dbHelper = new ZigbeeDeviceManager(this);
		addDeviceHelper = new DeviceRegistry(this, false);
		titleView.setText("智家模式");
		// 广播接收
		refreshReceiver = new RefreshUIReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("REFRESH_SMART_UI");
		// Registered here and unregistered in onDestroy; the two calls must stay paired, or the
		// receiver leaks or the unregister throws.
		registerReceiver(refreshReceiver, filter);
		// 设置恢复
		deviceInfo = currentDevice.info;
		if (deviceInfo.containsKey("Is_SmartModel"))
			isSmartModel = deviceInfo.get("Is_SmartModel").equals("1");
		// The switch is set after its listener is attached, so the listener may be called for this
		// restore.
		modelSwitch.setChecked(isSmartModel);
		// Called last because it needs deviceList to be found and listened to.
		updateAdapter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 用以刷新UI变量 */
	private RefreshUIReceiver refreshReceiver;

	/**
	 * 更新adapter
	 */
	final void updateAdapter() {
		device = MainActivity.cameraList.get(MainActivity.currentTab);
		// The first call builds the adapter over the device's zigbeeList; later calls only redraw
		// the existing one.
		if (adapter == null) {
			adapter = new ZigbeeShareAdapter(this, device.zigbeeList);
			adapter.setOnShareSmart(shareListener);
			deviceList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
