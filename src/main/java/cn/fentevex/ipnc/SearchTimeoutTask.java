/*
 * At the deadline, closes the receive socket to unblock the reply loop and clears searching to
 * stop retries.
 */
package cn.fentevex.ipnc;

import java.util.TimerTask;

final class SearchTimeoutTask extends TimerTask {
	final DeviceSearcher owner;

	SearchTimeoutTask(DeviceSearcher owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.searching) {
			owner.closeReceiveSocket();
			owner.searching = false;
		}
	}
}
