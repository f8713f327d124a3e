/*
 * Pairs a Zigbee sub-device ID with the value to send to it, both as text.
 */
package cn.fentevex.ipnc.model;

/**
 * Zigbee子设备控制参数
 */
public final class DeviceParam {
    public String zigbeeId;
    public String value;

    public DeviceParam(String zigbeeId, String value) {
        this.zigbeeId = zigbeeId;
        this.value = value;
    }
}
