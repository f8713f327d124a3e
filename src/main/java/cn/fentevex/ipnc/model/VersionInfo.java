/*
 * Holds a device's kernel, BIOS and software version strings as the device reported them.
 */
package cn.fentevex.ipnc.model;

/**
 * 设备版本信息
 */
public final class VersionInfo {
    /** 内核版本 */
    public String kernelVersion;
    /** BIOS版本 */
    public String biosVersion;
    /** 软件版本 */
    public String softwareVersion;

    public VersionInfo(String kernelVersion, String biosVersion, String softwareVersion) {
        this.kernelVersion = kernelVersion;
        this.biosVersion = biosVersion;
        this.softwareVersion = softwareVersion;
    }
}
