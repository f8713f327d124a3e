/*
 * Closes the version dialog, and tells its listener first only when OK was pressed.
 */
package cn.fentevex.dialog;

import android.view.View;

import cn.fentevex.artandroidclient.R;

final class DeviceVersionInfoClickListener implements View.OnClickListener {
	final DeviceVersionInfoDialog dialog;

	DeviceVersionInfoClickListener(DeviceVersionInfoDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.put_out_info_ok:
			// Passes true, then falls through to the dismiss below; cancel dismisses without a
			// callback.
			this.dialog.listener.OnViewVersionInfoCompletion(true);
		case R.id.put_out_info_cancel:
			this.dialog.dismiss();
			break;
		}
	}

}
