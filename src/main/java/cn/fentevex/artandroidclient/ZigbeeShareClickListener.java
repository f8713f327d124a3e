/*
 * Click handler for Activity_ZigbeeDeviceShare: back finishes the activity, the share row saves
 * and shares the QR code, and help opens Activity_WebView on the shared page.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;

/**
 * Activity_ZigbeeDeviceShare
 */
final class ZigbeeShareClickListener implements View.OnClickListener
{
	private final Activity_ZigbeeDeviceShare activity;

	ZigbeeShareClickListener(Activity_ZigbeeDeviceShare value)
	{
		this.activity=value;
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btn_back:
			this.activity.finish();
			break;
		case R.id.share_device_layout:
			Activity_ZigbeeDeviceShare.saveAndShareQRCode(activity);
			break;
		case R.id.btn_help:
			Intent intent=new Intent(this.activity,Activity_WebView.class);
			// Setting the static pageType after the intent is built still works, because the
			// intent does not carry it.
			Activity_WebView.pageType=WebPageType.SHARED;
			this.activity.startActivity(intent);
			break;
		}
	}

}
