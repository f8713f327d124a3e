/*
 * Handles OK and cancel in the password dialog, and its checks depend on the dialog's mode. In
 * CHANGE mode both entries must match before the listener gets the new password. In CONNECT mode
 * the first entry goes to the listener as typed.
 */
package cn.fentevex.dialog;

import android.view.View;
import android.widget.Toast;

import cn.fentevex.artandroidclient.R;

final class ChangePwdClickListener implements View.OnClickListener {
	final ChangePwdDialog dialog;

	ChangePwdClickListener(ChangePwdDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_pwd_ok:
			String newPasswordInput = dialog.passwordInput.getText().toString();
			String newPasswordReInput = dialog.rePasswordInput.getText()
					.toString();

			if (dialog.mode == PwdDialogMode.CHANGE) {
				// A mismatch shows a toast and returns, so the dialog stays open for another try.
				if (newPasswordInput.equals(newPasswordReInput)) {
					dialog.listener.onExecuteTask(newPasswordInput);
				} else {
					Toast.makeText(dialog.context,
							R.string.String_Changepwd_pwdErr,
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (dialog.mode == PwdDialogMode.CONNECT) {
				// The confirmation field is hidden in this mode and is not read.
				dialog.listener.onExecuteTask(newPasswordInput);
			} else {
				// Any mode other than the two constants returns without closing the dialog.
				return;
			}
		// The successful OK paths fall through to here, so the dialog closes after onExecuteTask.
		case R.id.input_pwd_cancel:
			dialog.dismiss();
			break;
		}
	}
}
