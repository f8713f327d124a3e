package cn.fentevex.model;

/** One row of the Zigbee_info table (DeviceDbHelper); type is the sub-device type, not stored. */
public class ZigbeeInfo {
	public String id;
	public String camwanID;
	public String customName;
	public String zigbeeID;
	public String zigbeeSmartModel;
	public String zigbeeOpenShare;
	public int type;

	public ZigbeeInfo() {
	}

	/** Default name of a sub-device of the given type (the types SubDeviceAdapter draws). */
	public String getZigbeeName(int type) {
		// Reads the argument, not the type field. Types other than 2 to 9, including 0 and 1, get
		// the generic name.
		switch (type) {
		case 2:
			return "智能插座";
		case 3:
			return "红外探测器";
		case 4:
			return "湿度传感器";
		case 5:
			return "门磁";
		case 6:
			return "智能门锁";
		case 7:
			return "烟雾报警器";
		case 8:
			return "机械手";
		case 9:
			return "震动传感器";
		default:
			return "智能设备";
		}
	}
}
