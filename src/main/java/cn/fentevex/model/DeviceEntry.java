package cn.fentevex.model;

import android.app.Notification;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

import cn.fentevex.ipnc.IpncSdk;

/**
 * One camera in MainActivity.cameraList: its attribute map (keys as DeviceRegistry.buildDeviceEntry
 * writes them), its SDK session, last picture, notification and Zigbee sub-devices.
 */
public class DeviceEntry {
	public HashMap<String, String> info;
	public IpncSdk sdk;
	public Bitmap bitmap;
	public Notification notification;
	public ArrayList<ZigbeeDeviceInfo> zigbeeList;

	/**
	 * Stores references, not copies. Changes to info or zigbeeList through this entry are seen by
	 * every holder of the same objects.
	 */
	public DeviceEntry(HashMap<String, String> info, IpncSdk sdk, Bitmap bitmap, Notification notification,
			ArrayList<ZigbeeDeviceInfo> zigbeeList) {
		this.info = info;
		this.sdk = sdk;
		this.bitmap = bitmap;
		this.notification = notification;
		this.zigbeeList = zigbeeList;
	}
}
