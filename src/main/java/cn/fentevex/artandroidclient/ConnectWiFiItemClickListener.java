/*
 * Tapping a scan result opens a password dialog to connect to that network. The listener first
 * turns Wi-Fi on and starts a new scan. It then stores the tapped network's SSID in the activity
 * and shows a ChangePwdDialog in CONNECT mode that reports to the activity's scanListener.
 */
package cn.fentevex.artandroidclient;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

import cn.fentevex.dialog.ChangePwdDialog;
import cn.fentevex.dialog.PwdDialogMode;
import cn.fentevex.wifi.WifiAdmin;

final class ConnectWiFiItemClickListener implements AdapterView.OnItemClickListener {
    final Activity_ConnectWiFi activity;

    ConnectWiFiItemClickListener(Activity_ConnectWiFi activity) {
        this.activity = activity;
    }



    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                  long arg3) {
        WifiAdmin wifiAdmin = new WifiAdmin(
                activity);
        wifiAdmin.openWifi();
        wifiAdmin.startScan();

        // The position indexes activity.scanResults, so that list must match what the adapter
        // shows; the scan started above does not change it in this method.
        ScanResult localScanResult = (ScanResult) this.activity.scanResults
                .get(position);

        // 保存本次连接wifi的名称
        activity.selectedSsid = localScanResult.SSID;

        // 弹出连接对话框，密码框模式为连接
        this.activity.wifiManagerHelper = new ChangePwdDialog(
                activity,
                this.activity.scanListener,
                PwdDialogMode.CONNECT);
        // Each tap replaces wifiManagerHelper with a new dialog.
        this.activity.wifiManagerHelper.setTitle("输入WiFi:"
                + activity.selectedSsid + "密码");
        this.activity.wifiManagerHelper.show();

    }
}
