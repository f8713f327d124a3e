/*
 * Holds what is needed to reach one online device: its ID, host, port, credentials and whether the
 * connection goes through the cloud server.
 */
package cn.fentevex.ipnc.model;

/**
 * 设备在线连接信息(设备ID、地址、端口、用户名、密码、是否经云服务器)
 */
public final class ConnectInfo {
    /** 设备ID(回调时作为标识返回) */
    public String deviceId;
    /** 连接地址 */
    public String host;
    /** 连接端口 */
    public String port;
    /** 用户名 */
    public String userName;
    /** 密码 */
    public String password;
    /** "1" 经云服务器转发, "0" 直连 */
    public String isCloud;

    public ConnectInfo(String deviceId, String host, String port, String userName, String password, String isCloud) {
        this.deviceId = deviceId;
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.isCloud = isCloud;
    }

    @Override
    public final String toString() {
        // Leaves out the password, so the text can be logged without exposing it.
        return "{deviceId=" + deviceId + ",host=" + host + ",port=" + port + ",userName=" + userName + ",isCloud=" + isCloud + "}";
    }
}
