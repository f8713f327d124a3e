/*
 * Stand-in for Baidu's location SDK (com.baidu.lbsyun:BaiduMapSDK_Location, served only as AARs with
 * native libraries). Not the real library: the listener interface that LocationClient calls.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
