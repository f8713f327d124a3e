/*
 * Stand-in for Tencent Bugly's BuglyLog (com.tencent.bugly:crashreport, served only as an AAR).
 * Not the real library: it only writes to the Android log.
 */
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
