/*
 * Gathers everything needed to log into one device by LAN, WAN or cloud server: addresses, ports
 * and alarm ports for each route, the serial, the credentials and firmware text. The "1" flags
 * choose the route, and six extra text fields start at fixed defaults because the constructor does
 * not set them.
 */
package cn.fentevex.ipnc.model;

/**
 * 设备的登录及在线信息(本地、外网、云服务器地址与端口等)
 */
public final class DeviceConfig {
    /** 设备在本地数据库中的ID */
    public String deviceId;
    /** "1" 通过云服务器(外网)登录 */
    public String cloudMode;
    /** 局域网地址 */
    public String localIp;
    /** 局域网端口 */
    public String localPort;
    /** 局域网报警端口 */
    public String alarmPort;
    /** 设备序列号(ipncid) */
    public String serial;
    /** "1" 使用外网地址 */
    public String remoteActive;
    /** 外网地址 */
    public String remoteIp;
    /** 外网端口 */
    public String remotePort;
    /** 外网报警端口 */
    public String remoteAlarmPort;
    /** "1" 经云服务器验证在线，经服务器转发 */
    public String serverFlag;
    /** 云服务器地址 */
    public String serverAddress;
    /** 云服务器端口 */
    public String serverPort;
    /** 云服务器报警端口 */
    public String altAlarmPort;
    /** 用户名 */
    public String userName;
    /** 密码 */
    public String password;
    /** 设备固件信息(client.php 的最后一项) */
    public String ipcSerial;

    /**
     * These six fields get no constructor arguments, so each new object starts with "" or "0" here
     * until a caller assigns it.
     */
    public String wanName = "";
    public String ipcVersion = "";
    public String softwareVersion = "";
    public String alarmMode = "0";
    public String versionMode = "0";
    public String portMode = "0";

    /**
     * All 17 arguments are strings taken in field order; since many are adjacent strings, passing
     * two in the wrong order compiles without error.
     */
    public DeviceConfig(String deviceId, String cloudMode, String localIp, String localPort, String alarmPort,
                        String serial, String remoteActive, String remoteIp, String remotePort, String remoteAlarmPort,
                        String serverFlag, String serverAddress, String serverPort, String altAlarmPort,
                        String userName, String password, String ipcSerial) {
        this.deviceId = deviceId;
        this.cloudMode = cloudMode;
        this.localIp = localIp;
        this.localPort = localPort;
        this.alarmPort = alarmPort;
        this.serial = serial;
        this.remoteActive = remoteActive;
        this.remoteIp = remoteIp;
        this.remotePort = remotePort;
        this.remoteAlarmPort = remoteAlarmPort;
        this.serverFlag = serverFlag;
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        this.altAlarmPort = altAlarmPort;
        this.userName = userName;
        this.password = password;
        this.ipcSerial = ipcSerial;
    }

    @Override
    public final String toString() {
        // Prints only the routing fields; the alarm ports, user name, password, ipcSerial and the
        // six defaulted fields are left out, which keeps the credentials out of logs.
        return "{deviceId=" + deviceId + ",cloudMode=" + cloudMode + ",localIp=" + localIp + ",localPort=" + localPort
                + ",serial=" + serial + ",remoteActive=" + remoteActive + ",remoteIp=" + remoteIp + ",remotePort=" + remotePort
                + ",serverFlag=" + serverFlag + ",serverAddress=" + serverAddress + ",serverPort=" + serverPort + "}";
    }
}
