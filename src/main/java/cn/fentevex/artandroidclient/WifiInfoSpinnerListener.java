/*
 * Keeps the screen's current SSID in step with the Wi-Fi spinner. Clearing the selection leaves
 * the last SSID in place.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class WifiInfoSpinnerListener implements OnItemSelectedListener{

	final Activity_WiFiInfoOfCurrentConnet activity;
	WifiInfoSpinnerListener(Activity_WiFiInfoOfCurrentConnet activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		// 记录当前选中的项
		activity.currentSsid = (String) activity.wifiSpinner.getAdapter().getItem(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
