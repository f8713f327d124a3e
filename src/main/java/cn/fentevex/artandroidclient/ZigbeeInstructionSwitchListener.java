/*
 * Saves the instructions switch position as the zigbee_instruction preference and commits each
 * change at once.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.CustomView.SwitchChangeListener;

final class ZigbeeInstructionSwitchListener implements SwitchChangeListener{

	final Activity_ZigbeeDeviceAddInstructions activity;
	ZigbeeInstructionSwitchListener(Activity_ZigbeeDeviceAddInstructions activity){
		this.activity = activity;
	}
	
	@Override
	public void onSwitchChange(SlideSwitchView switchView, boolean isCheck) {
		if (isCheck) {
			activity.editor.putBoolean("zigbee_instruction", true);
		} else {
			activity.editor.putBoolean("zigbee_instruction", false);
		}
		// commit writes to storage synchronously on the calling thread.
		activity.editor.commit();
	}

}
