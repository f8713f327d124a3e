/*
 * Describes one Zigbee sub-device: ID, name, share and online flags, type and current value. The
 * constructor converts the ID and type, so the stored types differ from the argument types.
 */
package cn.fentevex.ipnc.model;

import cn.fentevex.ipnc.util.CommonUtils;

/**
 * Zigbee子设备
 */
public final class ZigbeeDevice {
    public String zigbeeId;
    public String name;
    /** 是否管理员(可共享) */
    public boolean share;
    public boolean online;
    public int type;
    public String value;

    public ZigbeeDevice(int zigbeeId, String name, boolean share, boolean online, String type, String value) {
        // The ID arrives as an int and is stored as decimal text, so 12 becomes "12".
        this.zigbeeId = String.valueOf(zigbeeId);
        this.name = name;
        this.share = share;
        this.online = online;
        // The type arrives as text and is converted to an int by CommonUtils.GetIntValue.
        this.type = CommonUtils.GetIntValue(type);
        this.value = value;
    }
}
