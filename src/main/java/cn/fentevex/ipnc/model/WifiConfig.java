/*
 * Holds the settings for joining a Wi-Fi hotspot: security type, SSID and password, wan id, and
 * either DHCP or a static address, mask and gateway.
 */
package cn.fentevex.ipnc.model;

/**
 * 连接wi-fi热点的id,密码,ip
 */
public final class WifiConfig {
    /** wifi类型 */
    public WifiType wifiType;
    /** wifi账号 */
    public String wifiSsid;
    /** wifi密码 */
    public String wifiPassword;
    /** 无线连接的wan id */
    public String wanId;
    /** 修改网络ip(false) */
    public boolean useDhcp;
    /** 静态ip */
    public String fixedIp;
    /** 子网掩码 */
    public String fixedMask;
    /** 网关 */
    public String fixedGateway;


    /**
     * Takes useDhcp last, after the static address fields, unlike the field order.
     */
    public WifiConfig(WifiType wifiType, String wifiSsid, String wifiPassword, String wanId, String fixedIp, String fixedMask, String fixedGateway, boolean useDhcp) {
        this.wifiType = wifiType;
        this.wifiSsid = wifiSsid;
        this.wifiPassword = wifiPassword;
        this.wanId = wanId;
        this.fixedIp = fixedIp;
        this.fixedMask = fixedMask;
        this.fixedGateway = fixedGateway;
        this.useDhcp = useDhcp;
    }


    @Override
    public final String toString() {
        // The keys are fixed labels spelled as written here rather than after the fields, so
        // anything parsing this text must match them exactly.
        return "{wifiType=" + wifiType + ",wifiSSid=" + wifiSsid + ",wifiPassword=" + wifiPassword + ",IsUseDhcp=" + useDhcp + ",wanID=" + wanId + ",FixedIP=" + fixedIp + ",FixedMask=" + fixedMask + ",FixedGetway=" + fixedGateway + "}";
    }

}
