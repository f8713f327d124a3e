/*
 * Stores one DeviceAddInfo as nine string entries in the private "DeviceDetailInfo" preferences
 * file and reads it back; each save overwrites the previous one, so only one record is kept.
 */
package cn.fentevex.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.fentevex.model.DeviceAddInfo;

public final class AddInfoPrefs {
	private SharedPreferences prefs;
	/**
	 * Created once in the constructor and reused by every save.
	 */
	private SharedPreferences.Editor editor;

	public AddInfoPrefs(Context context) {
		prefs = context.getSharedPreferences("DeviceDetailInfo",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public final boolean SaveAddInfo(DeviceAddInfo info) {
		editor.putString("customName", info.customName);
		editor.putString("CameraID", info.cameraId);
		editor.putString("camUser", info.camUser);
		editor.putString("camPwd", info.camPwd);
		editor.putString("channel", info.channel);
		editor.putString("IsAdmin", info.isAdmin);
		editor.putString("QR_PhoneNumber", info.qrPhoneNumber);
		editor.putString("Ap_WiFiName", info.apWifiName);
		editor.putString("Ap_WiFiPwd", info.apWifiPwd);
		// commit writes synchronously and returns whether it succeeded; the key strings here must
		// stay identical to those in ReadAddInfo.
		return editor.commit();
	}

	/**
	 * Always returns a new object; any key never saved reads as null, e.g. before the first
	 * SaveAddInfo every field is null.
	 */
	public final DeviceAddInfo ReadAddInfo() {
		DeviceAddInfo r = new DeviceAddInfo();
		r.customName = prefs.getString("customName", null);
		r.cameraId = prefs.getString("CameraID", null);
		r.camUser = prefs.getString("camUser", null);
		r.camPwd = prefs.getString("camPwd", null);
		r.channel = prefs.getString("channel", null);
		r.isAdmin = prefs.getString("IsAdmin", null);
		r.qrPhoneNumber = prefs.getString("QR_PhoneNumber", null);
		r.apWifiName = prefs.getString("Ap_WiFiName", null);
		r.apWifiPwd = prefs.getString("Ap_WiFiPwd", null);
		return r;
	}
}
