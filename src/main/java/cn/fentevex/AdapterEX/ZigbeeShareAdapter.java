/*
 * Lists the Zigbee devices of the camera selected in MainActivity's current tab, each with a
 * checkbox whose meaning depends on the mode returned by ShareSmartCallback. Mode 1 shows each
 * device's share state. Mode 2 shows its smart-model state, with a status text derived from the
 * camera's geofence and smart-model flags. Each bind reads MainActivity.cameraList at
 * MainActivity.currentTab, so that static state must be filled before the list is drawn. Checkbox
 * ids encode the row position for ShareCheckListener, which reads this adapter's devices list and
 * sends share changes through its ZigbeeDeviceManager.
 */
package cn.fentevex.AdapterEX;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.CustomView.SwitchChangeListener;
import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.devicebind.ZigbeeDeviceManager;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.model.ZigbeeDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class ZigbeeShareAdapter extends BaseAdapter {
	/**
	 * Package-visible so the checkbox listeners can look up the device for a row.
	 */
	ArrayList<ZigbeeDeviceInfo> devices = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private ShareSmartCallback shareListener;
	/**
	 * group and deviceInfo are overwritten on each getView call with the current camera entry and
	 * row, so they hold only the last bound row's values.
	 */
	DeviceEntry group;
	HashMap<String, String> deviceInfo;
	/**
	 * Created once per adapter and used by ShareCheckListener to send share changes.
	 */
	ZigbeeDeviceManager zigbeeController;

	/**
	 * Holds a NoOpSwitchListener bound to this adapter.
	 */
	private SwitchChangeListener switchListener = new NoOpSwitchListener(this);

	public ZigbeeShareAdapter(Context context,
			ArrayList<ZigbeeDeviceInfo> data) {
		super();
		this.devices = data;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.zigbeeController = new ZigbeeDeviceManager(context);
	}

	@Override
	public int getCount() {
		return this.devices.size();
	}

	@Override
	public Object getItem(int position) {
		return this.devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must be set before the list is shown, because getView calls onShareSmart on this listener
	 * directly.
	 */
	public void setOnShareSmart(ShareSmartCallback listener) {
		this.shareListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ZigbeeDeviceInfo zigbeeInfo = devices.get(position);
		deviceInfo = zigbeeInfo.properties;
		group = MainActivity.cameraList.get(MainActivity.currentTab);
		final IpncSdk ipncSdk = group.sdk;
		final String cameraId = group.info.get("CameraID");
		int type = DeviceOperatorUtil.GetIntValue(deviceInfo.get("currentType"));
		String value = deviceInfo.get("currentValue");
		ViewHolder holder;

		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.item_zigbeelist_share, null);
			holder = new ViewHolder(this,convertView);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// 1: 分享开关; 2: 智能模式开关
		if (1 == shareListener.onShareSmart()) {
			// The id is position + 100, which ShareCheckListener reverses to find the device; for
			// example, row 2 gets id 102.
			holder.checkBox.setId(position + 100);
			String deviceShareStatus =deviceInfo.get("zigbeeOpenShare");
			if (deviceShareStatus.equals("1")) {
				// setChecked runs before the new listener is attached, so a recycled row's old
				// listener may fire. ShareCheckListener ignores changes that are not presses.
				holder.checkBox.setChecked(true);
				holder.onlineText.setText("分享中");
			} else {
				holder.checkBox.setChecked(false);
				holder.onlineText.setText("霸占中");
			}
			holder.checkBox.setOnCheckedChangeListener(new ShareCheckListener(this,holder,cameraId));
		} 
		else if (2 == shareListener.onShareSmart()) 
		{
			holder.checkBox.setId(position + 100);
			String deviceSmartStatus =deviceInfo.get("zigbeeSmartModel");
			if (deviceSmartStatus.equals("1")) 
			{
				holder.checkBox.setChecked(true);
			} 
			else 
			{
				holder.checkBox.setChecked(false);
			}
			holder.checkBox.setOnCheckedChangeListener(new SmartModelCheckListener(this,holder,ipncSdk));
			boolean isDeviceAloneOpen = false;

			// Worked case: currentType "2", camera IsGeoFence "0" and device zigbeeSmartModel "1"
			// make the flag true and show the first status text. Any other type needs all three of
			// Is_SmartModel, IsGeoFence and zigbeeSmartModel to be "1".
			if (zigbeeInfo.properties.get("currentType").equals("2")) {
				isDeviceAloneOpen = group.info.get("IsGeoFence").equals("0")
						&& zigbeeInfo.properties.get("zigbeeSmartModel").equals("1");
			} else {
				isDeviceAloneOpen = group.info.get("Is_SmartModel").equals("1")
						&& group.info.get("IsGeoFence").equals("1")
						&& zigbeeInfo.properties.get("zigbeeSmartModel").equals("1");
			}
			holder.onlineText.setText(isDeviceAloneOpen ? "罢工了" : "工作中");
		}
		// Unlike the other device adapters, sockets and locks here use their selector drawables
		// whatever their online state.
		if (type == 2) {
			holder.icon.setBackgroundResource(R.drawable.subcontrol_smartsocket_selector);
			holder.icon.setSelected(value.equals("1"));
		} else if (type == 3) {
			holder.icon.setBackgroundResource(R.drawable.subcontrol_infrared_selector);
			holder.icon.setSelected(value.equals("1"));
		} else if (type == 4) {
		} else if (type == 5) {
			holder.icon.setBackgroundResource(R.drawable.subcontrol_door_selector);
			holder.icon.setSelected(value.equals("1"));
		} else if (type == 6) {
			holder.icon.setBackgroundResource(R.drawable.subcontrol_lock_selector);
			holder.icon.setSelected(value.equals("1"));
		} else if (type == 7) {
			holder.icon.setBackgroundResource(R.drawable.subcontrol_smoke_fell_selector);
			holder.icon.setSelected(value.equals("1"));
		} else if (type == 8) {
			holder.icon.setBackgroundResource(R.drawable.subcontrol_hand_selector);
			holder.icon.setSelected(value.equals("1"));
		} else if (type == 9) {
			holder.icon.setBackgroundResource(R.drawable.subcontrol_shake_selector);
			holder.icon.setSelected(value.equals("1"));
		}
		holder.nameText.setText(deviceInfo.get("customName"));
		holder.zidText.setText(deviceInfo.get("zigbeeID"));
		return convertView;
	}

	/**
	 * Shows a long toast built as the message in brackets followed by the id; for example,
	 * popMessage("fail", 7) shows "[fail].ID:7".
	 */
	public void popMessage(String message, int id) {
		String tip = "[" + message + "].ID:" + id;
		Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
	}

}
