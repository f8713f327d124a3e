/*
 * Edits the saved login settings of the camera at MainActivity.currentTab, in one of two layouts
 * picked by the static mode field (1 shows the WAN fields, 2 the LAN fields). mode must be set
 * before the activity starts, because onCreate and saveLoginParms both read it. onCreate fills the
 * form from the camera entry's info map and installs listener objects built with this activity.
 * saveLoginParms turns the form into a DeviceInfo, checks the required fields and passes a valid
 * one to the DeviceRegistry. onDestroy closes the registry.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import cn.fentevex.devicebind.DeviceRegistry;
import cn.fentevex.devicebind.ZigbeeOperationListener;
import cn.fentevex.model.DeviceInfo;

public class Activity_CaremaInfoModify extends Activity
{
	//功能模式
	public static int mode = 1;		//1:wan模式 2:lan模式
	private Button backButton;
	private Button doneButton;
	private TextView titleText;
	EditText camTitleEdit;
	EditText lanIpEdit;
	EditText portEdit;
	EditText wanIdEdit;
	EditText userEdit;
	EditText passwordEdit;
	private LinearLayout wanLayout;
	private LinearLayout lanLayout;
	private Spinner channelSpinner;
	private ArrayAdapter<String> channelAdapter = null;
	/**
	 * Channel number as stored in the entry's "channel" value, not a spinner position;
	 * saveLoginParms sends it back as a string.
	 */
	int channel;
	/**
	 * Info map of the current camera entry; its "_ID" value names the record to modify in both
	 * modes.
	 */
	HashMap<String, String> deviceParms = null;
	/**
	 * Created in onCreate with this activity and given addFinishListener; onDestroy closes its
	 * database.
	 */
	DeviceRegistry deviceManager = null;
	
	ImageView passwordVisibleImg;
	ImageView passwordInvisibleImg;
	
	/**
	 * Built during field initialisation with this activity, so the handler objects can reach the
	 * package-visible fields and static methods here.
	 */
	private OnClickListener clickListener = new CaremaInfoModifyClickListener(this);
	private OnItemSelectedListener channelSelectedListener = new CaremaInfoModifyItemSelectedListener(this);
	//修改监听
	private ZigbeeOperationListener addFinishListener = new CaremaInfoModifyDeviceListener(this);
	
	/***
	 * 校验输入并提交修改后的登录参数
	*/
	static void saveLoginParms(Activity_CaremaInfoModify modify)
	{
		// A fresh object is filled from the form on every save; the existing entry map is not
		// changed here.
		DeviceInfo loginParms = new DeviceInfo();
		loginParms.customName = modify.camTitleEdit.getText().toString();
		loginParms.camUser = modify.userEdit.getText().toString();
		loginParms.camPwd = modify.passwordEdit.getText().toString();
		loginParms.channel = String.valueOf(modify.channel);
		// WAN mode sends fixed LAN placeholders ("0" and "9003") with isPublic "1"; LAN mode sends
		// cameraID "0" with isPublic "0". A mode other than 1 or 2 sets none of these.
		if(mode == 1)
		{
			loginParms.id = modify.deviceParms.get("_ID");
			loginParms.isPublic = "1";
			loginParms.lanIP = "0";
			loginParms.lanPort = "9003";
			loginParms.cameraID = modify.wanIdEdit.getText().toString();
		}
		else if(mode == 2)
		{
			loginParms.id = modify.deviceParms.get("_ID");
			loginParms.lanIP = modify.lanIpEdit.getText().toString();
			loginParms.lanPort = modify.portEdit.getText().toString();
			loginParms.isPublic = "0";
			loginParms.cameraID = "0";
		}
		boolean valid;
		// Name, user and password are needed in every mode; mode 1 also needs the camera ID, mode
		// 2 needs IP and port. For example, WAN mode with an empty camera ID shows the toast and
		// sends nothing. Every failure shows the same message.
		if(!TextUtils.isEmpty(loginParms.customName) && !TextUtils.isEmpty(loginParms.camUser) && !TextUtils.isEmpty(loginParms.camPwd))
		{
			if(mode == 1)
			{
				if(TextUtils.isEmpty(loginParms.cameraID))
				{
					Toast.makeText(modify, R.string.String_ModifywanLoginParms_inputEmpty, Toast.LENGTH_SHORT).show();
					valid = false;
				}
				else
				{
					valid = true;
				}
			}
			else if(mode == 2 && (TextUtils.isEmpty(loginParms.lanIP) || TextUtils.isEmpty(loginParms.lanPort)))
			{
				Toast.makeText(modify, R.string.String_ModifywanLoginParms_inputEmpty, Toast.LENGTH_SHORT).show();
				valid = false;
			}
			else
			{
				valid = true;
			}
		}
		else
		{
			Toast.makeText(modify, R.string.String_ModifywanLoginParms_inputEmpty, Toast.LENGTH_SHORT).show();
			valid = false;
		}
		// Only a set that passed every check reaches the registry.
		if(valid)
			modify.deviceManager.modifyDeviceLoginParms(loginParms);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addmodifyloginparms);
	
		backButton = (Button)findViewById(R.id.btn_back);
		doneButton = (Button)findViewById(R.id.btn_done);
		titleText = (TextView)findViewById(R.id.title_detail);
		camTitleEdit = (EditText)findViewById(R.id.editTextCamTitle);
		lanIpEdit = (EditText)findViewById(R.id.editTextLanIP);
		portEdit = (EditText)findViewById(R.id.editText_port);
		wanIdEdit = (EditText)findViewById(R.id.editTextWanID);
		userEdit = (EditText)findViewById(R.id.EditTextcamuser);
		passwordEdit = (EditText)findViewById(R.id.EditTextcampwd);
		channelSpinner = (Spinner)findViewById(R.id.spinner_channel);
		wanLayout = (LinearLayout)findViewById(R.id.linlayout_wan);
		lanLayout = (LinearLayout)findViewById(R.id.linlayout_lan);
		
		passwordVisibleImg = (ImageView)findViewById(R.id.password_visible_img);
		passwordInvisibleImg = (ImageView)findViewById(R.id.password_invisible_img);
		
		ArrayList<String> channelList = new ArrayList<String>();
		// Spinner items come from the channel_array resource in resource order.
		String[] channelStrings = getResources().getStringArray(R.array.channel_array);
		for(String s : channelStrings)
		{
			channelList.add(s);
		}
		channelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, channelList);
		channelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		channelSpinner.setAdapter(channelAdapter);
		
		channelSpinner.setOnItemSelectedListener(this.channelSelectedListener);
		backButton.setOnClickListener(this.clickListener);
		doneButton.setOnClickListener(this.clickListener);
		
		passwordVisibleImg.setOnClickListener(clickListener);
		passwordInvisibleImg.setOnClickListener(clickListener);
		deviceManager = new DeviceRegistry(this,true);
		deviceManager.SetAddFinishListener(addFinishListener);
		
		// Only the field group that matches the mode is shown; the other is GONE.
		if(mode == 1)
		{
			lanLayout.setVisibility(View.GONE);
			wanLayout.setVisibility(View.VISIBLE);
		}
		else if(mode == 2)
		{
			lanLayout.setVisibility(View.VISIBLE);
			wanLayout.setVisibility(View.GONE);
		}
		// Needs an entry at currentTab in MainActivity.cameraList.
		deviceParms = MainActivity.cameraList.get(MainActivity.currentTab).info;
		if(mode == 1)
		{
			titleText.setText(R.string.String_ModifywanLoginParms_modifywantitle);
			// The camera ID is shown but cannot be edited, so the value sent in mode 1 is the
			// stored one.
			wanIdEdit.setEnabled(false);
			camTitleEdit.setText(deviceParms.get("customName"));
			wanIdEdit.setText(deviceParms.get("CameraID"));
			userEdit.setText(deviceParms.get("camUser"));
			passwordEdit.setText(deviceParms.get("camPwd"));
			// Integer.valueOf throws NumberFormatException if "channel" is missing or not a
			// number.
			channel = Integer.valueOf(deviceParms.get("channel"));
		}
		else if(mode == 2)
		{
			titleText.setText(R.string.String_ModifywanLoginParms_modifyaptitle);
			// In LAN mode the IP is locked in the same way, and only the port can change.
			lanIpEdit.setEnabled(false);
			camTitleEdit.setText(deviceParms.get("customName"));
			lanIpEdit.setText(deviceParms.get("lanIP"));
			portEdit.setText(deviceParms.get("lanPort"));
			userEdit.setText(deviceParms.get("camUser"));
			passwordEdit.setText(deviceParms.get("camPwd"));
			channel = Integer.valueOf(deviceParms.get("channel"));
		}
		// Maps the stored channel to a spinner position by subtracting 3, so channel 3 selects the
		// first item and channel 5 the third.
		channelSpinner.setSelection(channel - 3);
	}
	
	@Override
	protected void onDestroy()
	{
		try
		{
			// Errors while closing are ignored, so super.onDestroy still runs.
			if(deviceManager != null)
				deviceManager.CloseDBandFactory();
		}catch(Exception ex){}
		super.onDestroy();
	}
}
