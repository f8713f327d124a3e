/*
 * Turns the result messages of the add-device online check into what Activity_AddDeviceCheckOnline
 * shows. Each message first clears the views through resetViews, then shows the image, text and
 * buttons for its code. Codes other than 1, 3, 4, 5 and 6 fall through to the phone network error
 * views.
 */
package cn.fentevex.artandroidclient;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Activity_AddDeviceCheckOnline 消息处理类
 */
final class AddDeviceCheckHandler extends Handler
{
	private final Activity_AddDeviceCheckOnline activity;
	
	AddDeviceCheckHandler(Activity_AddDeviceCheckOnline value)
	{
		this.activity=value;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		// Clearing first stops views from an earlier message staying visible next to the new
		// result.
		Activity_AddDeviceCheckOnline.resetViews(this.activity);
		if(msg.what==1)
		{
			// For code 1, checkedOnline chooses between the online success views with the record
			// button and the offline-added notice with the record button hidden.
			if(this.activity.checkedOnline)
			{
				this.activity.scanSuccessImage.setVisibility(View.VISIBLE);
				this.activity.scanSuccessMsg.setVisibility(View.VISIBLE);
				this.activity.recordButton.setVisibility(View.VISIBLE);
			}
			else
			{
				this.activity.scanAddSuccessOffline.setVisibility(View.VISIBLE);
				this.activity.recordButton.setVisibility(View.INVISIBLE);
			}
		}
		else if(msg.what==4)
		{
			// Code 4 needs msg.obj to be set, because toString is called on it to name the binder
			// in the message.
			this.activity.scanMessage.setText(this.activity.addDeviceInfo.cameraId+"已经被"+msg.obj.toString()+"绑定");
			this.activity.scanFailImage.setVisibility(View.VISIBLE);
			this.activity.unbindingHint.setVisibility(View.VISIBLE);
		}
		else if(msg.what==3)
		{
			this.activity.scanFailImage.setVisibility(View.VISIBLE);
			this.activity.scanNotSharedMsg.setVisibility(View.VISIBLE);
		}
		else if(msg.what==5)
		{
			this.activity.scanMessage.setText(this.activity.getResources().getString(R.string.String_checkonlineadd_input_id)+this.activity.addDeviceInfo.cameraId);
			this.activity.scanFailImage.setVisibility(View.VISIBLE);
			this.activity.scanNotFindIdMsg.setVisibility(View.VISIBLE);
		}
		else if(msg.what==6)
		{
			this.activity.scanFailImage.setVisibility(View.VISIBLE);
			this.activity.scanNotWifiMsg.setVisibility(View.VISIBLE);
			this.activity.notWifiLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			this.activity.scanFailImage.setVisibility(View.VISIBLE);
			this.activity.scanPhoneNetError.setVisibility(View.VISIBLE);
		}
	}
}
