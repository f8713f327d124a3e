/*
 * File filter that accepts only files whose names end in .png or .jpg, ignoring letter case.
 */
package cn.fentevex.artandroidclient;

import java.io.File;
import java.io.FileFilter;

final class AlarmPictureFileFilter implements FileFilter {
    AlarmPictureFileFilter(Activity_LookAlarmPicture activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        String fileName = file.getName();
        // Upper-casing lets one test cover every letter case, so photo.Jpg becomes PHOTO.JPG and
        // passes, while photo.jpeg is rejected.
        fileName = fileName.toUpperCase();

        if (fileName.endsWith(".PNG")) {//只获取png图片
            return true;
        } else if (fileName.endsWith(".JPG")) {//只获取jpg图片
            return true;
        }

        return false;
    }

    final Activity_LookAlarmPicture activity;
}
