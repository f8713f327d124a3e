/*
 * Delivers search and change-IP results on the handler's thread: message 100 carries the search
 * result in obj, and message 101 carries the code in arg1.
 */
package cn.fentevex.ipnc;

import android.os.Handler;
import android.os.Message;

final class SearchHandler extends Handler {
	final DeviceSearcher owner;

	SearchHandler(DeviceSearcher search) {
		owner = search;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			owner.notifySearchResult(msg.obj);
			break;
		case 101:
			owner.notifyChangeIpResult(msg.arg1, msg.obj);
			break;
		}
	}
}
