/*
 * Password dialog callback that joins the Wi-Fi network selected in Activity_ConnectWiFi. It
 * reuses a saved configuration for that SSID if there is one, otherwise builds one from the
 * entered password, then passes it to WifiAdmin.addNetwork and shows a waiting toast.
 */
package cn.fentevex.artandroidclient;

import android.net.wifi.WifiConfiguration;
import android.widget.Toast;

import cn.fentevex.dialog.PasswordListener;
import cn.fentevex.wifi.WifiAdmin;

final class ConnectWiFiCallback implements PasswordListener {
    ConnectWiFiCallback(Activity_ConnectWiFi act) {
        this.activity = act;
    }

    @Override
    public void onExecuteTask(String password) {
        WifiConfiguration wifiConfig = null;
        WifiAdmin wifiAdmin = new WifiAdmin(activity);

        //从中选中一个作为待连接的wifi
        wifiConfig = wifiAdmin.IsExsits(activity.selectedSsid);
        // Only a new configuration gets the typed password; an existing entry is added as it is.
        if (wifiConfig == null) {
            wifiConfig = wifiAdmin.CreateWifiInfo(activity.selectedSsid, password, 3);
            wifiAdmin.addNetwork(wifiConfig);
        } else {
            wifiAdmin.addNetwork(wifiConfig);
        }

        Toast.makeText(activity, "正在连接  " + activity.selectedSsid + "，请稍等", Toast.LENGTH_LONG).show();
    }

    final Activity_ConnectWiFi activity;
}
