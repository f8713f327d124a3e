/*
 * Reacts to the system's download-complete broadcast for the download that
 * UpdateManager.downloadApk enqueued. It matches the broadcast's id against the "downloadId" value
 * stored in manager.prefs and then queries DownloadManager for that download's status. On success
 * it sends message 2, so UpdateHandler unregisters this receiver and opens the installer.
 */
package cn.fentevex.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import cn.fentevex.ipnc.util.Logger;

final class DownloadReceiver extends BroadcastReceiver {
	
	final UpdateManager manager;
		
	DownloadReceiver(UpdateManager um) {
		manager = um;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.info("intent", ""+intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0), false);
		// Broadcasts for other downloads are ignored.
		if (manager.prefs.getLong("downloadId", 0) == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)) {
			DownloadManager.Query  query = new DownloadManager.Query();
			query.setFilterById(manager.prefs.getLong("downloadId", 0));
			Cursor c = manager.downloadManager.query(query);
			// An empty cursor, such as for a download that has already been removed, does nothing.
			if (c.moveToFirst()) {
				int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				switch (status) {
				// Paused, pending and running states are only logged, and the receiver stays
				// registered for a later broadcast.
				case DownloadManager.STATUS_PAUSED:
					Logger.info("down", "STATUS_PAUSED", false);
				case DownloadManager.STATUS_PENDING:
					Logger.info("down", "STATUS_PENDING", false);
				case DownloadManager.STATUS_RUNNING:
					Logger.info("down", "STATUS_RUNNING", false);
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					Logger.info("down", "下载完成", false);
					manager.handler.sendEmptyMessage(2);
					break;
				case DownloadManager.STATUS_FAILED:
					Logger.info("down", "STATUS_FAILED", false);
					// A failed download is removed from DownloadManager, and every value in the
					// "apkId" preferences is cleared, which drops the stored id; the receiver
					// stays registered.
					manager.downloadManager.remove(manager.prefs.getLong("downloadId", 0));
					manager.prefs.edit().clear().commit();
					break;
				}
			}
		}
	}
}
