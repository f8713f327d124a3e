package cn.fentevex.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One Zigbee sub-device of a camera. Map keys: _ID camwanID customName zigbeeID IsOnlie currentValue
 * currentType zigbeeOpenShare zigbeeSmartModel.
 */
public class ZigbeeDeviceInfo {
	public HashMap<String, String> properties;
	public ArrayList<Object> rfDevices;

	/**
	 * Both are stored by reference. Keys are spelled as listed above, including IsOnlie.
	 */
	public ZigbeeDeviceInfo(HashMap<String, String> properties, ArrayList<Object> rfDevices) {
		this.properties = properties;
		this.rfDevices = rfDevices;
	}
}
