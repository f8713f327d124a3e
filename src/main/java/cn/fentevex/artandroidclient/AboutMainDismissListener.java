/*
 * Dialog button handler holding an Activity_AboutMain: a press on any button, whatever its which
 * value, dismisses the dialog and does nothing else.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

final class AboutMainDismissListener implements DialogInterface.OnClickListener {
    AboutMainDismissListener(Activity_AboutMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final Activity_AboutMain activity;
}
