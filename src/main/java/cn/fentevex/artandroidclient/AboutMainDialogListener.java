/*
 * Dialog button handler for the about screen: it closes the dialog and then starts the APK
 * download through the activity's updateChecker.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

final class AboutMainDialogListener implements DialogInterface.OnClickListener {
    final Activity_AboutMain activity;

    AboutMainDialogListener(Activity_AboutMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 关闭对话框
        dialog.dismiss();

        // The which argument is never checked, so every button that uses this listener starts the
        // download.
        this.activity.updateChecker.downloadApk();
    }
}
