/*
 * Handles the rebind dialog's buttons. Cancel only closes the dialog. Rebind opens the
 * registration screen in rebind mode and then closes the dialog.
 */
package cn.fentevex.dialog;

import android.content.Intent;
import android.view.View;

import cn.fentevex.artandroidclient.Activity_UserRegister;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.artandroidclient.SignType;

final class RebindPhoneClickListener implements View.OnClickListener {

	final RebindPhoneDialog dialog;
	
	RebindPhoneClickListener(RebindPhoneDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancle:
				this.dialog.dismiss();
				break;
			case R.id.btn_rebind:
				// A static field set just before the intent, so it takes effect before the
				// registration activity starts.
				Activity_UserRegister.signType = SignType.SignType_Rebind;
				Intent intent = new Intent(
						this.dialog.getContext(),
						Activity_UserRegister.class);
				// The dialog's context starts the activity, with no extra intent flags.
				this.dialog.getContext().startActivity(intent);
				this.dialog.dismiss();
				break;
			// Clicks from any other view are ignored.
			default:
				break;
			}
	}

}
