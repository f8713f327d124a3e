/*
 * Lets the user turn picture receiving on or off for the camera on the current main tab, and set
 * the daily time window in which pictures are received. onCreate reads that camera's DeviceEntry,
 * loads its settings map into the switch and the two 24-hour pickers, and shows a toast for the
 * camera's socket state. The click and switch listener classes act on this activity's
 * package-visible fields; saveSetting writes the chosen values back to the shared map and to
 * DeviceRegistry. The static updateReceivePictureState tells an IpncSdk whether the current time
 * of day falls inside the stored window.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.CustomView.SwitchChangeListener;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.model.DeviceInfo;
import cn.fentevex.devicebind.DeviceRegistry;
import cn.fentevex.ipnc.IpncSdk;

import java.util.HashMap;

// 接收图片的设置界面
public class Activity_ReceivePictureSetting extends Activity {

	private Button backButton;
	private Button doneButton;
	private TextView titleText;

	/**
	 * Switch state is mirrored into isReceiveEnabled, which saveSetting stores as "1" or "0".
	 */
	private SlideSwitchView slideSwitch;

	LinearLayout timeLayout;
	TimePicker startTimePicker;
	TimePicker endTimePicker;

	/**
	 * Both bounds are minutes since midnight, 0 to 1439, stored in the map as decimal strings.
	 */
	int startMinutes;
	int endMinutes;
	boolean isReceiveEnabled = true;

	IpncSdk sdkClient;
	/**
	 * Same map object as the current DeviceEntry's info, so puts made here are visible wherever
	 * that entry is read.
	 */
	HashMap<String, String> settingsMap = null;
	DeviceRegistry settingsStore = null;

	private View.OnClickListener clickListener = new ReceivePictureSettingClickListener(this);

	private SwitchChangeListener switchListener = new ReceivePictureSettingSwitchListener(this);

	// 保存接收图片的开关和时间段，然后关闭界面
	static void saveSetting(Activity_ReceivePictureSetting setting) {
		// Pickers are converted to minutes since midnight, e.g. 08:30 becomes 8*60+30 = 510.
		setting.startMinutes = setting.startTimePicker.getCurrentHour() * 60
				+ setting.startTimePicker.getCurrentMinute();
		setting.endMinutes = setting.endTimePicker.getCurrentHour() * 60
				+ setting.endTimePicker.getCurrentMinute();
		DeviceInfo record = new DeviceInfo();
		record.id = setting.settingsMap.get("_ID");
		record.cameraID = setting.settingsMap.get("CameraID");
		record.isReceivePicture = setting.isReceiveEnabled ? "1" : "0";
		record.receivePictureStartTime = String.valueOf(setting.startMinutes);
		record.receivePictureEndTime = String.valueOf(setting.endMinutes);
		// The in-memory map is updated together with the registry, so later reads of the entry see
		// the new window without reloading.
		setting.settingsMap.put("Is_ReceivePicture", record.isReceivePicture);
		setting.settingsMap.put("ReceivePicture_StartTime", record.receivePictureStartTime);
		setting.settingsMap.put("ReceivePicture_EndTime", record.receivePictureEndTime);
		setting.settingsStore.modifyRecvpictureSetting(record, MainActivity.currentTab);
		Toast.makeText(setting, R.string.String_setsuccessful,
				Toast.LENGTH_SHORT).show();
		setting.finish();
	}

	// 根据当前时间是否处于接收时间段内，设置是否接收图片消息
	public static void updateReceivePictureState(HashMap<String, String> map, IpncSdk sdk) {
		if (sdk != null && map != null) {
			boolean inPeriod;
			// Any value other than "0" counts as enabled here, while onCreate treats only "1" as
			// on.
			if (!map.get("Is_ReceivePicture").equals("0")) {
				int start = Integer.valueOf(map.get("ReceivePicture_StartTime"));
				int end = Integer.valueOf(map.get("ReceivePicture_EndTime"));
				Time time = new Time();
				time.setToNow();
				int now = time.hour * 60 + time.minute;
				// When start equals end, the window is empty and pictures are never received.
				if (start <= end) {
					// Start is inclusive and end exclusive: with 510 to 1080, 08:30 is inside and
					// 18:00 is not.
					inPeriod = now >= start && now < end;
				} else {
					// 时间段跨越午夜
					inPeriod = now >= start || now < end;
				}
			} else {
				inPeriod = false;
			}
			sdk.SetIsReceivePictureMsg(inPeriod);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recepicture_setting);
		
		backButton = (Button) findViewById(R.id.btn_back);
		doneButton = (Button) findViewById(R.id.btn_done);
		titleText = (TextView) findViewById(R.id.title_detail);
		slideSwitch = (SlideSwitchView) findViewById(R.id.convert_slideSwitch);
		timeLayout = (LinearLayout) findViewById(R.id.lin_time_Setting);
		startTimePicker = (TimePicker) findViewById(R.id.start_timePicker);
		endTimePicker = (TimePicker) findViewById(R.id.end_timePicker);

		titleText.setText(R.string.String_recepicture_title);
		backButton.setOnClickListener(clickListener);
		doneButton.setOnClickListener(clickListener);
		slideSwitch.setOnChangeListener(switchListener);
		startTimePicker.setIs24HourView(true);
		endTimePicker.setIs24HourView(true);
		settingsStore = new DeviceRegistry(
				Activity_ReceivePictureSetting.this, false);
		// Reads whichever camera is selected on the main screen's current tab; saveSetting later
		// writes to the registry under that same tab index.
		DeviceEntry entry = MainActivity.cameraList
				.get(MainActivity.currentTab);
		settingsMap = entry.info;
		sdkClient = entry.sdk;
		isReceiveEnabled = settingsMap.get("Is_ReceivePicture").equals("1") ? true
				: false;
		startMinutes = Integer.valueOf(settingsMap
				.get("ReceivePicture_StartTime"));
		endMinutes = Integer.valueOf(settingsMap.get("ReceivePicture_EndTime"));
		// The stored minutes are split back into picker fields, e.g. 1350 becomes hour 22 and
		// minute 30.
		int sthour = startMinutes / 60;
		int stminutes = startMinutes % 60;
		startTimePicker
				.setCurrentHour(sthour);
		startTimePicker
				.setCurrentMinute(stminutes);
		int endhour = endMinutes / 60;
		int endminutes = endMinutes % 60;
		endTimePicker
				.setCurrentHour(endhour);
		endTimePicker
				.setCurrentMinute(endminutes);
		slideSwitch.setChecked(isReceiveEnabled);
		if (isReceiveEnabled) {
			timeLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the time pickers but keeps their space in the layout.
			timeLayout.setVisibility(View.INVISIBLE);
		}
		// "1" and "2" select two distinct messages; every other value shows the third.
		if (settingsMap.get("IsCurrentCreateSocket").equals("1")) {
			Toast.makeText(Activity_ReceivePictureSetting.this,
					R.string.String_recepicture_createsocket,
					Toast.LENGTH_SHORT).show();
		} else if (settingsMap.get("IsCurrentCreateSocket").equals("2")) {
			Toast.makeText(Activity_ReceivePictureSetting.this,
					R.string.String_recepicture_creatingsocket,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(Activity_ReceivePictureSetting.this,
					R.string.String_recepicture_notcreatesocket,
					Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onDestroy() {
		try {
			// Any failure while closing the registry's database is ignored, so it cannot stop the
			// activity from being destroyed.
			settingsStore.CloseDBandFactory();
		} catch (Exception ex) {
		}
		super.onDestroy();
	}
	
}
