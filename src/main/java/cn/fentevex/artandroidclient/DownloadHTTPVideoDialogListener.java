package cn.fentevex.artandroidclient;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.fentevex.ipnc.model.AlarmRecord;

import java.io.File;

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
            // the first downloaded (still selected) file, saved under its name in the record folder
            String played = activity.recordPath;
            for (AlarmRecord record : activity.fileList) {
                if (record.selected) {
                    played = activity.recordPath + "/" + record.name;
                    break;
                }
            }
            intentVideo.setDataAndType(Uri.fromFile(new File(played)), "video/*");
            activity.startActivity(intentVideo);
        } catch (Exception e) {
            // Any failure, such as startActivity finding no app for the intent, is caught here and
            // reported by a toast instead of ending the screen.
            e.printStackTrace();
            Toast.makeText(activity, "请安装视频播放器", Toast.LENGTH_SHORT).show();
        }
    }

    final Activity_DownloadHTTP activity;
}
