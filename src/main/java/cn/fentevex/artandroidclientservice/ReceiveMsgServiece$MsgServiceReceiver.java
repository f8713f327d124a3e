/*
 * Dispatches the service's command broadcasts on the integer extra CMD_SERVICE_MSG; a missing
 * extra reads as 0, which matches no case, so the broadcast is ignored. Each case acts on fields
 * of the owning service and on the shared static MainActivity.itemList, where each entry holds a
 * string map in data plus an optional client and notification. Only case 52 creates clients, so
 * cases that use item.client need it to have run first.
 */
package cn.fentevex.artandroidclientservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.bean.ListItem;
import cn.fentevex.sdk.ConnectionClient;
import cn.fentevex.sdk.log.Logger;
import cn.fentevex.sdk.model.ConnectParams;

import com.baidu.location.aa;
import com.baidu.location.ad;
import com.baidu.location.af;

import java.util.HashMap;

public class ReceiveMsgServiece$MsgServiceReceiver extends BroadcastReceiver {
	final ReceiveMsgServiece service;

	public ReceiveMsgServiece$MsgServiceReceiver(ReceiveMsgServiece service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getIntExtra("CMD_SERVICE_MSG", 0)) {
		case 55: {
			// 开启定位
			ad option = new ad();
			option.a(af.Hight_Accuracy);
			option.a("gcj02");
			option.d();
			option.c();
			service.locationClient = new aa(service.getApplicationContext(), option);
			service.locationListener = new ServiceLocationListener(service, (byte) 0);

			service.locationClient.b(service.locationListener);
			service.locationClient.b();
			// serviceStarted gates case 56, so a stop command sent before any start does nothing.
			ReceiveMsgServiece.serviceStarted = true;
		}
			break;

		case 56: {
			if (ReceiveMsgServiece.serviceStarted) {
				service.stopLocation();
				ReceiveMsgServiece.serviceStarted = false;
			}

		}
			break;

		// 启动后台Notification
		case 49: {
			service.showForegroundNotification();
		}
			break;

		// 根据时间段设置是否接收图片
		case 51: {
			int index = intent.getIntExtra("RECV_OPERATOR_INDEX", 0);
			// RECV_OPERATOR_INDEX defaults to 0 when absent; an index outside itemList throws
			// IndexOutOfBoundsException, which nothing here catches.
			ListItem item = (ListItem) MainActivity.itemList.get(index);

			ReceiveMsgServiece.checkPictureTime(item.data, item.client);
		}
			break;

		// 创建SDK
		case 52: {
			// The lock is a string literal; literals are interned, so any other code synchronizing
			// on the same text shares this lock.
			synchronized ("DEVICE_CIRTION") {
				for (int i = 0; i < MainActivity.itemList.size(); i++) {
					ListItem item = (ListItem) MainActivity.itemList.get(i);
					if (item.notification == null) {
						service.setItemNotification(item);
					}
				}

				for (int i = 0; i < MainActivity.itemList.size(); i++) {
					ListItem item = (ListItem) MainActivity.itemList.get(i);
					HashMap map = item.data;
					ConnectionClient sdk = item.client;

					// Only items without a client get one, so repeating command 52 leaves existing
					// connections alone and adds clients just for newly added items.
					if (sdk == null) {

						ConnectParams par = new ConnectParams((String) map.get("_ID"), (String) map.get("IsPublic"), (String) map
								.get("lanIP"), (String) map.get("lanPort"), (String) map.get("CameraID"), (String) map.get("camUser"),
								(String) map.get("camPwd"));

						sdk = new ConnectionClient(par);
						// Every client shares the service's five listener objects, so events from
						// all devices reach the same handlers.
						sdk.setConnectionListener(service.connectionListener);
						sdk.setDataListener(service.dataListener);
						sdk.setMessageListener(service.messageListener);
						sdk.setStatusListener(service.statusListener);
						sdk.setEventListener(service.eventListener);
						item.client = sdk;
						Logger.log("ReceiveMsgServiece", "----创建SDK:CameraID = " + par.cameraId, true);
					}
				}
			}
		}
			break;

		// 有新消息到来
		case 7: {
			// Uses the item at MainActivity.currentIndex and the current totalMessageNumber, which
			// is not recounted here; with a total of 3 the ticker reads 3 followed by newMsgText.
			ListItem item = (ListItem) MainActivity.itemList.get(MainActivity.currentIndex);
			if (item.notification == null) {
				item.notification = service.defaultNotification;
			}
			item.notification.tickerText = ReceiveMsgServiece.totalMessageNumber + service.newMsgText;
			item.notification.setLatestEventInfo(service, ReceiveMsgServiece.totalMessageNumber + service.newMsgText, service.pictureMsgText, service.contentIntent);
			service.startForeground(291, item.notification);
		}
			break;

		// 初始化方案
		case 53: {
			// The default is rebuilt first so each updateItemNotification call hands items the new
			// object rather than the one they already hold.
			service.initNotification();
			// 更新所有条目的方案
			for (int i = 0; i < MainActivity.itemList.size(); i++) {
				service.updateItemNotification(i);
			}
		}
			break;

		// 读取消息后，发消息来更新状态栏提示信息
		case 54: {
			int nItemIndex = intent.getIntExtra("RECV_OPERATOR_INDEX", 0);
			service.updateItemNotification(nItemIndex);
		}
			break;

		// 注销操作 Delete Camera
		case 50: {
			String strCameraDeviceID = intent.getStringExtra("_ID");
			for (int i = 0; i < MainActivity.itemList.size(); i++) {
				ListItem item = (ListItem) MainActivity.itemList.get(i);
				ConnectionClient sdk = item.client;
				HashMap map = item.data;

				String strDeviceID = (String) map.get("_ID");
				// Every item with this ID is handled, not only the first; an absent _ID extra is
				// null and matches nothing.
				if (strDeviceID.equals(strCameraDeviceID)) {
					ConnectParams par = new ConnectParams((String) map.get("_ID"), (String) map.get("IsPublic"), (String) map
							.get("lanIP"), (String) map.get("lanPort"), (String) map.get("CameraID"), (String) map.get("camUser"),
							(String) map.get("camPwd"));
					sdk.updateParams(par);
					// Resetting these flags to 0 marks the device offline and lets
					// requestVersionAndTime send its commands again once the device is online.
					map.put("IsOnline", "0");
					map.put("IsAutoTimeSuccessful", "0");
					map.put("IsGetVersionSuccessful", "0");
				}
			}
		}
			break;
		}
	}
}
