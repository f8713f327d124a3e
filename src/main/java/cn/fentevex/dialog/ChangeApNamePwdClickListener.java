/*
 * Handles the two buttons of the network name and password dialog by reading its three text
 * fields. OK checks the input in a fixed order and reports the first failure as a toast, leaving
 * the dialog open. Valid input goes to the dialog's listener and then closes the dialog.
 */
package cn.fentevex.dialog;

import android.view.View;
import android.widget.Toast;

import cn.fentevex.artandroidclient.R;
import cn.fentevex.ipnc.model.Credentials;

final class ChangeApNamePwdClickListener implements View.OnClickListener {
	final ChangeApNamePwdDialog dialog;

	ChangeApNamePwdClickListener(ChangeApNamePwdDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_change_ok:
			// Set only when every check below passes; any failed check leaves it false and returns
			// early.
			boolean changeprms = false;
			String newApNameInput = dialog.wifiNameInput.getText().toString();
			String newApPwdInput = dialog.passwordInput.getText().toString();
			String newApPwdReInput = dialog.rePasswordInput.getText()
					.toString();
			// The match check runs before the empty check, so two empty fields count as matching
			// and then fail as empty.
			if (!newApPwdInput.equals(newApPwdReInput)) {
				Toast.makeText(dialog.context,
						R.string.String_ChangeApNamePwdDialog_pwdErr,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (newApNameInput.isEmpty() || newApPwdInput.isEmpty()) {
				Toast.makeText(dialog.context,
						R.string.String_ChangeApNamePwdDialog_inputEmpty,
						Toast.LENGTH_SHORT).show();
			} else if (newApNameInput.contains(";")
					|| newApPwdInput.contains(";")) {
				Toast.makeText(dialog.context,
						R.string.String_ChangeApNamePwdDialog_inputEllege,
						Toast.LENGTH_SHORT).show();
			} else if (newApPwdInput.length() < 8) {
				Toast.makeText(dialog.context,
						R.string.String_ChangeApNamePwdDialog_inputleast,
						Toast.LENGTH_SHORT).show();
			} else {
				changeprms = true;
			}
			if (changeprms) {
				Credentials apInfo = new Credentials(newApNameInput,
						newApPwdInput);
				dialog.listener.OnChangeApNamePwdCompletion(apInfo);

			} else {
				return;
			}
		// On success control falls through from OK into this case, so the dialog closes after the
		// listener call.
		case R.id.wifi_change_cancel:
			dialog.dismiss();
			break;
		}
	}
}
