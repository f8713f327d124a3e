/*
 * Closes the protocol screen on any click this listener receives.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class UserRegisterProtocolClickListener
		implements View.OnClickListener {

	final Activity_UserRegisterProtocol userRegisterProtocol;

	UserRegisterProtocolClickListener(Activity_UserRegisterProtocol urp) {
		this.userRegisterProtocol = urp;
	}

	@Override
	public final void onClick(View view) {
		this.userRegisterProtocol.finish();
	}
}
