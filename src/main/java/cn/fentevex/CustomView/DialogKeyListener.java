package cn.fentevex.CustomView;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
	final ProgressDialogHelper helper;

	DialogKeyListener(ProgressDialogHelper dialogHelper) {
		helper = dialogHelper;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN, so this fires once per back
		// press, not again on key up.
		if (keyCode == 4 && event.getAction() == 0) {
			helper.HiddenProgressDialog();
			if (helper.callback != null) {
				helper.callback.DialogCancel();
			}
			// Consumes the key so the dialog's own cancel handling does not run as well.
			return true;
		}
		return false;
	}

}
