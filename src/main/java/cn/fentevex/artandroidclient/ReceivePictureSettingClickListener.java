/*
 * Handles the receive-picture settings toolbar: done saves the settings and pushes the settings
 * map through the SDK client, and back closes the screen.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class ReceivePictureSettingClickListener implements View.OnClickListener {

	final Activity_ReceivePictureSetting receivePictureSetting;

	ReceivePictureSettingClickListener(Activity_ReceivePictureSetting rps) {
		this.receivePictureSetting = rps;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_done:
				// Saving runs before the state update, in that order; ids other than done and back
				// are ignored.
				Activity_ReceivePictureSetting.saveSetting(this.receivePictureSetting);
				Activity_ReceivePictureSetting.updateReceivePictureState(this.receivePictureSetting.settingsMap,
						this.receivePictureSetting.sdkClient);
				break;
			case R.id.btn_back:
				this.receivePictureSetting.finish();
				break;
		}
	}
}
