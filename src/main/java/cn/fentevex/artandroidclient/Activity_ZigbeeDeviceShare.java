/*
 * Sharing settings for the camera at MainActivity.currentTab. onCreate encodes the camera ID,
 * camera password and user phone into a QR bitmap, shows it, and lists the camera's Zigbee
 * sub-devices through a ZigbeeShareAdapter. updateShareView shows or hides the QR code, the list
 * and the share row from the "Is_OpenShare" flag. saveAndShareQRCode writes the bitmap as a
 * timestamped PNG under qrPath and hands it to a send chooser. Every UI event goes to a separate
 * listener class built with this activity, which is why several fields are package-private.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentevex.AdapterEX.ShareSmartCallback;
import cn.fentevex.AdapterEX.ZigbeeShareAdapter;
import cn.fentevex.CustomView.MyListView;
import cn.fentevex.CustomView.ProgressDialogHelper;
import cn.fentevex.CustomView.RefreshListener;
import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.CustomView.SwitchChangeListener;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.devicebind.DeviceRegistry;
import cn.fentevex.devicebind.ZigbeeDeviceManager;
import cn.fentevex.devicebind.ZigbeeOperationListener;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.qrcode.encoding.QRCodeEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 
 * 智能设备共享设置界面
 * 
 */

public class Activity_ZigbeeDeviceShare extends Activity {
	/**
	 * 界面模式
	 */
	public static int mode;

	private Button backButton;
	private TextView helpView;
	private TextView titleView;
	private RelativeLayout qrLayout;
	private RelativeLayout shareLayout;
	private ImageView qrImageView;
	private SlideSwitchView shareSwitch;

	MyListView deviceList = null;

	// 二维码相关变量
	HashMap<String, String> deviceInfo;
	/**
	 * Built once in onCreate and reused both for display and for the saved PNG.
	 */
	Bitmap qrBitmap;
	/**
	 * A directory derived from the camera's "_ID"; when it is null, saveAndShareQRCode does
	 * nothing.
	 */
	String qrPath;
	String photoPath;

	// 类变量
	public ZigbeeShareAdapter adapter;
	DeviceRegistry addDeviceHelper;
	private DeviceEntry device;
	private ZigbeeDeviceManager dbHelper;
	private ProgressDialogHelper progressDialog;
	private int retryCount = 0;
	private boolean isSharing = false;
	private boolean isPending = false;

	// Listener
	private View.OnClickListener clickListener = new ZigbeeShareClickListener(this);
	private RefreshListener refreshListener = new ZigbeeShareRefreshListener(
			this);
	private ShareSmartCallback shareListener = new ZigbeeShareSmartListener(
			this);
	private AdapterView.OnItemClickListener itemClickListener = new ZigbeeShareItemClickListener(
			this);
	private SwitchChangeListener switchListener = new ZigbeeShareSwitchListener(
			this);
	private ZigbeeOperationListener addFinishListener = new ZigbeeShareBindListener(
			this);

	/**
	 * 将二维码保存为PNG文件后分享
	 */
	static void saveAndShareQRCode(Activity_ZigbeeDeviceShare share) {
		if (share.qrPath != null) {
			FileOutputStream stream = null;
			try {
				// Each save is named after the current time to the second, so saves in different
				// seconds give separate files.
				String time = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
						.format(new Date(System.currentTimeMillis()));
				share.photoPath = share.qrPath + "/" + time + ".png";
				File file = new File(share.photoPath);
				// An existing regular file at this path is deleted and then recreated by the
				// stream below. If a directory sits at the path, nothing is deleted and opening
				// the stream throws, which the catch logs.
				if (file.exists()) {
					if (file.isFile())
						file.delete();
				} else {
					file.createNewFile();
				}
				stream = new FileOutputStream(file);
				// PNG is lossless, so Android ignores the quality value of 90 for this format.
				share.qrBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
			} catch (Exception e) {
				ErrorLogger.OutputException(e);
			} finally {
				// The stream is closed in finally even when compress throws; a failure while
				// closing is ignored.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
			}
			// The call sits outside the try, so sharing is attempted whether or not the file was
			// written.
			share.SharePhoto(share.photoPath, share);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharedevice_setting);
		backButton = (Button) findViewById(R.id.btn_back);
		helpView = (TextView) findViewById(R.id.btn_help);
		titleView = (TextView) findViewById(R.id.title_detail);
		qrLayout = (RelativeLayout) findViewById(R.id.relay_qrimage);
		shareLayout = (RelativeLayout) findViewById(R.id.share_device_layout);
		qrImageView = (ImageView) findViewById(R.id.img_deviceqrimage);
		shareSwitch = (SlideSwitchView) findViewById(R.id.openshare_slideSwitch);
		deviceList = (MyListView) findViewById(R.id.mzigbee_list);
		deviceList.setOnItemClickListener(itemClickListener);
		deviceList.setonRefreshListener(refreshListener);
		dbHelper = new ZigbeeDeviceManager(this);
		progressDialog = new ProgressDialogHelper(this, null);

		// UI设置初始化
		titleView.setText(R.string.String_sharedevicesetting_title);
		setTitle(R.string.String_sharedevicesetting_title);
		helpView.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		shareLayout.setOnClickListener(clickListener);
		shareSwitch.setOnChangeListener(switchListener);
		addDeviceHelper = new DeviceRegistry(this, true);
		addDeviceHelper.SetAddFinishListener(addFinishListener);
		// 二维码模块
		deviceInfo = MainActivity.cameraList.get(MainActivity.currentTab).info;
		// The QR text has the form "ID:<CameraID>:<camPwd>:<userPhone>:5" and is drawn at 350 by
		// 350 pixels.
		qrBitmap = QRCodeEncoder.createQRCode("ID:" + deviceInfo.get("CameraID") + ":"
				+ deviceInfo.get("camPwd") + ":" + Activity_AppStart.userPhone
				+ ":5", 350, 350, null);
		qrImageView.setImageBitmap(qrBitmap);
		// 二维码保存模块
		qrPath = cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil
				.GetdeviceQRPath(deviceInfo.get("_ID"));
		/** 控制设置更新 */
		updateShareView();
		/** 加载数据 */
		device = MainActivity.cameraList.get(MainActivity.currentTab);
		// A new activity instance starts with a null adapter, so onCreate always builds one over
		// the device's zigbeeList.
		if (adapter == null) {
			adapter = new ZigbeeShareAdapter(this, device.zigbeeList);
			adapter.setOnShareSmart(shareListener);
			deviceList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 用以更新界面,当打开共享的时候,显示所有UI,反之不显示
	 * */
	final void updateShareView() {
		// "Is_OpenShare" must be present; only the value "1" counts as open.
		if (deviceInfo.get("Is_OpenShare").equals("1")) {
			qrLayout.setVisibility(View.VISIBLE);
			shareSwitch.setChecked(true);
			deviceList.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the views but keeps their layout space, so the screen does not
			// reflow.
			qrLayout.setVisibility(View.INVISIBLE);
			shareSwitch.setChecked(false);
			deviceList.setVisibility(View.INVISIBLE);
			shareLayout.setVisibility(View.INVISIBLE);
		}
	}

	/***
	 * 传递保存好的二维码照片
	 * 
	 * @param photPath
	 * @param activity
	 */
	public void SharePhoto(String photPath, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photPath)));
		intent.setType("image/png");
		startActivity(Intent.createChooser(intent, activity.getTitle()));
	}
}
