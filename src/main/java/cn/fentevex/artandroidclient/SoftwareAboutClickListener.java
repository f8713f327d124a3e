/*
 * Closes the about screen on any click this listener receives, whichever view was tapped.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class SoftwareAboutClickListener implements View.OnClickListener {

	final Activity_SoftwareAbout softwareAbout;

	SoftwareAboutClickListener(Activity_SoftwareAbout sa) {
		this.softwareAbout = sa;
	}

	@Override
	public final void onClick(View view) {
		this.softwareAbout.finish();
	}
}
