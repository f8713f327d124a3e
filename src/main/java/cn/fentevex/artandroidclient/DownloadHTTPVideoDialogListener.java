package cn.fentevex.artandroidclient;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Dismisses the dialog and opens the downloaded recording in an external video player.
 */
final class DownloadHTTPVideoDialogListener implements DialogInterface.OnClickListener {
    DownloadHTTPVideoDialogListener(Activity_DownloadHTTP activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // 打开视频文件
        try {
            Intent intentVideo = new Intent("android.intent.action.VIEW");
            // The MIME type string is passed exactly as written, trailing space included.
            intentVideo.setDataAndType(Uri.parse(activity.recordPath), "video/* ");
            activity.startActivity(intentVideo);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "请安装视频播放器", Toast.LENGTH_SHORT).show();
        }
    }

    final Activity_DownloadHTTP activity;
}
