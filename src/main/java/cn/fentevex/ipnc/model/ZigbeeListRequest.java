/*
 * Holds the device ID and phone number sent when the Zigbee list is fetched from the server.
 */
package cn.fentevex.ipnc.model;

/**
 * 从服务器获取Zigbee列表的请求参数
 */
public final class ZigbeeListRequest {
    public String ipncId;
    public String phoneNumber;

    public ZigbeeListRequest(String ipncId, String phoneNumber) {
        this.ipncId = ipncId;
        this.phoneNumber = phoneNumber;
    }
}
