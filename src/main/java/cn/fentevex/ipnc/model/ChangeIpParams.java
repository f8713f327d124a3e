/*
 * Carries the values for changing a device's network settings: address, mask, gateway, DNS, MAC,
 * the DHCP flag and the device's number and name.
 */
package cn.fentevex.ipnc.model;

/**
 * 修改设备网络IP的参数
 */
public final class ChangeIpParams {
    public String ipAddress;
    public String netMask;
    public String gateway;
    public String dns;
    public String mac;
    public boolean dhcp;
    public String deviceNumber;
    public String deviceName;

    public ChangeIpParams(String ipAddress, String netMask, String gateway, String dns, String mac, boolean dhcp,
                          String deviceNumber, String deviceName) {
        this.ipAddress = ipAddress;
        this.netMask = netMask;
        this.gateway = gateway;
        this.dns = dns;
        this.mac = mac;
        this.dhcp = dhcp;
        this.deviceNumber = deviceNumber;
        this.deviceName = deviceName;
    }

    /** 复制一份参数 */
    public ChangeIpParams(ChangeIpParams other) {
        // Copies every field by value; the strings are shared but immutable, so reassigning a
        // field on one copy leaves the other as it was, and a null argument throws
        // NullPointerException.
        this(other.ipAddress, other.netMask, other.gateway, other.dns, other.mac, other.dhcp, other.deviceNumber,
                other.deviceName);
    }
}
