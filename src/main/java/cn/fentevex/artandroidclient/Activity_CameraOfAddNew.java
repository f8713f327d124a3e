/*
 * Collects the details of a new remote camera and saves them as a pending addition. onCreate fills
 * the channel spinner from a string array, prefills the default login user and password, selects
 * channel 4 and registers a receiver for the device-add-finished broadcast. The done button's
 * listener calls saveNewDevice, which stores the entry through AddInfoPrefs and moves on to the
 * online check screen. onDestroy unregisters the receiver.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.CustomBroadcastReceiver.WifiConfigAddDeviceFinishReceiver;
import cn.fentevex.model.DeviceAddInfo;
import cn.fentevex.prefs.AddInfoPrefs;

import java.util.ArrayList;

public class Activity_CameraOfAddNew extends Activity {
	
	private Button backButton;
	private Button doneButton;
	private TextView titleText;
	
	EditText camTitleEdit;
	EditText wanIdEdit;
	EditText userEdit;
	EditText pwdEdit;
	
	private Spinner channelSpinner ;
	
	private LinearLayout wanLayout;
	private LinearLayout lanLayout;
	
	private ArrayAdapter<String> channelAdapter = null;
	
	AddInfoPrefs addDeviceSaver;
	/**
	 * Channel number, equal to the spinner position plus 3, or -1 when nothing is selected.
	 */
	int channel;
	/**
	 * 设备添加完成广播接收器
	 */
	private WifiConfigAddDeviceFinishReceiver finishReceiver;
	
	/**
	 * 设备添加完成广播过滤器
	 */
	private IntentFilter finishFilter;
	
	
	/**
	 * Click event
	 */
	private android.view.View.OnClickListener onclickListener = new CameraOfAddNewClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addmodifyloginparms);
		backButton =(Button) findViewById(R.id.btn_back);
		doneButton =(Button) findViewById(R.id.btn_done);
		titleText = (TextView) findViewById(R.id.title_detail);
		
		
		camTitleEdit = (EditText) this.findViewById(R.id.editTextCamTitle);
		wanIdEdit = (EditText) this.findViewById(R.id.editTextWanID);
		userEdit = (EditText) this.findViewById(R.id.EditTextcamuser);
		pwdEdit = (EditText) this.findViewById(R.id.EditTextcampwd);
		
		channelSpinner = (Spinner) findViewById(R.id.spinner_channel);
		
		wanLayout = (LinearLayout) this.findViewById(R.id.linlayout_wan);
		lanLayout = (LinearLayout) this.findViewById(R.id.linlayout_lan);
		
		ArrayList<String> list = new ArrayList<String>();
		String[] strArray = getResources().getStringArray(R.array.channel_array);
		for (String tem : strArray) {
			list.add(tem);
		}
		channelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		channelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		channelSpinner.setAdapter(channelAdapter);
		channelSpinner.setOnItemSelectedListener(channelSelectListener);

		
		backButton.setOnClickListener(onclickListener);
		doneButton.setOnClickListener(onclickListener);
		
		addDeviceSaver = new AddInfoPrefs(this);

		// Only the WAN layout is shown; the LAN layout stays hidden for this screen.
		lanLayout.setVisibility(View.GONE);
		wanLayout.setVisibility(View.VISIBLE);
		titleText.setText(R.string.String_addwanLoginParms_title);


		userEdit.setText("admin");
		pwdEdit.setText("9999");
		channel = 4;
		// Channel 4 maps to position 4 - 3 = 1, the second entry of the array.
		channelSpinner.setSelection(channel-3);
		finishReceiver = new WifiConfigAddDeviceFinishReceiver(Activity_CameraOfAddNew.this);
		// The receiver stays registered for the whole life of the activity and is removed in
		// onDestroy.
		finishFilter = new IntentFilter("android.provider.Telephony.MSG_ACTION_DEVICE_ADD_FINISH");
		this.registerReceiver(finishReceiver, finishFilter);
	}





	private AdapterView.OnItemSelectedListener channelSelectListener = new AdapterView.OnItemSelectedListener() {
		
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Example: position 0 gives channel 3, and position 2 gives channel 5.
			channel = arg2 +3;
		}

		public void onNothingSelected(AdapterView<?> arg0) {
			channel = -1;
		}
	};
	
	@Override
	protected void onDestroy() {
		try{
			// Unregister failures are ignored so that super.onDestroy always runs.
			this.unregisterReceiver(finishReceiver);
		}catch(Exception e){}
		super.onDestroy();
	}

	/**
	 * Validates the input, saves the new device and opens the online check
	 */
	static void saveNewDevice(Activity_CameraOfAddNew addNew) {
		DeviceAddInfo info = new DeviceAddInfo();
		info.customName = addNew.camTitleEdit.getText().toString();
		info.cameraId = addNew.wanIdEdit.getText().toString();
		info.camUser = addNew.userEdit.getText().toString();
		info.camPwd = addNew.pwdEdit.getText().toString();
		// A value of -1 from onNothingSelected is stored as the string "-1".
		info.channel = String.valueOf(addNew.channel);
		info.isAdmin = "1";
		info.qrPhoneNumber = "0";
		// The AP WiFi name is a fixed prefix plus the camera ID. The AP password, the admin flag
		// and the QR phone number are fixed values.
		info.apWifiName = "ART_IPNC-" + info.cameraId;
		info.apWifiPwd = "123456789";
		int inputOk;
		// All four text fields must be non-empty, otherwise a toast shows and nothing is saved.
		// The channel is not part of this check.
		if (!TextUtils.isEmpty(info.customName) && !TextUtils.isEmpty(info.camUser) && !TextUtils.isEmpty(info.camPwd) && !TextUtils.isEmpty(info.cameraId)) {
			inputOk = 1;
		} else {
			Toast.makeText(addNew, R.string.String_addwanLoginParms_inputEmpty, Toast.LENGTH_SHORT).show();
			inputOk = 0;
		}
		if (inputOk != 0) {
			// A failed save shows a toast and closes this screen. A successful save opens the
			// online check and leaves this activity open beneath it.
			if (addNew.addDeviceSaver.SaveAddInfo(info)) {
				addNew.startActivity(new Intent(addNew, Activity_AddDeviceCheckOnline.class));
			} else {
				Toast.makeText(addNew, R.string.String_addwanLoginParms_savefailed, Toast.LENGTH_SHORT).show();
				addNew.finish();
			}
		}
	}
}
