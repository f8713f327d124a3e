/*
 * Describes a device to add, built either for LAN access (name, port, address) or WAN access
 * (channel, index, password).
 */
package cn.fentevex.ipnc.model;

/**
 * 添加设备实体类
 */
public final class DeviceInfo2 {
    /** 设备名称 */
    public String name;
    /** 端口 */
    public int port;
    /** ip地址或wanId(如果采用外网连接) */
    public String address;
    /** 上一次ip地址或wanId */
    public static String lastAddress;
    /** 密码 */
    public String password;
    public int channel;
    public int index;

    /** 内网连接 */
    public DeviceInfo2(String name, int port, String address) {
        this.name = name;
        this.port = port;
        this.address = address;
        // Static and shared by all instances: every LAN constructor call overwrites it, and the
        // WAN constructor leaves it unchanged.
        lastAddress = address;
    }

    /** 外网连接 */
    public DeviceInfo2(int channel, int index, String password) {
        this.password = password;
        this.channel = channel;
        this.index = index;
    }

}
