/*
 * On OK, writes the chosen format index into the dialog's PicFormatInfo and passes that same
 * object to the listener. Both buttons then dismiss the dialog.
 */
package cn.fentevex.dialog;

import android.view.View;

import cn.fentevex.artandroidclient.R;

final class PictureParamsClickListener implements View.OnClickListener {
	final PictureParamsDialog dialog;

	PictureParamsClickListener(PictureParamsDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changePicOK:
			// This changes the object handed to the dialog's constructor in place rather than
			// making a copy.
			dialog.pictureParams.setmCurrentPicFormat(dialog.selectedFormat);
			dialog.listener.OnClickFinish(dialog.pictureParams);
		// OK falls through to here, so the dialog is dismissed after the callback.
		case R.id.changePicCancle:
			dialog.dismiss();
			break;
		}
	}

}
