/*
 * Holds a Zigbee id, an open flag, a device id and a save path, with a map-style text form.
 */
package cn.fentevex.ipnc.model;

import java.util.HashMap;

public final class ZigbeeRecord {
    public String zigbeeId;
    public boolean isOpen;
    public String deviceId;
    public String savePath;

    public ZigbeeRecord(String zigbeeId, boolean isOpen, String deviceId, String savePath) {
        this.zigbeeId = zigbeeId;
        this.isOpen = isOpen;
        this.deviceId = deviceId;
        this.savePath = savePath;
    }

    @Override
    public final String toString() {
        // A new HashMap is built on each call, so the key order in the output follows hash order
        // rather than insertion order, and the keys are the labels given here.
        HashMap<String, String> map = new HashMap<>();
        map.put("mZigbeeID", zigbeeId);
        map.put("IsOpen", String.valueOf(isOpen));
        map.put("ID", deviceId);
        map.put("savepath", savePath);
        return map.toString();
    }

}
