/*
 * On message 100, forwards the result fields UserApiClient stored beforehand to its login
 * listener, on this handler's thread.
 */
package cn.fentevex.ipnc;

import android.os.Handler;
import android.os.Message;

final class ApiHandler extends Handler {
	final UserApiClient owner;

	ApiHandler(UserApiClient api) {
		owner = api;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 100) {
			owner.notifyLoginListener(
					owner.userId, owner.requestType, owner.resultCode, owner.resultData);
		}
	}
}
