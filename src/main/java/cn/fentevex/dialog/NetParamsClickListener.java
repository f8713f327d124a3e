/*
 * Handles the OK and cancel buttons of the network parameters dialog. OK builds a new parameter
 * object from the current choices, hands it to the listener, then falls through to dismiss.
 */
package cn.fentevex.dialog;

import android.view.View;

import cn.fentevex.artandroidclient.R;
import cn.fentevex.ipnc.model.DeviceInfo2;

final class NetParamsClickListener implements View.OnClickListener {
	final NetParamsDialog dialog;

	NetParamsClickListener(NetParamsDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_image_ok:
			String inputBitrate = dialog.bitrateInput.getText().toString();
			// Keeps the original option list in name, puts the chosen index where port was, and
			// stores the bitrate text, which is not checked.
			dialog.updatedParams = new DeviceInfo2(this.dialog.originalParams.name , dialog.selectedFrameRate,
					inputBitrate);
			dialog.listener.OnClickFinish(dialog.updatedParams);
		case R.id.change_image_cancel:
			dialog.dismiss();
			break;
		}
	}

}
