/*
 * Records which country entry the register screen's spinner has selected and logs the index.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

import cn.fentevex.ipnc.util.Logger;

final class UserRegisterSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {

	final Activity_UserRegister userRegister;

	UserRegisterSpinnerListener(Activity_UserRegister ur) {
		this.userRegister = ur;
	}

	@Override
	public final void onItemSelected(android.widget.AdapterView<?> parent, View view, int pos, long id) {
		// The raw spinner position is stored, for instance 3, and logged as "----mCurrentIndex =
		// 3".
		this.userRegister.selectedCountryIndex = pos;
		StringBuilder sb = new StringBuilder("----mCurrentIndex = ");
		sb.append(this.userRegister.selectedCountryIndex);
		Logger.info("Activity_UserRegister", sb.toString(), false);
	}

	@Override
	public final void onNothingSelected(android.widget.AdapterView<?> parent) {
	}
}
