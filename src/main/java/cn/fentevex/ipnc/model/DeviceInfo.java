/*
 * Holds the parameters of cloud requests about a device, such as bind, unbind, share and position
 * upload; extra changes its meaning from one request to another.
 */
package cn.fentevex.ipnc.model;

/**
 * 设备绑定、解绑、共享、上传位置等云端请求的参数
 */
public final class DeviceInfo {
    /** 共享给他人时，设备绑定者的手机号 */
    public String bindPhoneNumber;
    public String phoneNumber;
    /** 附加参数：手机密码(上传位置)或Zigbee ID(Zigbee共享) */
    public String extra;
    /** 设备ID(ipncid) */
    public String ipncId;
    public int value;
    public double longitude;
    public double latitude;

    /**
     * The seven arguments go into the fields in the same order; the coordinates are doubles and
     * value is an int.
     */
    public DeviceInfo(String bindPhoneNumber, String phoneNumber, String extra, String ipncId, int value,
                      double longitude, double latitude) {
        this.bindPhoneNumber = bindPhoneNumber;
        this.phoneNumber = phoneNumber;
        this.extra = extra;
        this.ipncId = ipncId;
        this.value = value;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
