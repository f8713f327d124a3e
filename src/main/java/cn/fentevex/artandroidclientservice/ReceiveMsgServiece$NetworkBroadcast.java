/*
 * On each connectivity change, reads the current mobile and Wi-Fi states and records the outcome
 * in the static ReceiveMsgServiece.networkState. A connected Wi-Fi network wins over mobile data,
 * and it is stored as AP when NetworkConnect.getApSsid returns a name, otherwise as WIFI. Only the
 * no-network case touches devices: every item is marked offline and the fragment UI is told to
 * refresh.
 */
package cn.fentevex.artandroidclientservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.bean.ListItem;
import cn.fentevex.net.NetworkConnect;
import cn.fentevex.sdk.log.Logger;

import java.util.HashMap;

//------------------------------- 网络广播  --------------------------
public class ReceiveMsgServiece$NetworkBroadcast extends BroadcastReceiver {
	final ReceiveMsgServiece service;

	public ReceiveMsgServiece$NetworkBroadcast(ReceiveMsgServiece service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 没有对应网络类型的设备返回null
		NetworkInfo info_gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo info_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Either info may be null on hardware lacking that network type, so the state stays null
		// and the checks below fall through to the next branch.
		NetworkInfo.State state_gprs = info_gprs != null ? info_gprs.getState() : null;
		NetworkInfo.State state_wifi = info_wifi != null ? info_wifi.getState() : null;

		// 显示状态
		if (state_wifi != null && NetworkInfo.State.CONNECTED == state_wifi) {
			String ssid = NetworkConnect.getApSsid(service.getApplicationContext());
			if (ssid != null) {
				// WiFi
				MainActivity.apSsid = ssid;
				ReceiveMsgServiece.networkState = ConnectState.AP;
				Logger.log("ReceiveMsgServiece", "Ap网络连接成功", false);
				// When enabled, a broadcast tells listeners which kind of Wi-Fi was reached: 81
				// for the AP case, 82 for plain Wi-Fi.
				if (ReceiveMsgServiece.wifiNotifyEnabled) {
					// Wifi切换提示
					Intent intent1 = new Intent("android.provider.Telephony.MSG_ACTION_SERVICE_WIFICONNCET");
					intent1.putExtra("MSG_CMD_SERVICE_WIFICONNCET", 81);
					service.sendBroadcast(intent1);
				}
			} else {
				// WiFi
				ReceiveMsgServiece.networkState = ConnectState.WIFI;
				Logger.log("ReceiveMsgServiece", "wifi网络连接成功", false);
				if (ReceiveMsgServiece.wifiNotifyEnabled) {
					// Wifi切换提示
					Intent intent1 = new Intent("android.provider.Telephony.MSG_ACTION_SERVICE_WIFICONNCET");
					intent1.putExtra("MSG_CMD_SERVICE_WIFICONNCET", 82);
					service.sendBroadcast(intent1);
				}
			}
		} else if (state_gprs != null && NetworkInfo.State.CONNECTED == state_gprs) {
			// 手机网络
			Logger.log("ReceiveMsgServiece", "----手机网络连接成功  ", false);
			ReceiveMsgServiece.networkState = ConnectState.MOBILE;
		} else {
			// 无网络连接
			Logger.log("ReceiveMsgServiece", "----网络断开", false);
			ReceiveMsgServiece.networkState = ConnectState.NONE;

			for (int i = 0; i < MainActivity.itemList.size(); i++) {
				ListItem item = (ListItem) MainActivity.itemList.get(i);
				HashMap map = item.data;
				// Setting the three flags back to 0 lets requestVersionAndTime send the version
				// and time commands again once devices report online; the Wi-Fi and mobile
				// branches leave these flags as they are.
				map.put("IsOnline", "0");
				map.put("IsAutoTimeSuccessful", "0");
				map.put("IsGetVersionSuccessful", "0");
			}

			// Sent once after the whole loop rather than once per item.
			service.sendFragmentRefresh();

		}
	}
}
