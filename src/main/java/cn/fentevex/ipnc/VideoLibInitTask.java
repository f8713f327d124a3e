/*
 * AsyncTask that checks Vitamio initialization for the activity off the UI thread, then reports
 * back on the UI thread. The callback fires only when the check returns true; on false nothing is
 * reported, so the caller gets no completion signal.
 */
package cn.fentevex.ipnc;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.vov.vitamio.Vitamio;

final class VideoLibInitTask extends AsyncTask {
    private Activity activity;
    private InitLibCallback callback;

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return Boolean.valueOf(Vitamio.isInitialized(this.activity));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // A false result ends silently; only true reaches the callback.
        if (((Boolean) obj).booleanValue()) {
            Log.i("InitLibsAsyncTask", "----视频库初始化完成");
            this.callback.InitLibCompletion();
        }
    }

    @Override
    protected final void onPreExecute() {
    }

    VideoLibInitTask(Activity activity, InitLibCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
