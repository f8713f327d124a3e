/*
 * Dialog button handler that opens the configuration-failed help screen from the add-device
 * screen, whichever button was pressed. The dialog itself is not dismissed here.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

final class WifiConfigFailedDialogListener implements OnClickListener{
	final Activity_WiFiConfigAddDevice activity;
	WifiConfigFailedDialogListener(Activity_WiFiConfigAddDevice activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent=new Intent(activity,Activity_SoftwareHelperConfigFailed.class);
		activity.startActivity(intent);
	}
	
}
