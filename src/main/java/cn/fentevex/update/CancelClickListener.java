/*
 * Cancel button handler for the legacy download dialog: it closes the dialog and raises the flag
 * that ends DownloadThread's copy loop.
 */
package cn.fentevex.update;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	
	final UpdateManager manager;
	
	CancelClickListener(UpdateManager um) {
		manager = um;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.downloadCancelled = true;
	}
}
