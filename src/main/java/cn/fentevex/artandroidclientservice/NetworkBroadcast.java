/*
 * Works out which network is connected when a broadcast arrives and stores the result in
 * ReceiveMsgService.networkType. Wi-Fi is checked before mobile. On Wi-Fi, a non-null gateway from
 * WifiDhcpHelper means an access-point link and becomes MainActivity.defaultIp; otherwise the link
 * counts as plain Wi-Fi. If ReceiveMsgService.wifiConnected is set, a follow-up broadcast carries
 * 81 for the access point or 82 for Wi-Fi. With neither network connected, the type becomes NONE
 * and every device is marked offline.
 */
package cn.fentevex.artandroidclientservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.ipnc.util.Logger;
import cn.fentevex.wifi.WifiDhcpHelper;

public class NetworkBroadcast extends BroadcastReceiver {
final ReceiveMsgService service;

    public NetworkBroadcast(ReceiveMsgService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The connectivity service is fetched through the owning service, not through the context
        // given to onReceive.
        ConnectivityManager connectivityManager = (ConnectivityManager) service
        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // a phone without one of the two networks has no NetworkInfo for it
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State wifiInfo = wifi != null ? wifi.getState() : null;
        NetworkInfo.State mobileInfo = mobile != null ? mobile.getState() : null;
        // Because Wi-Fi is tested first, a phone with both Wi-Fi and mobile connected is recorded
        // as AP or WIFI, never MOBILE.
        if (wifiInfo != null && NetworkInfo.State.CONNECTED == wifiInfo) {
            String gatewayIp = WifiDhcpHelper
                    .ApConnectedgetway(service.getApplicationContext());
            // A null gateway means no access point was found, so the link is recorded as plain
            // Wi-Fi.
            if (gatewayIp != null) {
                MainActivity.defaultIp = gatewayIp;
                ReceiveMsgService.networkType = NetworkState.AP;
                Logger.info("ReceiveMsgService", "Ap网络连接成功", false);
                if (ReceiveMsgService.wifiConnected) {
                    Intent i = new Intent(
                            "android.provider.Telephony.MSG_ACTION_SERVICE_WIFICONNCET");
                    i.putExtra(
                            "MSG_CMD_SERVICE_WIFICONNCET",
                            81);
                    service.sendBroadcast(i);
                }
            } else {
                ReceiveMsgService.networkType = NetworkState.WIFI;
                Logger.info("ReceiveMsgService", "wifi网络连接成功", false);
                if (ReceiveMsgService.wifiConnected) {
                    Intent i = new Intent(
                            "android.provider.Telephony.MSG_ACTION_SERVICE_WIFICONNCET");
                    i.putExtra(
                            "MSG_CMD_SERVICE_WIFICONNCET",
                            82);
                    service.sendBroadcast(i);
                }
            }
        } else if (mobileInfo != null && NetworkInfo.State.CONNECTED == mobileInfo){
            Logger.info("ReceiveMsgService", "----手机网络连接成功  ",
            false);
            ReceiveMsgService.networkType = NetworkState.MOBILE;
        } else {
            Logger.info("ReceiveMsgService", "----网络断开",
            false);
            // Any state other than CONNECTED lands here, including CONNECTING, so devices are
            // marked offline even while a network is still coming up.
            ReceiveMsgService.networkType = NetworkState.NONE;
            ReceiveMsgService.markAllDevicesOffline(service);
        }
    }
}
