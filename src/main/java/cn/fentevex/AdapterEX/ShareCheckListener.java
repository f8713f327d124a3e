/*
 * Reacts to a user toggling a row's share checkbox: it sends the new state for that row's device
 * through the adapter's device manager and updates the row's status text.
 */
package cn.fentevex.AdapterEX;

import android.widget.CompoundButton;

final class ShareCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final ZigbeeShareAdapter outer;
	final ViewHolder holder;
	final String zigbeeId;

	ShareCheckListener(ZigbeeShareAdapter outer,ViewHolder holder, String cameraId) {
		this.outer = outer;
		this.holder = holder;
		this.zigbeeId = cameraId;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// isPressed filters out changes made by setChecked while a recycled row is rebound, so
		// only touches send a command.
		if(holder.checkBox.isPressed()){
			// The adapter sets the checkbox id to position + 100, so id 103 maps back to
			// devices.get(3).
			int id = holder.checkBox.getId()-100;
			String deviceId = this.outer.devices.
					get(id).properties.get("zigbeeID");
			outer.zigbeeController.zigbeeSetOperator(this.zigbeeId, deviceId,
					isChecked);
			holder.onlineText.setText(isChecked ? "分享中" : "未分享");
		}
	}
}
