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
		// Only the key-down of a back press counts, so this fires once per press, not again on
		// key up.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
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
