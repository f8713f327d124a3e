/*
 * Handles a user toggling a row's smart-mode check box. It finds the row's device, sends the new
 * "1"/"0" flag through the adapter's zigbee controller and stores it in the device's properties.
 * When Activity_ZigbeeDeviceSmart.isSmartModel is set, it also pushes device-level settings
 * through the IpncSdk. It then recomputes the row's status text from the group's geofence and
 * smart-mode values.
 */
package cn.fentevex.AdapterEX;

import android.widget.CompoundButton;

import cn.fentevex.artandroidclient.Activity_ZigbeeDeviceSmart;
import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.model.DeviceParam;
import cn.fentevex.model.ZigbeeDeviceInfo;
import cn.fentevex.model.ZigbeeInfo;

final class SmartModelCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final ZigbeeShareAdapter adapter;
	final ViewHolder holder;
	final IpncSdk device;

	SmartModelCheckListener(ZigbeeShareAdapter adapter, ViewHolder h,
			IpncSdk d) {
		this.adapter = adapter;
		holder = h;
		device = d;
	}

	// 判断智能模式是否被选中
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// A change made by code while the row is bound does not press the box, so only real user
		// taps send commands.
		if (this.holder.checkBox.isPressed()) {
			// check box ids are the row position plus 100
			int position = this.holder.checkBox.getId() - 100;
			ZigbeeDeviceInfo deviceInfo = (ZigbeeDeviceInfo) this.adapter.devices
					.get(position);
			String zid = deviceInfo.properties.get("zigbeeID");
			// The ID must be numeric. Otherwise parseInt throws before any command is sent.
			int trueZid = Integer.parseInt(zid);
			ZigbeeInfo info = new ZigbeeInfo();
			info.zigbeeID = zid;
			if (isChecked)
				info.zigbeeSmartModel = "1";
			else {
				info.zigbeeSmartModel = "0";
			}
			this.adapter.zigbeeController.modifySmartModelSetting(info,
					MainActivity.currentTab);

			deviceInfo.properties
					.put("zigbeeSmartModel", info.zigbeeSmartModel);

			// IF ZIGBEE DEVICE IS IN SMARTMODEL EQUP SETTING
			if ((Activity_ZigbeeDeviceSmart.isSmartModel) && (isChecked)) {
				// For socket rows (type "2") the SDK also receives parameter set 11 carrying this
				// zigbee ID.
				if (deviceInfo.properties.get("currentType")
						.equals("2")) {
					deviceInfo.properties.put("zigbeeSmartModel", "1");

					DeviceParam param = new DeviceParam(
							deviceInfo.properties.get("zigbeeID"), "0");
					this.device.SetDeviceParms(11, param);
				}

				// Type "7" devices never get the SDK smart-model call, whether switching on or
				// off.
				if (!deviceInfo.properties.get("currentType")
						.equals("7")) {
					this.device.setZigbeeIsSmartModel(true, trueZid);
				}

			} else if ((Activity_ZigbeeDeviceSmart.isSmartModel)
					&& (!isChecked)) {
				if (deviceInfo.properties.get("currentType")
						.equals("2")) {
					deviceInfo.properties.put("zigbeeSmartModel", "0");
				}
				if (!deviceInfo.properties.get("currentType")
						.equals("7")) {
					this.device.setZigbeeIsSmartModel(false, trueZid);
				}

			}

			// isWorking: smart mode is acting on the device, which idles it ("罢工了"): a socket
			// (type "2") while away (geofence off), other types while at home (group smart mode and
			// geofence on). ZigbeeShareAdapter binds the row the same way.
			boolean isWorking = false;
			// Worked example: a type "2" row with IsGeoFence "0" and zigbeeSmartModel "1" shows
			// 罢工了. The same row with IsGeoFence "1" shows 工作中.
			if (deviceInfo.properties.get("currentType")
					.equals("2")) {
				if (this.adapter.group.info.get("IsGeoFence")
						.equals("0")) {
					if (deviceInfo.properties.get("zigbeeSmartModel")
							.equals("1"))
						isWorking = true;
					else
						isWorking = false;
				} else
					isWorking = false;
			} else if ((this.adapter.group.info
					.get("Is_SmartModel").equals("1"))
					&& (this.adapter.group.info
							.get("IsGeoFence").equals("1")))
				if (deviceInfo.properties.get("zigbeeSmartModel")
						.equals("1"))
					isWorking = true;
				else
					isWorking = false;
			else {
				isWorking = false;
			}

			if (isWorking)
				this.holder.onlineText.setText("罢工了");
			else
				this.holder.onlineText.setText("工作中");
		}
	}
}
