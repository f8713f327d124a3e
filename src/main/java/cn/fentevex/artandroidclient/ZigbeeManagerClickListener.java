/*
 * Handles the Zigbee device manager's buttons. One turns off the instruction preference, and one
 * hides the instructions and shows the refreshed device list. Back closes the screen and help
 * opens the instructions screen.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class ZigbeeManagerClickListener implements OnClickListener {
	final Activity_ZigbeeDeviceManager activity;

	ZigbeeManagerClickListener(Activity_ZigbeeDeviceManager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_instructions:
			// Only the preference is written here; the instructions panel stays on screen.
			activity.editor.putBoolean("zigbee_instruction", false);
			activity.editor.commit();
			break;
		case R.id.zigbeelist_instructions:
			activity.instructionsLayout.setVisibility(View.GONE);
			activity.refreshList();
			activity.deviceList.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.btn_help:
			Intent intent = new Intent(activity, Activity_ZigbeeDeviceAddInstructions.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
