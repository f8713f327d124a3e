/*
 * Reacts to the receive-picture slide switch. It records the new state on the settings screen and
 * toasts the matching saved or not-saved message. The time layout shows only while receiving is
 * on.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.widget.Toast;

final class ReceivePictureSettingSwitchListener
		implements cn.fentevex.CustomView.SwitchChangeListener {

	final Activity_ReceivePictureSetting receivePictureSetting;

	ReceivePictureSettingSwitchListener(Activity_ReceivePictureSetting rps) {
		this.receivePictureSetting = rps;
	}

	@Override
	public final void onSwitchChange(cn.fentevex.CustomView.SlideSwitchView switchView, boolean isOn) {
		// The flag is written first because the message and the visibility choice below both read
		// it back from the screen.
		this.receivePictureSetting.isReceiveEnabled = isOn;
		String recvSave = this.receivePictureSetting.getString(R.string.String_recepicture_recvsave);
		String notRecvSave = this.receivePictureSetting.getString(R.string.String_recepicture_notrecvsave);
		// For example, switching on picks the recvsave text and makes the time layout visible.
		String message = this.receivePictureSetting.isReceiveEnabled ? recvSave : notRecvSave;
		Toast.makeText(this.receivePictureSetting, message, Toast.LENGTH_SHORT).show();
		if (this.receivePictureSetting.isReceiveEnabled) {
			this.receivePictureSetting.timeLayout.setVisibility(View.VISIBLE);
		} else {
			// The time layout still takes up its space while hidden.
			this.receivePictureSetting.timeLayout.setVisibility(View.INVISIBLE);
		}
	}
}
