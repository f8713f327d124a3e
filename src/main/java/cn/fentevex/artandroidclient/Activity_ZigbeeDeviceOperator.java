/*
 * Operates on one Zigbee sub-device of the camera at MainActivity.currentTab, chosen by
 * Activity_ZigbeeDeviceManager.selectedIndex. The screen lets the user delete it (admins only) or
 * edit its data. onCreate saves the SDK's existing config-completion listener and installs this
 * screen's own; onDestroy restores the saved one and closes the database helper. When the edit
 * screen returns code 200, its name and ID are merged with the stored "_ID" and "camwanID" and
 * written through updateZigbeeDevice. The static helpers build the delete confirmation and toggle
 * its progress dialog for the listener classes.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentevex.CustomView.ProgressDialogHelper;
import cn.fentevex.ipnc.DeviceCfgListener;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.devicebind.ZigbeeDeviceManager;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.model.ZigbeeDeviceInfo;
import cn.fentevex.model.ZigbeeInfo;

import java.util.HashMap;

/**
 * 
 * 智能开关操作界面,包括删除和修改智能配置数据
 * 
 */
public class Activity_ZigbeeDeviceOperator extends Activity {

	private Button backButton;
	private Button deleteButton;
	private TextView titleView;
	private RelativeLayout modifyLayout;
	// 辅助类
	DeviceEntry device;
	ZigbeeDeviceManager dbHelper;
	ProgressDialogHelper progressDialog;
	/**
	 * Holds whatever listener was installed before this screen, so onDestroy can put it back; it
	 * stays null if onCreate failed before reading it.
	 */
	private DeviceCfgListener savedCompletionListener = null;
	ZigbeeDeviceInfo zigbeeInfo = null;
	private View.OnClickListener clickListener = new ZigbeeOperatorClickListener(
			this);
	
	private DeviceCfgListener completionListener = new ZigbeeOperatorConfigCallback(this);

	/**
	 * 弹出删除确认对话框
	 */
	static void showDeleteDialog(Activity_ZigbeeDeviceOperator operator) {
		AlertDialog.Builder builder = new AlertDialog.Builder(operator);
		builder.setMessage(R.string.String_deviceOperator_suredelete);
		builder.setPositiveButton(R.string.String_ExitDailog_ok,
				new ZigbeeOperatorDeleteListener(operator));
		builder.setNegativeButton(R.string.String_ExitDailog_cancel,
				new ZigbeeOperatorDismissListener(operator));
		// With cancel disabled, the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zigbeedeviceoperator);
		backButton = (Button) findViewById(R.id.btn_back);
		deleteButton = (Button) findViewById(R.id.delete_zigbee);
		titleView = (TextView) findViewById(R.id.title_detail);
		modifyLayout = (RelativeLayout) findViewById(R.id.relay_modifyzigbeeparms);
		// 注册响应事件
		backButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		modifyLayout.setOnClickListener(clickListener);
		// 初始化变量
		dbHelper = new ZigbeeDeviceManager(this);
		progressDialog = new ProgressDialogHelper(this, null);

		titleView.setText("子设备操作");
		try {
			// 注冊回調
			device = MainActivity.cameraList.get(MainActivity.currentTab);
			// The old listener must be read before the new one is set; otherwise this screen's own
			// listener would be saved and later restored.
			savedCompletionListener = device.sdk.GetcfgCompletionListener();
			device.sdk.SetcfgCompletionListener(completionListener, true);

			// A bad tab or selectedIndex throws here and is logged below, leaving zigbeeInfo null
			// and the delete button in its layout default.
			zigbeeInfo = device.zigbeeList.get(Activity_ZigbeeDeviceManager.selectedIndex);
			// Only an "IsAdmin" value of "1" shows the delete button; a missing key throws and
			// falls into the catch.
			boolean isAdmin = device.info.get("IsAdmin").equals("1");
			if (isAdmin)
				deleteButton.setVisibility(View.VISIBLE);
			else
				deleteButton.setVisibility(View.GONE);
		} catch (Exception e) {
			ErrorLogger.OutputException(e);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// 恢复
			if (savedCompletionListener != null)
				device.sdk.SetcfgCompletionListener(savedCompletionListener, true);
			dbHelper.CloseDB();
		} catch (Exception e) {
			ErrorLogger.OutputException(e);
		} finally {
			// Running super.onDestroy in finally keeps the lifecycle call even if restoring the
			// listener or closing the database throws.
			super.onDestroy();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 修改返回数据
		if (resultCode == 200) {
			String customName = data.getStringExtra("customdata");
			String zigbeeID = data.getStringExtra("ziddata");
			// The record identity ("_ID", "camwanID") comes from the stored properties, while the
			// name and Zigbee ID come from the edit screen's result.
			HashMap<String, String> info = zigbeeInfo.properties;
			ZigbeeInfo data_zigbee = new ZigbeeInfo();
			data_zigbee.id = info.get("_ID");
			data_zigbee.camwanID = info.get("camwanID");
			data_zigbee.customName = customName;
			data_zigbee.zigbeeID = zigbeeID;
			dbHelper.updateZigbeeDevice(device, data_zigbee);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示或隐藏删除进度框
	 */
	static void showDeleteProgress(Activity_ZigbeeDeviceOperator operator, boolean show) {
		if (show) {
			operator.progressDialog.showDialog("正在删除子设备", false);
		} else {
			operator.progressDialog.HiddenProgressDialog();
		}
	}
}
