package cn.fentevex.model;

/**
 * Data of a camera being added (QR scan or add form), kept in the "DeviceDetailInfo" prefs by
 * AddInfoPrefs.
 */
public class DeviceAddInfo {
	public String customName;
	public String cameraId;
	public String camUser;
	public String camPwd;
	public String channel;
	public String isAdmin;
	public String qrPhoneNumber;
	public String apWifiName;
	public String apWifiPwd;

	/**
	 * An empty form for filling in field by field, e.g. when read back from prefs.
	 */
	public DeviceAddInfo() {
	}

	/**
	 * Nine strings in a fixed order. isAdmin is text, not a boolean.
	 */
	public DeviceAddInfo(String customName, String cameraId, String camUser, String camPwd, String channel,
			String isAdmin, String qrPhoneNumber, String apWifiName, String apWifiPwd) {
		this.customName = customName;
		this.cameraId = cameraId;
		this.camUser = camUser;
		this.camPwd = camPwd;
		this.channel = channel;
		this.isAdmin = isAdmin;
		this.qrPhoneNumber = qrPhoneNumber;
		this.apWifiName = apWifiName;
		this.apWifiPwd = apWifiPwd;
	}
}
