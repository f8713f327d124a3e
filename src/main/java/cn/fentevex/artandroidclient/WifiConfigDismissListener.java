/*
 * Dialog button handler that just closes its dialog, whichever button was pressed.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class WifiConfigDismissListener implements OnClickListener{
	final Activity_WiFiConfigAddDevice activity;
	WifiConfigDismissListener(Activity_WiFiConfigAddDevice activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
