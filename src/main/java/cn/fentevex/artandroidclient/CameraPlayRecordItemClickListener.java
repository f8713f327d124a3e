/*
 * Toggles a sub-device when its list row is tapped and sends the set command through the static
 * player. Newer Zigbee packages send command 11 with a DeviceParam holding the sub-device ID and
 * the new value. Older ones only handle switch-type rows and send command 4 with the value alone.
 * Nothing is sent while the device is offline.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.HashMap;

import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.ipnc.model.DeviceParam;

final class CameraPlayRecordItemClickListener implements AdapterView.OnItemClickListener {
	
	final Activity_CameraPlayRecord activity;

	CameraPlayRecordItemClickListener(Activity_CameraPlayRecord activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int positon, long id) {

		// 只有设备的网络在线状态是1的情况才可以发送设置命令
		if (((String) this.activity.deviceParams.get("IsOnline")).equals("1")) {
			// 判断是否属于新包
			if (((String) this.activity.deviceParams.get("IsNewZigbeeDevice"))
					.equals("1")) {

				// 获取子设备属性
				HashMap<String, String> map = this.activity.deviceInfo.zigbeeList.get(
						positon).properties;

				// 当前操作的子设备zigbee编码
				String zigbeeID = map.get("zigbeeID");
				// 当前的值
				String currentValue = map.get("currentValue");
				// 当前的类型
				int currentType = DeviceOperatorUtil
						.GetIntValue(map.get("currentType"));
				
				// 锁的开关
				if (currentType == 6
						&& currentValue.equals("1")) {
					
					// Only a lock that reports "1" is left alone; a lock that reports "0" falls
					// through and is toggled to "1" like any other row.
					this.activity.toastHelper.show("锁无需手动关闭", Toast.LENGTH_SHORT);

				} else {
					// 切换开关值
					String operatorValue = currentValue.equals("0") ? "1" : "0";

					this.activity.toastHelper.show(R.string.String_playRecord_setting,
												Toast.LENGTH_SHORT);

					// Sends the sub-device ID with the toggled value: "0" becomes "1", and "1" or
					// any other value becomes "0".
					DeviceParam deviceParam = new DeviceParam(zigbeeID,
																operatorValue);

					// 向设备发送设置参数消息
					Activity_CameraPlayRecord.player.SetDeviceParms(
							11,
							deviceParam);
				}
			} else {
				// 选中当前的设备
				this.activity.zigbeeDevice = this.activity.deviceInfo.zigbeeList.get(positon);
				// The tapped row is stored in zigbeeDevice even when its type is not a switch and
				// no command is sent.
				HashMap<String, String> map = this.activity.zigbeeDevice.properties;

				// 开关设备
				if (map.get("currentType").equals("2")) {
					// 0表示关闭，1表示打开
					String operatorValue = map.get("currentValue").equals("0") ? "1"
							: "0";

					this.activity.toastHelper.show(R.string.String_playRecord_setting,
												Toast.LENGTH_SHORT);

					// 向设备发送设置参数消息
					Activity_CameraPlayRecord.player.SetDeviceParms(
							4,
							operatorValue);
				}
			}
		} else {
			// Offline here means any IsOnline value other than "1", including the "-1" and "-2"
			// set after login errors.
			Toast.makeText(activity, R.string.String_Device_offline,
								Toast.LENGTH_SHORT).show();
		}
	}
}
