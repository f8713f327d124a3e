/*
 * Click handler for Activity_ZigbeeDeviceSmart: back finishes the activity, help opens
 * Activity_WebView on the smart home page, and other ids are ignored.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;

/**
 * Activity_ZigbeeDeviceSmart
 */
final class ZigbeeSmartClickListener implements View.OnClickListener
{
	private final Activity_ZigbeeDeviceSmart activity;

	ZigbeeSmartClickListener(Activity_ZigbeeDeviceSmart value)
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
		case R.id.btn_help:
			Intent intent=new Intent(this.activity,Activity_WebView.class);
			Activity_WebView.pageType=WebPageType.SMART_HOME;
			this.activity.startActivity(intent);
			break;
		}
	}

}
