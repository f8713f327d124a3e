/*
 * Logs informational messages either to Android's log or, with toFile set, to a timestamped file
 * under external storage that System.out is redirected to on first use. initFileOutput sets up
 * both that file and the date format that info uses to stamp each file entry.
 */
package cn.fentevex.ipnc.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日记记录器
 */
public final class Logger {

    public static boolean enabled = false;
    private static boolean useAndroidLog = false;
    private static SimpleDateFormat dateFormat = null;
    private static String tag = "Loger";

    public static int info(String logTag, String message,
                           boolean toFile) {

        if (useAndroidLog)
            return Log.i(logTag, message);
        // Both the Log.i branch and the file branch wait on this setup: if the directory or file
        // can't be created, enabled stays false, the message is dropped, 0 is returned, and the
        // next call tries again.
        if (Logger.enabled == false) {
            if (initFileOutput()) {
                Logger.enabled = true;
            } else {
                Logger.enabled = false;
            }
        }

        if (Logger.enabled) {
            if (toFile) {
                System.out.println(dateFormat.format(new Date(System
                        .currentTimeMillis()))
                        + ":" + logTag + "\n" + message);

            } else {
                // Returns the result of Log.i, while the file branch falls through to 0.
                return Log.i(logTag, message);
            }
        }
        return 0;

    }

    private static boolean initFileOutput() {
        boolean ret = false;
        try {
            String path = Environment.getExternalStorageDirectory().getPath()
                    + "/ART/Loger";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String fileName = path + "/Out_"
                    + dateFormat.format(new Date(System.currentTimeMillis()))
                    + ".txt";
            file = new File(fileName);

            if (!file.exists()) {
                file.createNewFile();
            }

            // Redirects System.out for the whole process, not only for this class.
            System.setOut(new PrintStream(file));
            ret = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

}
