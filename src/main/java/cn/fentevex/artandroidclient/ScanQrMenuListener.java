/*
 * Handles the scan screen's add menu. It either starts the handle-add camera screen or starts the
 * Zigbee modify screen in add mode. Its two QR-file entries open the screen's image chooser.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

final class ScanQrMenuListener implements PopupMenu.OnMenuItemClickListener {

	final Activity_ScanQR scanQr;

	ScanQrMenuListener(Activity_ScanQR sq) {
		this.scanQr = sq;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_submenu_add_handle: {
				Intent intent = new Intent(this.scanQr, Activity_CameraOfAddNew.class);
				this.scanQr.startActivity(intent);
				break;
			}
			case R.id.action_submenu_add_zigbee_direct: {
				// The mode travels in a static field, not an intent extra, so it is set before the
				// activity starts.
				Activity_ZigbeeDeviceModify.mode = ModifyMode.ADD;
				Intent intent = new Intent(this.scanQr, Activity_ZigbeeDeviceModify.class);
				// The Zigbee screen is started for a result under request code 500.
				this.scanQr.startActivityForResult(intent, 500);
				break;
			}
			case R.id.action_submenu_add_qrfile:
				this.scanQr.openImageChooser();
				break;
			// Both QR-file entries share the same image chooser call.
			case R.id.action_submenu_add_zigbee_qrfile:
				this.scanQr.openImageChooser();
				break;
		}
		// True is returned for every item, unknown ids included, so each click counts as handled.
		return true;
	}
}
