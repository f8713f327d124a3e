package cn.fentevex.model;

/**
 * One row of the Device_info table (DeviceDbHelper). Fields left null are not written, so the
 * column keeps its stored value or its default.
 */
public class DeviceInfo {
	public String id;
	public String customName;
	public String isPublic;
	public String lanIP;
	public String lanPort;
	public String cameraID;
	public String camUser;
	public String camPwd;
	public String channel;
	public String isSmartModel;
	public String isReceivePicture;
	public String receivePictureStartTime;
	public String receivePictureEndTime;
	public String isUseCustomSound;
	public String customSoundPosition;
	public String fsvernum;

	/**
	 * Every field starts null, so per the class rule a fresh object written as is changes no
	 * column. Flags such as isPublic are strings.
	 */
	public DeviceInfo() {
	}

	@Override
	public String toString() {
		// camPwd is left out of the text.
		return "DeviceInfo [id=" + id + ", customName=" + customName + ", isPublic=" + isPublic + ", lanIP=" + lanIP
				+ ", lanPort=" + lanPort + ", cameraID=" + cameraID + ", camUser=" + camUser + ", channel=" + channel
				+ ", isSmartModel=" + isSmartModel + ", isReceivePicture=" + isReceivePicture
				+ ", receivePictureStartTime=" + receivePictureStartTime + ", receivePictureEndTime="
				+ receivePictureEndTime + ", isUseCustomSound=" + isUseCustomSound + ", customSoundPosition="
				+ customSoundPosition + ", fsvernum=" + fsvernum + "]";
	}
}
