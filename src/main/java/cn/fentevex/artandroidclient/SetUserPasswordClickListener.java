/*
 * Handles the set-password screen's buttons: back closes the screen, and register hands over to
 * its submitPassword step.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class SetUserPasswordClickListener implements View.OnClickListener {

	final Activity_SetUserPassword setUserPassword;

	SetUserPasswordClickListener(Activity_SetUserPassword sup) {
		this.setUserPassword = sup;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				this.setUserPassword.finish();
				break;
			case R.id.btn_register:
				// Any other view id is ignored.
				this.setUserPassword.submitPassword();
				break;
		}
	}
}
