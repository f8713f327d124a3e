/*
 * Writes exception stack traces to a timestamped file under external storage by redirecting
 * System.err the first time an exception is reported. setErrLogOutput creates the file and the
 * shared date format, and OutputException relies on that having succeeded before it prints.
 */
package cn.fentevex.ipnc.util;

import android.os.Environment;

import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 异常记录器
 */
public final class ErrorLogger {
    private static boolean printStack = false;
    private static String tag = "SDKException";
    private static SimpleDateFormat dateFormat = null;
    public static boolean enabled = false;

    // 简化异常信息的输出
    public static void OutputException(Exception e) {
        if (printStack) {
            e.printStackTrace();
        } else {
            // If the redirection fails, enabled stays false and the next call tries again, so
            // nothing is printed until a file can be opened.
            if (!enabled) { // 没有创建Log文件
                if (setErrLogOutput()) {
                    enabled = true;
                } else {
                    enabled = false;
                }
            }
            if (enabled) {
                System.err.println(dateFormat.format(new Date(System
                        .currentTimeMillis())));

                e.printStackTrace();
            }
        }
    }

    // 异常日志文件
    public static boolean setErrLogOutput() {
        boolean ret = false;
        try {
            String path = Environment.getExternalStorageDirectory().getPath()
                    + "/ART/SDKLog";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Also used by OutputException to stamp each entry, so it is set before enabled can
            // turn true.
            dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

            String fileName = path + "/Err_"
                    + dateFormat.format(new Date(System.currentTimeMillis()))
                    + ".txt";

            file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // From here on, everything written to System.err in the process goes to this file, not
            // only this class's output.
            System.setErr(new PrintStream(file));
            ret = true;
        } catch (Exception ignored) {
        }
        return ret;
    }

}
