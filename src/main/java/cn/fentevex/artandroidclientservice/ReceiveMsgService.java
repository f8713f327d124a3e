/*
 * A long-running Android service that keeps one IpncSdk connection for each entry in
 * MainActivity.cameraList and posts status-bar notifications carrying an unread-message count.
 * onCreate prepares the notification templates, the storage folder, two broadcast receivers and a
 * thread pool. Each onStartCommand calls initDevices, which creates SDKs for entries that lack one
 * and points their alarm, login, config, error and geofence callbacks at listener objects holding
 * this service. It also restarts the repeating online check, and for smart-model cameras it starts
 * location updates and a periodic refresh. The static helpers take the service as an argument, and
 * the public static fields are settings shared across the app. onDestroy tears all of this down
 * and, unless restartOnDestroy was cleared, asks for the service to start again.
 */
package cn.fentevex.artandroidclientservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.badge.BadgeHelper;
import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.model.ZigbeeDeviceInfo;
import cn.fentevex.ipnc.FenceRadius;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.model.LoginParams;
import cn.fentevex.ipnc.model.ZigbeeRecord;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ReceiveMsgService extends Service {
	/**
	 * Created in initNotification and reused by every unread-count post, so the sound chosen there
	 * and the last ticker, title and text carry over into later builds.
	 */
	Notification.Builder notificationBuilder;
	private LocationClient locationClient = null;
	private ScheduledExecutorService scheduler;
	/**
	 * Handles to the two repeating tasks, kept so that a new schedule can cancel the running copy
	 * instead of adding a second one.
	 */
	private ScheduledFuture<?> onlineCheck, smartRefresh;
	/**
	 * Each listener holds this service, and the same instance is registered on every IpncSdk that
	 * initDevices creates.
	 */
	private cn.fentevex.ipnc.DeviceCfgListener cfgListener = new ConfigCompletionListener(this);
	private MsgServiceReceiver msgReceiver;
	private cn.fentevex.ipnc.GeofenceListener geofenceListener = new GeofenceHandler(this);
	private IntentFilter msgFilter;
	private cn.fentevex.ipnc.AlarmMsgListener alarmMsgListener = new AlarmMessageListener(this);
	private cn.fentevex.ipnc.LoginAlarmListener loginAlarmListener = new LoginAlarmHandler(this);
	private cn.fentevex.ipnc.UnknownErrorListener unknownErrorListener = new UnknownErrorHandler(this);	
	public static boolean isCustomFlagA = false;
	public static boolean isCustomFlagB = false;
	private IntentFilter networkFilter;
	private NetworkBroadcast networkReceiver;
	public static boolean wifiConnected = false;
	/**
	 * initNotification reads both values; soundIndex indexes MainActivity.ringtoneList, and an
	 * index past its end falls back to the system notification sound.
	 */
	public static boolean soundEnabled = true;
	public static int soundIndex = 0;
	/**
	 * onDestroy checks this flag and then always sets it back to true, so clearing it skips only
	 * the next restart.
	 */
	public static boolean restartOnDestroy = true;
	public static boolean locationEnabled = false;
	private BaiduLocationListener locationListener;
	public static String storagePath;
	public static int networkType = NetworkState.WIFI;
	public static int networkState = SettingModeConstants.VALUE_ONE;
	/**
	 * Total of every camera's MessageNumber, recomputed by refreshUnreadNotification and shown as
	 * the badge and notification count.
	 */
	public static int unreadCount = 0;
	/**
	 * syncGeofence treats -1 in either coordinate as no position known yet.
	 */
	public static double longitude = -1;
	public static double latitude = -1;
	private String newMsgTextCache = null;
	/**
	 * Loaded from resources in onCreate; newMsgText follows the count, so 3 unread gives "3"
	 * followed by this text.
	 */
	String newMsgText = null, pictureMsgText = null;
	private Notification baseNotification = null;
	NotificationManager notificationManager;
	Notification defaultNotification = null;
	PendingIntent contentIntent = null;
	int unusedCounter = 0;
	/**
	 * Set to true by handleZigbeeAlarm when an infrared, gas or shake sensor reports on.
	 */
	boolean alarmActive;

	/**
	 * The index must be valid for MainActivity.cameraList, otherwise get throws.
	 */
	static void updateNotificationAt(ReceiveMsgService service, int index) {
		service.buildNotificationAt(index);
	}

	/**
	 * Expects the map to contain IsSdkInitLocation, Longitude and Latitude; a missing
	 * IsSdkInitLocation throws NullPointerException on equals.
	 */
	static void syncGeofence(HashMap<String, String> attributes, IpncSdk ipncsdk) {
		// the geofence is set up once per device, as soon as the phone's place is known, then only the current position is updated
		if (attributes.get("IsSdkInitLocation").equals("0") && longitude != -1 && latitude != -1) {
			String fenceLongitude = attributes.get("Longitude");
			String fenceLatitude = attributes.get("Latitude");
			ipncsdk.SetGeofence(DeviceOperatorUtil.stringTodouble(fenceLongitude),
					DeviceOperatorUtil.stringTodouble(fenceLatitude), longitude, latitude, FenceRadius.small);
			// Marking "1" keeps later calls from redrawing the fence around the phone's newer
			// position.
			attributes.put("IsSdkInitLocation", "1");
		}
		// Runs on every call once a fix exists, including right after the fence is first set.
		if (longitude != -1 && latitude != -1) {
			ipncsdk.SetCurrentLocation(longitude, latitude);
		}
	}

	/**
	 * Sums MessageNumber over all cameras before posting; counts of 2 and 5 give unreadCount 7 and
	 * the ticker "7" plus newMsgText.
	 */
	static void refreshUnreadNotification(ReceiveMsgService service) {
		unreadCount = 0;
		for (int i = 0; i < MainActivity.cameraList.size(); i++) {
			HashMap<String, String> attributes = MainActivity.cameraList.get(i).info;
			// A missing or non-numeric MessageNumber throws here, and nothing is posted.
			unreadCount += Integer.parseInt(attributes.get("MessageNumber"));
		}
		Notification notification = service.notificationBuilder.setTicker(unreadCount + service.newMsgText)
				.setContentTitle(service.pictureMsgText).setContentText(unreadCount + service.newMsgText).build();
		BadgeHelper.setBadgeCount(notification, service.getApplicationContext(), unreadCount);
		// Id 1 is shared with showNotification, so each post replaces the previous one; below API
		// 16 only the badge is set.
		if (Build.VERSION.SDK_INT >= 16)
			service.notificationManager.notify(1, notification);
	}

	/**
	 * Does not stop at the first match, so every entry with this _ID is reconnected.
	 */
	static void refreshDeviceNetwork(String deviceId) {
		for (int i = 0; i < MainActivity.cameraList.size(); i++) {
			DeviceEntry de = MainActivity.cameraList.get(i);
			IpncSdk ipncsdk = de.sdk;
			HashMap<String, String> attributes = de.info;
			if (attributes.get("_ID").equals(deviceId)) {
				LoginParams param = new LoginParams(
						attributes.get("_ID"),
						attributes.get("IsPublic"),
						attributes.get("lanIP"),
						attributes.get("lanPort"),
						attributes.get("CameraID"),
						attributes.get("camUser"),
						attributes.get("camPwd"));
				// Clearing the three flags below makes requestAutoTime and requestVersion ask the
				// device again, and shows it as offline until something sets IsOnline again.
				ipncsdk.changeNetworkType(param);
				attributes.put("IsOnline", "0");
				attributes.put("IsAutoTimeSuccessful", "0");
				attributes.put("IsGetVersionSuccessful", "0");
			}
		}
	}

	/**
	 * Sends the request only while the flag is "0"; refreshDeviceNetwork and markAllDevicesOffline
	 * reset it.
	 */
	static void requestAutoTime(HashMap<String, String> attributes, IpncSdk ipncsdk) {
		if (attributes.get("IsAutoTimeSuccessful").equals("0") && ipncsdk != null) {
			ipncsdk.GetDeviceParms(41, null);
		}
	}

	/**
	 * The first broadcast matches sendFragmentRefresh; the second also notifies the main activity.
	 */
	static void broadcastDeviceRefresh(ReceiveMsgService service) {
		Intent intent = new Intent("android.provider.Telephony.MSG_ACTION_FRAGMENT_MY");
		intent.putExtra("MSG_CMD_FRAGMENT_MY", 33);
		service.sendBroadcast(intent);
		Intent mainIntent = new Intent("android.provider.Telephony.MSG_ACTION_MAINACTIVITY");
		mainIntent.putExtra("MSG_CMD_MAINACTIVITY", 17);
		service.sendBroadcast(mainIntent);
	}

	static void requestVersion(HashMap<String, String> attributes, IpncSdk ipncsdk) {
		if (attributes.get("IsGetVersionSuccessful").equals("0") && ipncsdk != null) {
			ipncsdk.GetDeviceParms(32, null);
		}
	}

	/**
	 * Flags are reset for every camera first, so the single broadcast at the end refreshes the
	 * whole list at once.
	 */
	static void markAllDevicesOffline(ReceiveMsgService service) {
		for (int i = 0; i < MainActivity.cameraList.size(); i++) {
			HashMap<String, String> attributes = MainActivity.cameraList.get(i).info;
			attributes.put("IsOnline", "0");
			attributes.put("IsAutoTimeSuccessful", "0");
			attributes.put("IsGetVersionSuccessful", "0");
		}
		service.sendFragmentRefresh();
	}

	/**
	 * initNotification must run first, so that devices without a custom sound pick up the new
	 * defaultNotification.
	 */
	static void rebuildAllNotifications(ReceiveMsgService service) {
		service.initNotification();
		for (int i = 0; i < MainActivity.cameraList.size(); i++) {
			service.buildNotificationAt(i);
		}
	}

	/**
	 * Acts on the camera shown in MainActivity.currentTab; when it falls back to
	 * defaultNotification, the ticker change below also alters the object other devices share.
	 */
	static void showForegroundNotification(ReceiveMsgService service) {
		DeviceEntry de = MainActivity.cameraList.get(MainActivity.currentTab);
		if (de.notification == null) {
			de.notification = service.defaultNotification;
		}
		de.notification.tickerText = unreadCount + service.newMsgText;
		de.notification.setLatestEventInfo(service, unreadCount + service.newMsgText, service.pictureMsgText,
				service.contentIntent);
		// Id 291 is shared with showRunningNotification, so the foreground notification is swapped
		// in place, not stacked.
		service.startForeground(291, de.notification);
	}

	static void showRunningNotification(ReceiveMsgService service) {
		service.baseNotification.setLatestEventInfo(service, service.newMsgTextCache, "", service.contentIntent);
		service.startForeground(291, service.baseNotification);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A launcher-style intent, so tapping the notification brings the app's existing task
		// forward.
		Intent mainActivityIntent = new Intent(Intent.ACTION_MAIN);
		mainActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainActivityIntent.setClass(this, MainActivity.class);
		mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		contentIntent = PendingIntent.getActivity(this, 0, mainActivityIntent,
				0);
		CharSequence text = getResources().getText(
				R.string.String_ART_running_background);
		newMsgTextCache = text.toString();
		// Ongoing and no-clear flags keep the background notification from being swiped away.
		baseNotification = new Notification(R.drawable.icon, text,
				System.currentTimeMillis());
		baseNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		baseNotification.flags |= Notification.FLAG_NO_CLEAR;
		// Must come after contentIntent is set, since the builder copies it.
		initNotification();
		// Any exception here is ignored, so the service still starts when external storage cannot
		// be reached.
		try {
			storagePath = Environment.getExternalStorageDirectory().getPath()
					+ "/ART";
			File f = new File(storagePath);
			if (!f.exists()) {
				f.mkdirs();
			}
		} catch (Exception e) {
		}
		newMsgText = getResources().getText(R.string.String_msg_new_msg)
				.toString();
		pictureMsgText = getResources().getText(
				R.string.String_msg_picture_msg).toString();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		msgReceiver = new MsgServiceReceiver(this);
		msgFilter = new IntentFilter();
		msgFilter.addAction("android.provider.Telephony.SERVICE_MSG_ACTION");
		// Both receivers registered here are unregistered in onDestroy, and the two must stay
		// paired.
		registerReceiver(msgReceiver, msgFilter);
		networkReceiver = new NetworkBroadcast(this);
		networkFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, networkFilter);
		// Shared by the online check and smart-model refresh tasks.
		scheduler = Executors.newScheduledThreadPool(20);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every start command, but only entries whose sdk is null get a new connection, so
		// repeated starts add none.
		initDevices();
		flags = Service.START_STICKY;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind and can only start the service.
		return null;
	}

	@Override
	public void onDestroy() {
		try {
			this.stopForeground(true);
			Logger.info("ReceiveMsgService", "----startDestroy", true);
			stopLocation();
			if (scheduler != null) {
				// shutdownNow interrupts running tasks; the field is nulled after it.
				scheduler.shutdownNow();
				scheduler = null;
			}
			this.unregisterReceiver(msgReceiver);
			this.unregisterReceiver(networkReceiver);

			Logger.info("ReceiveMsgService", "----DeleteAllSdkInfo", true);

			// SDKs are released before the list is cleared, so a later initDevices builds fresh
			// connections.
			for (DeviceEntry de : MainActivity.cameraList) {
				if (de.sdk != null) {
					de.sdk.UnSubAlarmListen();
					de.sdk.DestoryIpncsdk();
				}
			}
			MainActivity.cameraList.clear();
			MainActivity.ringtoneList.clear();
			MainActivity.background = null;

			Logger.info("ReceiveMsgService", "----onDestroy", true);
			if (restartOnDestroy) {
				Intent mIntent = new Intent();
				mIntent.setAction("android.provider.Telephony.OPEN_SERVICE_ACTION");
				this.startService(mIntent);
				Logger.info("ReceiveMsgService", "----服务即将重启", true);
			}
			ReceiveMsgService.restartOnDestroy = true;
		} catch (Exception e) {
			ErrorLogger.OutputException(e);
		}
		super.onDestroy();
	}

	final void startLocation() {
		// Stopping first keeps a restart from leaving an old client registered.
		stopLocation();
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		// 1000 × 55 gives a scan interval of 55,000 ms, that is 55 seconds.
		option.setScanSpan(1000 * 55);
		option.setIsNeedAddress(true);
		locationClient = new LocationClient(getApplicationContext(), option);
		locationListener = new BaiduLocationListener(this, (byte) 0);
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
	}

	final void stopLocation() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
	}

	/**
	 * Below API 16 no builder is created here, and the sound and build steps use whatever builder
	 * already exists.
	 */
	final void initNotification() {
		if (android.os.Build.VERSION.SDK_INT >= 16)
			notificationBuilder = new Notification.Builder(this).setAutoCancel(
					true).setContentIntent(contentIntent).setSmallIcon(
					R.drawable.icon);
		if (soundEnabled) {
			int listSize = MainActivity.ringtoneList.size();
			// With soundIndex 3 and two ringtones this takes the else branch and uses the default
			// sound; a failure setting a listed ringtone also falls back to the default.
			if (soundIndex < listSize) {
				try {
					notificationBuilder.setSound(MainActivity.ringtoneList
							.get(soundIndex).fileUri);
				} catch (Exception e) {
					ErrorLogger.OutputException(e);
					notificationBuilder.setSound(RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				}
			} else
				notificationBuilder.setSound(RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		}
		// Snapshot shared by every device that has no custom sound.
		defaultNotification = notificationBuilder.build();
	}

	private void buildNotificationAt(int index) {
		buildDeviceNotification(MainActivity.cameraList.get(index));
	}

	/**
	 * With sound enabled and no custom sound, the device shares defaultNotification. Otherwise it
	 * gets its own ongoing notification with a red LED lit for 1000 ms, and a custom sound when
	 * one is chosen.
	 */
	private void buildDeviceNotification(DeviceEntry device) {
		HashMap<String, String> attributes = device.info;
		Notification nf = new Notification();
		nf.icon = R.drawable.icon;
		nf.when = System.currentTimeMillis();
		nf.flags |= Notification.FLAG_ONGOING_EVENT;
		nf.flags |= Notification.FLAG_NO_CLEAR;
		nf.ledARGB = Color.RED;
		nf.ledOnMS = 1000;
		if (soundEnabled) {
			String customflag = attributes.get("IsUsecustomSound");
			// IsUsecustomSound must be present, otherwise equals throws.
			if (customflag.equals("1")) {
				int pos = Integer.parseInt(attributes
						.get("customSoundpostition"));
				int listsize = MainActivity.ringtoneList.size();
				// A position past the ringtone list falls back to the default notification sound.
				nf.sound = pos < listsize ? MainActivity.ringtoneList.get(pos).fileUri
						: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			} else {
				device.notification = defaultNotification;
				return;
			}
		}

		device.notification = nf;
	}

	final void initDevices() {
		// String literals are interned, so any code that locks on this same literal shares this
		// lock.
		synchronized ("DEVICE_CIRTION") {
			// The first pass fills in missing notifications, so every entry has one before its SDK
			// can raise alarms.
			for (int i = 0; i < MainActivity.cameraList.size(); i++) {
				DeviceEntry d = MainActivity.cameraList.get(i);
				if (d.notification == null) {
					buildDeviceNotification(d);
				}
			}
			for (int i = 0; i < MainActivity.cameraList.size(); i++) {
				DeviceEntry de = MainActivity.cameraList.get(i);
				HashMap<String, String> attributes=de.info;
				if (de.sdk == null) {
					LoginParams mIpncLoginParams = new LoginParams(
							attributes.get("_ID"), 
							attributes.get("IsPublic"),
							attributes.get("lanIP"),
							attributes.get("lanPort"),
							attributes.get("CameraID"), 
							attributes.get("camUser"),
							attributes.get("camPwd"));
					IpncSdk ipncsdk = new IpncSdk(mIpncLoginParams);
					ipncsdk.SetLoginAlarmCompletionListener(loginAlarmListener, true);
					ipncsdk.SetAlarmMsgOcurredCompletionListener(alarmMsgListener, true);
					ipncsdk.SetcfgCompletionListener(cfgListener, true);
					ipncsdk.SetOnUnknowErrorHappedCompletionListener(unknownErrorListener);
					ipncsdk.SetOnGeofenceOcurredListener(geofenceListener);
					// Each smart-model camera restarts location and the refresh task; both methods
					// replace the previous run, so only one of each remains.
					boolean istcustomervalue=attributes.get("Is_SmartModel").equals("1");
					if(istcustomervalue){
						ipncsdk.SetSmartModel(istcustomervalue);
						startLocation();
						startPeriodicTask();
					}
					for(ZigbeeDeviceInfo info:de.zigbeeList){
						boolean iscustomflag=info.properties.get("zigbeeSmartModel").equals("1");
						// A missing or non-numeric zigbeeID throws here, before de.sdk is set.
						int zigbeeid=Integer.parseInt(info.properties.get("zigbeeID"));
						ipncsdk.setZigbeeIsSmartModel(iscustomflag, zigbeeid);
					}
					// Assigned before the check is scheduled, so the first run already sees this
					// SDK.
					de.sdk = ipncsdk;
					// one task checks every camera: a new camera restarts it instead of adding one
					if (onlineCheck != null)
						onlineCheck.cancel(false);
					onlineCheck = scheduler.scheduleWithFixedDelay(new OnlineCheckTask(this),
							0, 20, TimeUnit.SECONDS);
				}
			}
		}

	}

	final void startPeriodicTask() {
		// one refresh task covers every camera: a new start replaces the running one
		if (smartRefresh != null)
			smartRefresh.cancel(false);
		// Runs at once, then 60 seconds after each run ends, because the delay is fixed and not
		// the rate.
		smartRefresh = scheduler.scheduleWithFixedDelay(new SmartModelRefreshTask(this), 0, 60,
				TimeUnit.SECONDS);

	}

	final void sendFragmentRefresh() {
		Intent intent = new Intent(
				"android.provider.Telephony.MSG_ACTION_FRAGMENT_MY");
		intent.putExtra("MSG_CMD_FRAGMENT_MY", 33);
		this.sendBroadcast(intent);
	}

	/**
	 * The posted notification comes from the shared builder, with content as the title and ticker
	 * as both ticker and text; de only gets a fallback assigned.
	 */
	final void showNotification(DeviceEntry de, String ticker, String content) {
		if (de.notification == null)
			de.notification = defaultNotification;
		Notification notification = notificationBuilder.setTicker(ticker)
				.setContentTitle(content).setContentText(ticker).build();
		BadgeHelper.setBadgeCount(notification, getApplicationContext(),
				unreadCount);
		if (android.os.Build.VERSION.SDK_INT >= 16)
			notificationManager.notify(1, notification);
	}

	/**
	 * Only the first camera with this CameraID is updated; "4" becomes "5". The count is not added
	 * to unreadCount here.
	 */
	static void addMessageForCamera(String cameraId) {
		for (int i = 0; i < MainActivity.cameraList.size(); i++) {
			DeviceEntry de = MainActivity.cameraList.get(i);
			HashMap<String, String> attributes = de.info;
			if (attributes.get("CameraID").equals(
					cameraId)) {
				String num = attributes.get("MessageNumber");
				num = String.valueOf(Integer.parseInt(num) + 1);
				attributes.put("MessageNumber", num);
				Bitmap snapshot = DeviceOperatorUtil
						.getDeviceViewBitmap(DeviceOperatorUtil
								.getDeviceDateDirectoryByDeviceID(cameraId));
				// With no saved snapshot the thumbnail falls back to MainActivity.background.
				if (snapshot == null) {
					de.bitmap = MainActivity.background;
				} else {
					de.bitmap = snapshot;
				}
				break;
			}
		}
	}

	static void handleZigbeeAlarm(ReceiveMsgService service, ZigbeeRecord msg) {
		Bitmap bitmap = null;
		String cameraId = msg.deviceId;
		String zigbeeId = msg.zigbeeId;
		boolean isOn = msg.isOpen;
		// Several entries can share one CameraID, and each gets its own notification and image.
		ArrayList<DeviceEntry> devices = new ArrayList<>();
		for (int i = 0; i < MainActivity.cameraList.size(); i++) {
			DeviceEntry de = MainActivity.cameraList.get(i);
			if (de.info.get("CameraID").equals(cameraId)) {
				devices.add(de);
			}
		}
		if (devices.size() == 0) {
			Logger.info("ReceiveMsgService", "----Zigbee设备没有摄像头添加 ", true);
		} else {
			for (DeviceEntry de : devices) {
				// The lookup result is used without a null check.
				ZigbeeDeviceInfo info = DeviceOperatorUtil.GetZigbeeDeviceInfo(zigbeeId, de);
				HashMap<String, String> zigbeeAttributes = info.properties;
				String customName = zigbeeAttributes.get("customName");
				String currentType = zigbeeAttributes.get("currentType");
				info.properties.put("IsOnlie", "1");
				String stateText;
				// Types 2 to 9 each have an on-state word, and every type uses the same off-state
				// word.
				switch (DeviceOperatorUtil.GetIntValue(currentType)) {
					case 2:
						stateText = isOn ? "开启" : "关闭";
						break;
					case 3:
						stateText = isOn ? "报警" : "关闭";
						break;
					case 4:
						stateText = isOn ? "检测到湿度超标" : "关闭";
						break;
					case 5:
						stateText = isOn ? "开启" : "关闭";
						break;
					case 6:
						stateText = isOn ? "检测到人体移动" : "关闭";
						break;
					case 7:
						stateText = isOn ? "报警" : "关闭";
						break;
					case 8:
						stateText = isOn ? "正在执行任务" : "关闭";
						break;
					case 9:
						stateText = isOn ? "检测到震动" : "关闭";
						break;
					default:
						stateText = isOn ? "开启" : "关闭";
						break;
				}
				// The name and state are joined with no separator and become the notification
				// content and LastestZigbeeMsg.
				String message = customName + stateText;
				service.showNotification(de, customName, message);
				de.info.put("LastestZigbeeMsg", message);
				// Picks an icon for the image below; types 3, 7 and 9 have no off icon.
				switch (currentType) {
					case "2":
						if (isOn) {
							bitmap = de.bitmap = DeviceOperatorUtil.decodeSampledbitmapWithDrawable(service,
									R.drawable.alarm_socket_on, MainActivity.pictureWidth, MainActivity.pictureHeight);
							break;
						}
						bitmap = de.bitmap = DeviceOperatorUtil.decodeSampledbitmapWithDrawable(service,
								R.drawable.alarm_socket_off, MainActivity.pictureWidth, MainActivity.pictureHeight);
						break;
					case "3":
						if (isOn) {
							bitmap = de.bitmap = DeviceOperatorUtil.decodeSampledbitmapWithDrawable(service,
									R.drawable.alarm_infrared_on, MainActivity.pictureWidth, MainActivity.pictureHeight);
							service.alarmActive = true;
							break;
						}
						Logger.info("ReceiveMsgService", "红外关闭", true);
						break;
					case "5":
						if (isOn) {
							bitmap = de.bitmap = DeviceOperatorUtil.decodeSampledbitmapWithDrawable(service,
									R.drawable.alarm_door_on, MainActivity.pictureWidth, MainActivity.pictureHeight);
							break;
						}
						bitmap = de.bitmap = DeviceOperatorUtil.decodeSampledbitmapWithDrawable(service,
								R.drawable.alarm_door_off, MainActivity.pictureWidth, MainActivity.pictureHeight);
						break;
					case "7":
						if (isOn) {
							bitmap = de.bitmap = DeviceOperatorUtil.decodeSampledbitmapWithDrawable(service,
									R.drawable.alarm_gas_on, MainActivity.pictureWidth, MainActivity.pictureHeight);
							service.alarmActive = true;
						}
						break;
					case "9":
						if (isOn) {
							bitmap = de.bitmap = DeviceOperatorUtil.decodeSampledbitmapWithDrawable(service,
									R.drawable.alarm_shake_on, MainActivity.pictureWidth, MainActivity.pictureHeight);
							service.alarmActive = true;
						}
						break;
					default:
						break;
				}
				String saveDirectory = msg.savePath;
				// The image is drawn at the list's picture size, with the icon at the top left and
				// two lines of text near the bottom.
				Bitmap image = Bitmap.createBitmap(MainActivity.pictureWidth, MainActivity.pictureHeight,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(image);
				canvas.drawColor(Color.TRANSPARENT);
				Paint paint = new Paint();
				Typeface typeface = Typeface.create("宋体", Typeface.BOLD);
				paint.setColor(Color.RED);
				paint.setTypeface(typeface);
				float density = service.getResources().getDisplayMetrics().density;
				// 13 dp rounded down: at density 2.0 this gives 26.2, which becomes 26 px.
				paint.setTextSize((int) (13.0F * density + 0.2F));
				Date date = new Date(System.currentTimeMillis());
				String timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
				// The millisecond stamp gives two alarms in the same second different file names.
				String fileStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
				if (bitmap != null) {
					canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
				}
				// At density 2.0 the text starts 25 px from the left, with the message 86 px and
				// the time 40 px above the bottom edge.
				canvas.drawText(message, (int) (12.5 * density + 0.2F),
						MainActivity.pictureHeight - (int) (43.0F * density + 0.2F), paint);
				canvas.drawText(timeText, (int) (12.5 * density + 0.2F),
						MainActivity.pictureHeight - (int) (density * 20.0F + 0.2F), paint);
				String fileName = fileStamp + ".png";
				// savePath comes from the record itself, not from storagePath.
				String filePath = saveDirectory + "/" + fileName;
				File file = new File(filePath);
				try {
					if (!file.exists()) {
						file.createNewFile();
					}
					FileOutputStream stream = new FileOutputStream(filePath);
					image.compress(Bitmap.CompressFormat.PNG, 100, stream);
					stream.flush();
					stream.close();
					// always ends in the catch block, which updates the camera's message count
					throw new Exception("file_receiver_error");
				} catch (Exception e) {
					e.printStackTrace();
					// Runs once per matched entry, and each call increments the first entry with
					// this CameraID.
					addMessageForCamera(msg.deviceId);
				}
			}
		}
	}

}
