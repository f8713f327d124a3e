/*
 * Handles the Wi-Fi info screen's buttons. Back closes the screen and done starts configuration.
 * Two eye icons swap places to show or hide the password text.
 */
package cn.fentevex.artandroidclient;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;

final class WifiInfoClickListener implements OnClickListener {
	final Activity_WiFiInfoOfCurrentConnet activity;
	WifiInfoClickListener(Activity_WiFiInfoOfCurrentConnet activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.btn_done:
			Activity_WiFiInfoOfCurrentConnet.startConfig(activity);
			break;
		case R.id.password_invisible_img:
			activity.passwordVisibleImg.setVisibility(View.VISIBLE);
			activity.passwordInvisibleImg.setVisibility(View.INVISIBLE);
			// Clearing the transformation method shows the password as plain text.
			activity.passwordEdit.setTransformationMethod(null);
			// Passing the text length places the cursor after the last character; for an
			// 8-character password that is position 8.
			activity.passwordEdit.setSelection(activity.passwordEdit.length());
			break;
		case R.id.password_visible_img:
			activity.passwordVisibleImg.setVisibility(View.INVISIBLE);
			activity.passwordInvisibleImg.setVisibility(View.VISIBLE);
			activity.passwordEdit.setTransformationMethod(null);
			activity.passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
			activity.passwordEdit.setSelection(activity.passwordEdit.length());
			break;
		default:
			break;
		}
	}

}
