/*
 * Holds the values used to log into a device: its local ID, cloud flag, LAN host and port, serial
 * and credentials. These are seven of the values DeviceConfig also carries, though here the LAN
 * address field is named localHost.
 */
package cn.fentevex.ipnc.model;

/**
 * 登录设备的用户信息
 */
public final class LoginParams {
    /** 设备在本地数据库中的ID */
    public String deviceId;
    /** "1" 通过云服务器(外网)登录 */
    public String cloudMode;
    /** 局域网地址 */
    public String localHost;
    /** 局域网端口 */
    public String localPort;
    /** 设备序列号(ipncid) */
    public String serial;
    /** 用户名 */
    public String userName;
    /** 密码 */
    public String password;

    /**
     * Stores the seven strings in field order without checking them.
     */
    public LoginParams(String deviceId, String cloudMode, String localHost, String localPort, String serial, String userName, String password) {
        this.deviceId = deviceId;
        this.cloudMode = cloudMode;
        this.localHost = localHost;
        this.localPort = localPort;
        this.serial = serial;
        this.userName = userName;
        this.password = password;
    }
}
