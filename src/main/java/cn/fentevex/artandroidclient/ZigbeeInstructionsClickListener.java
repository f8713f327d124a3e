/*
 * Click handler that closes the Zigbee instructions screen, whichever view was tapped.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.view.View.OnClickListener;

final class ZigbeeInstructionsClickListener implements OnClickListener{

	final Activity_ZigbeeDeviceAddInstructions activity;
	ZigbeeInstructionsClickListener(Activity_ZigbeeDeviceAddInstructions activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
