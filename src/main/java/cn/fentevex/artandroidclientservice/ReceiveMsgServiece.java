/*
 * Runs as a foreground service that owns the per-device notifications, the connection callbacks
 * and a polling schedule for the devices held in the shared static MainActivity.itemList. onCreate
 * builds the foreground and default notifications, registers the command and connectivity
 * receivers and creates a scheduler; onStartCommand starts polling and goes to the foreground.
 * Static helpers called from the callbacks and receivers update per-item maps, recount messages,
 * pick notification sounds, apply picture time windows, and turn Zigbee sensor events into
 * notification text, icons and saved alarm pictures. onDestroy releases each client, clears the
 * shared lists and restarts the service unless restartOnDestroy was cleared.
 */
package cn.fentevex.artandroidclientservice;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.IBinder;
import android.text.format.Time;

import cn.fentevex.CommonOperatorFuction.StoragePathUtil;
import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.bean.ListItem;
import cn.fentevex.bean.ZigbeeItem;
import cn.fentevex.sdk.ConnectionClient;
import cn.fentevex.sdk.ConnectionListener;
import cn.fentevex.sdk.DataListener;
import cn.fentevex.sdk.EventListener;
import cn.fentevex.sdk.MessageListener;
import cn.fentevex.sdk.StatusListener;
import cn.fentevex.sdk.log.ErrorLogger;
import cn.fentevex.sdk.log.Logger;
import cn.fentevex.sdk.model.ZigbeeEvent;
import cn.fentevex.sdk.model.ZigbeeStatus;
import cn.fentevex.sound.RingtoneItem;

import com.baidu.location.aa;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 接收消息->处理消息->刷新界面
 */
public class ReceiveMsgServiece extends Service {
	public static boolean receiveFlag = false;
	public static boolean extraFlag = false;
	// 定位
	aa locationClient = null;
	ServiceLocationListener locationListener = null;
	// 网络广播
	private ReceiveMsgServiece$NetworkBroadcast networkReceiver = null;
	private IntentFilter networkFilter = null;
	// 配置信息
	public static boolean wifiNotifyEnabled = false;
	public static boolean soundEnabled = true;
	/**
	 * Index into MainActivity.ringtoneList for the default notification sound; an index past the
	 * list falls back to the system notification sound, as traced in initNotification.
	 */
	public static int soundIndex = 0;
	boolean pictureShown = false;
	/**
	 * Checked in onDestroy; setting it to false suppresses one restart, after which onDestroy sets
	 * it back to true.
	 */
	public static boolean restartOnDestroy = true;
	public static boolean serviceStarted = false;
	// 网络状态
	public static int networkState = ConnectState.WIFI;
	public static int connectionType = ConnectionType.DEFAULT;
	// 新消息
	public static int totalMessageNumber = 0;
	//GPS坐标
	public static double latitude = -1;
	public static double longitude = -1;
	//ART 本地 文件存放路径
	public static String artDirPath = null;
	private ReceiveMsgServiece$MsgServiceReceiver msgReceiver = null;
	private IntentFilter msgFilter = null;
	private PollTask pollTask = null;
	private ScheduledExecutorService executor = null;
	//Notification
	private String runningText = null;
	String newMsgText = null;
	String pictureMsgText = null;
	private Notification foregroundNotification = null;
	/**
	 * Shared notification handed to items that use the default sound or have none yet; since it is
	 * one object, text set through any of those items shows for all of them.
	 */
	Notification defaultNotification = null;
	PendingIntent contentIntent = null;

	int counter = 0;

	/************************************************* 通知回调 *******************************************/
	// 连接状态监听
	ConnectionListener connectionListener = new ConnectionCallback(this);

	// 数据监听
	DataListener dataListener = new DataCallback(this);

	// 消息通知
	MessageListener messageListener = new MessageCallback(this);

	// 状态通知
	StatusListener statusListener = new StatusCallback(this);

	/**
	 * Like the four listeners above, this single instance is given to every ConnectionClient the
	 * command receiver creates.
	 */
	EventListener eventListener = new EventCallback(this);

	static void noOperation() {
	}

	// 更新条目的状态栏提示信息
	static void showItemText(ReceiveMsgServiece service, ListItem item, String subjectText, String contentText) {
		service.setItemText(item, subjectText, contentText);
	}

	// 统计所有条目的新消息数并更新状态栏
	static void showNewMessageCount(ReceiveMsgServiece service, String strDeviceID) {
		// Recounted from zero rather than incremented, so it matches the per-item values; each
		// MessageNumber must be a numeric string or parseInt throws. Items holding 2, 0 and 5 give
		// a total of 7.
		ReceiveMsgServiece.totalMessageNumber = 0;
		for (int i = 0; i < MainActivity.itemList.size(); i++) {
			HashMap map = ((ListItem) MainActivity.itemList.get(i)).data;
			ReceiveMsgServiece.totalMessageNumber += Integer.parseInt((String) map.get("MessageNumber"));
		}

		// The notification goes on the item matching strDeviceID, falling back to the shared
		// default when that item has none.
		ListItem item = StoragePathUtil.findItemById(strDeviceID);
		if (item.notification == null) {
			item.notification = service.defaultNotification;
		}
		item.notification.tickerText = ReceiveMsgServiece.totalMessageNumber + service.newMsgText;
		item.notification.setLatestEventInfo(service, ReceiveMsgServiece.totalMessageNumber + service.newMsgText,
				service.pictureMsgText, service.contentIntent);
		// 291 is the one foreground id used throughout the service, so this replaces whatever
		// foreground notification was showing.
		service.startForeground(291, item.notification);
	}

	// 设备在线时获取版本并自动校时
	static void requestVersionAndTime(HashMap map, ConnectionClient sdk) {
		// Does nothing unless IsOnline is "1". Each flag triggers its command only while it is
		// "0"; once moved off "0" the command is not repeated until the network receiver or a
		// camera delete resets the flag.
		if (((String) map.get("IsOnline")).equals("1")) {
			if (((String) map.get("IsGetVersionSuccessful")).equals("0")) {
				// The flag changes before sending and whether or not sdk is null, so the version
				// request goes out at most once per reset.
				map.put("IsGetVersionSuccessful", "2");
				if (sdk != null) {
					sdk.sendCommand(32, null);
				}
			}
			if (((String) map.get("IsAutoTimeSuccessful")).equals("0")) {
				if (sdk != null) {
					sdk.sendCommand(41, null);
				}
				map.put("IsAutoTimeSuccessful", "1");
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 定义通知开启MainActivity
		Intent resultIntent = new Intent(Intent.ACTION_MAIN);
		resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resultIntent.setClass(this, MainActivity.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// 设置通知被点击后自动启动MainActivity
		contentIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);

		// 退到后台Notification
		CharSequence text = getResources().getText(R.string.String_ART_running_background);
		runningText = text.toString();
		foregroundNotification = new Notification(R.drawable.icon, text, System.currentTimeMillis());
		foregroundNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		foregroundNotification.flags |= Notification.FLAG_NO_CLEAR;


		// 定义消息通知
		initNotification();

		// 创建ART下的本地存储目录
		try {
			// Failures while creating the directory are swallowed so the service still starts.
			artDirPath = Environment.getExternalStorageDirectory().getPath() + "/ART";
			File dir = new File(artDirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} catch (Exception e) {
		}

		// These texts are set before the receivers below are registered, so a command 7 handled by
		// the receiver finds them filled in.
		newMsgText = getResources().getText(R.string.String_msg_new_msg).toString();
		pictureMsgText = getResources().getText(R.string.String_msg_picture_msg).toString();

		// 注册广播
		msgReceiver = new ReceiveMsgServiece$MsgServiceReceiver(this);
		msgFilter = new IntentFilter();
		// 消息通知
		msgFilter.addAction("android.provider.Telephony.SERVICE_MSG_ACTION");
		registerReceiver(msgReceiver, msgFilter);

		networkReceiver = new ReceiveMsgServiece$NetworkBroadcast(this);
		networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, networkFilter);

		// 轮询
		pollTask = new PollTask(this);
		// Twenty threads; the only task this class schedules on it is the poll added in
		// onStartCommand.
		executor = Executors.newScheduledThreadPool(20);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 每20秒轮询一次
		executor.scheduleWithFixedDelay(new PollRunnable(pollTask.service), 0, 20, TimeUnit.SECONDS);

		showForegroundNotification();

		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		try {
			stopForeground(true);
			Logger.log("ReceiveMsgServiece", "----startDestroy", true);
			this.stopLocation();
			if (executor != null) {
				// shutdownNow also interrupts a poll that is running, and clearing the field lets
				// the null check skip a second shutdown.
				executor.shutdownNow();
				executor = null;
			}

			unregisterReceiver(msgReceiver);
			unregisterReceiver(networkReceiver);

			Logger.log("ReceiveMsgServiece", "----DeleteAllSdkInfo", true);
			// Each non-null client is disconnected before being released; items without a client
			// are skipped.
			for (ListItem item : (ArrayList<ListItem>) MainActivity.itemList) {
				if (item.client != null) {
					item.client.disconnect();
					item.client.release();
				}
			}
			// These lists are static and shared with MainActivity, so the activity sees them empty
			// from here on.
			MainActivity.itemList.clear();
			MainActivity.ringtoneList.clear();
			MainActivity.defaultIcon = null;

			Logger.log("ReceiveMsgServiece", "----onDestroy", true);
			if (ReceiveMsgServiece.restartOnDestroy == true) {
				Intent mIntent = new Intent();
				mIntent.setAction("android.provider.Telephony.OPEN_SERVICE_ACTION");
				startService(mIntent);
				Logger.log("ReceiveMsgServiece", "----服务即将重启", true);
			}
			// Reset after the check so a cleared flag suppresses only this one restart.
			ReceiveMsgServiece.restartOnDestroy = true;
		} catch (Exception e) {
			// Any teardown exception is logged and swallowed so that super.onDestroy still runs.
			ErrorLogger.logException(e);
		}

		super.onDestroy();
	}

	final void stopLocation() {
		// Does nothing when case 55 of the command receiver never ran, since locationClient is
		// then still null.
		if (locationClient != null) {
			locationClient.c(locationListener);
			locationClient.c();
		}
	}

	// 初始化通知
	final void initNotification() {

		// A fresh object each call; items already pointing at the old default keep it until
		// setItemNotification runs for them, as command 53 does for all items.
		defaultNotification = new Notification();
		defaultNotification.icon = R.drawable.icon;
		defaultNotification.when = System.currentTimeMillis();
		defaultNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		defaultNotification.flags |= Notification.FLAG_NO_CLEAR;
		// 方案默认闪烁灯光
		defaultNotification.ledARGB = Color.RED;
		defaultNotification.ledOnMS = 1000;

		// 方案启用声音
		if (soundEnabled) {
			int size = MainActivity.ringtoneList.size();
			if (soundIndex < size) {
				try {
					defaultNotification.sound = ((RingtoneItem) MainActivity.ringtoneList.get(soundIndex)).uri;
					return;
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
			}

			defaultNotification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}
	}

	// 更新指定条目的声音
	final void updateItemNotification(int nItemIndex) {
		setItemNotification((ListItem) MainActivity.itemList.get(nItemIndex));
	}

	// 设置条目的声音Notification
	final void setItemNotification(ListItem item) {
		HashMap map = item.data;
		// 定义通知
		Notification mNotification = new Notification();
		// 图标要在状态栏中显示
		mNotification.icon = R.drawable.icon;
		mNotification.when = System.currentTimeMillis();
		mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		mNotification.flags |= Notification.FLAG_NO_CLEAR;

		// 方案默认闪烁灯光
		mNotification.ledARGB = Color.RED;
		mNotification.ledOnMS = 1000;

		// 方案启用声音
		if (soundEnabled) {
			// Items not set to custom sound share defaultNotification; when sound is disabled
			// every item instead gets its own silent notification built here.
			if (!((String) map.get("IsUsecustomSound")).equals("1")) {
				// 使用默认声音
				item.notification = defaultNotification;
				return;
			}
			// customSoundpostition must be a numeric string; a position past ringtoneList, such as
			// 4 with 3 ringtones, falls back to the system notification sound.
			int position = Integer.parseInt((String) map.get("customSoundpostition"));
			int size = MainActivity.ringtoneList.size();
			if (position < size) {
				mNotification.sound = ((RingtoneItem) MainActivity.ringtoneList.get(position)).uri;
			} else {
				mNotification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}
		}

		item.notification = mNotification;
	}

	/**
	 * Tells the fragment UI to refresh with command 33; sendMainActivityRefresh sends this same
	 * broadcast plus one to MainActivity.
	 */
	final void sendFragmentRefresh() {
		// 通知Fragment界面刷新
		Intent intent3 = new Intent("android.provider.Telephony.MSG_ACTION_FRAGMENT_MY");
		intent3.putExtra("MSG_CMD_FRAGMENT_MY", 33);
		sendBroadcast(intent3);
	}

	private void saveAlarmPicture(Bitmap bm, ZigbeeStatus par, String puid) {
		String strCameraDir = par.pictureDir;
		String strCameraId = par.deviceId;

		// 添加文字、时间到照片上
		Bitmap newBitmap = Bitmap.createBitmap(MainActivity.screenWidth, MainActivity.screenHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		// 初始化画布颜色
		canvas.drawColor(Color.TRANSPARENT);

		Paint paint = new Paint();
		Typeface font = Typeface.create("宋体", Typeface.BOLD);
		paint.setColor(Color.RED);
		paint.setTypeface(font);
		float scale = getResources().getDisplayMetrics().density;
		// Sizes are density-scaled dp values: at density 2.0 the text is 26 px, both lines start
		// 25 px from the left and the first baseline sits 86 px above the bottom edge.
		int textSize = (int) (13 * scale + 0.2f);
		int width = (int) (12.5 * scale + 0.2f);
		int buttonFromButtom = (int) (43 * scale + 0.2f);
		paint.setTextSize(textSize);

		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strTime = formatter.format(date);
		// File names carry milliseconds, so two saves into the same folder share a name only
		// within the same millisecond, and the later one overwrites.
		SimpleDateFormat formatterFileName = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String strFileName = formatterFileName.format(date);

		// 先画原始图片
		canvas.drawBitmap(bm, 0, 0, paint);
		// 画第一行文字
		canvas.drawText(puid, width, MainActivity.screenHeight - buttonFromButtom, paint);
		// At density 2.0 the second line's baseline sits 40 px above the bottom edge.
		buttonFromButtom = (int) (20 * scale + 0.2f);
		// 画第二行文字(时间)
		canvas.drawText(strTime, width, MainActivity.screenHeight - buttonFromButtom, paint);

		// pictureDir is used as given; this method does not create the directory.
		String picPath = strCameraDir + "/" + strFileName + ".png";
		File file = new File(picPath);
		try {

			if (!file.exists())
				file.createNewFile();
			Logger.log("ReceiveMsgServiece", "文件1路径=" + picPath, true);

			FileOutputStream out = new FileOutputStream(picPath);
			newBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			throw new Exception("file_receiver_error");
		} catch (Exception e) {
			e.printStackTrace();
			// The count update and both refresh broadcasts follow every save attempt, whether or
			// not writing the file succeeded.
			updateMessageCount(strCameraId);
			sendMainActivityRefresh();
		}
	}

	// 设置前台运行
	final void showForegroundNotification() {
		// Shows the running text with an empty body; sharing id 291 means an item notification in
		// the foreground is replaced.
		foregroundNotification.setLatestEventInfo(this, runningText, "", contentIntent);
		startForeground(291, foregroundNotification);
	}

	// 消息到来 更新界面
	private void setItemText(ListItem item, String subjectText, String contentText) {
		// Falls back to the shared default, so the ticker and text written here also change what
		// every other item sharing it shows.
		if (item.notification == null) {
			item.notification = defaultNotification;
		}
		item.notification.tickerText = subjectText;
		item.notification.setLatestEventInfo(this, subjectText, contentText, contentIntent);
		startForeground(291, item.notification);
	}

	// 增加新消息
	static void updateMessageCount(String strDeviceID) {
		for (int i = 0; i < MainActivity.itemList.size(); i++) {
			ListItem item = (ListItem) MainActivity.itemList.get(i);
			HashMap map = item.data;

			// Only the first item with this ID is counted and updated because of the break below,
			// even when several items share the device.
			if (((String) map.get("_ID")).equals(strDeviceID)) {
				String strCount = (String) map.get("MessageNumber");
				// MessageNumber is kept as a string, so a stored 4 becomes 5 here.
				int nCount = Integer.parseInt(strCount) + 1;
				map.put("MessageNumber", String.valueOf(nCount));

				// 更新该条目的头像
				String strFilePath = StoragePathUtil.getIconPath(strDeviceID);
				// The icon is reloaded from its stored path on every new message; when loading
				// yields null the shared default icon is used.
				Bitmap bm_smallcamera = StoragePathUtil.loadBitmap(strFilePath);

				if (bm_smallcamera == null) {
					item.icon = MainActivity.defaultIcon;
				} else {
					item.icon = bm_smallcamera;
				}
				break;
			}
		}
	}

	final void sendMainActivityRefresh() {
		// 通知Fragment界面刷新
		Intent intent3 = new Intent("android.provider.Telephony.MSG_ACTION_FRAGMENT_MY");
		intent3.putExtra("MSG_CMD_FRAGMENT_MY", 33);
		sendBroadcast(intent3);

		Intent intent4 = new Intent("android.provider.Telephony.MSG_ACTION_MAINACTIVITY");
		intent4.putExtra("MSG_CMD_MAINACTIVITY", 17);
		sendBroadcast(intent4);
	}

	/**
	 * Decides whether pictures are wanted now and passes that to sdk; nothing happens when sdk or
	 * map is null. Times are minutes since midnight, the window is half-open, and a start above
	 * the end wraps past midnight. Start 1320, end 360 gives true at 1410 and false at 720; start
	 * 480, end 1080 gives false at 1080. Equal start and end never enables pictures, and
	 * Is_ReceivePicture 0 always disables them.
	 */
	static void checkPictureTime(HashMap map, ConnectionClient sdk) {
		boolean boolPel = false;
		if (sdk != null && map != null) {
			if (!((String) map.get("Is_ReceivePicture")).equals("0")) {
				int nStartTime = Integer.valueOf((String) map.get("ReceivePicture_StartTime"));
				int nEndTime = Integer.valueOf((String) map.get("ReceivePicture_EndTime"));

				// 取得当前时间的小时和分钟
				Time t = new Time();
				t.setToNow(); // 取得系统时间
				int nHour = t.hour;
				int nMinute = t.minute;
				int nCurrentTime = nHour * 60 + nMinute;

				// 只需判断的当前时间在开启时间段内即可
				if (nStartTime <= nEndTime) {
					if (nCurrentTime >= nStartTime && nCurrentTime < nEndTime) {
						// 当前时间在开启时间段内
						boolPel = true;
					}
				} else {
					if (!(nCurrentTime >= nEndTime && nCurrentTime < nStartTime)) {
						// 当前时间在开启时间段内
						boolPel = true;
					}
				}
			}

			sdk.setReceivePicture(boolPel);
		}
	}

	// Zigbee设备状态变化 更新条目并保存报警图片
	static void handleZigbeeEvent(ReceiveMsgServiece service, ZigbeeEvent event) {
		ZigbeeStatus status = event.status;
		String strDeviceID = event.deviceId;
		String strSensorID = status.sensorId;
		boolean isOn = status.isOn;

		// 找出该设备对应的所有条目
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		for (int i = 0; i < MainActivity.itemList.size(); i++) {
			ListItem item = (ListItem) MainActivity.itemList.get(i);
			if (((String) item.data.get("_ID")).equals(strDeviceID)) {
				items.add(item);
			}
		}

		// With no matching item the event is only logged.
		if (items.size() == 0) {
			Logger.log("ReceiveMsgServiece", "----Zigbee设备没有摄像头添加 ", true);
			return;
		}

		for (ListItem item : items) {
			// Each item's own Zigbee entry for this sensor is looked up and flagged online under
			// IsOnlie.
			ZigbeeItem zigbeeItem = StoragePathUtil.findZigbeeItem(strSensorID, item);
			HashMap zigbeeMap = zigbeeItem.data;
			String customName = (String) zigbeeMap.get("customName");
			String currentType = (String) zigbeeMap.get("currentType");
			zigbeeItem.data.put("IsOnlie", "1");

			String stateText;
			// The text uses the numeric sensor type derived from currentType, while the picture
			// switch below uses the raw currentType string, so the two mappings are independent.
			switch (StoragePathUtil.getSensorType(currentType)) {
			case 3:
			case 7:
				stateText = isOn ? "报警" : "关闭";
				break;
			case 4:
				stateText = isOn ? "检测到湿度超标" : "关闭";
				break;
			case 6:
				stateText = isOn ? "检测到人体移动" : "关闭";
				break;
			case 8:
				stateText = isOn ? "正在执行任务" : "关闭";
				break;
			default:
				stateText = isOn ? "开启" : "关闭";
				break;
			}

			String alarmText = customName + stateText;
			// Also puts this item's notification in the foreground, titled with customName and
			// carrying alarmText as its body.
			service.setItemText(item, customName, alarmText);
			item.data.put("LastestZigbeeMsg", alarmText);

			Bitmap bitmap;
			// Types 2 and 5 save a picture both when on and when off, types 3 and 7 only when on,
			// and any other type saves none and keeps the icon; each saved picture also raises a
			// message count through saveAlarmPicture.
			switch (currentType) {
			case "2":
				if (isOn) {
					bitmap = StoragePathUtil.decodeResource(service, R.drawable.alarm_socket_on,
							MainActivity.screenWidth, MainActivity.screenHeight);
				} else {
					Logger.log("ReceiveMsgServiece", "红外关闭", true);
					bitmap = StoragePathUtil.decodeResource(service, R.drawable.alarm_socket_off,
							MainActivity.screenWidth, MainActivity.screenHeight);
				}
				item.icon = bitmap;
				service.saveAlarmPicture(bitmap, status, alarmText);
				break;
			case "3":
				if (isOn) {
					bitmap = StoragePathUtil.decodeResource(service, R.drawable.alarm_infrared_on,
							MainActivity.screenWidth, MainActivity.screenHeight);
					item.icon = bitmap;
					// pictureShown is set only by types 3 and 7, and only when they are on.
					service.pictureShown = true;
					service.saveAlarmPicture(bitmap, status, alarmText);
				} else {
					Logger.log("ReceiveMsgServiece", "红外关闭", true);
				}
				break;
			case "5":
				if (isOn) {
					bitmap = StoragePathUtil.decodeResource(service, R.drawable.alarm_door_on,
							MainActivity.screenWidth, MainActivity.screenHeight);
				} else {
					bitmap = StoragePathUtil.decodeResource(service, R.drawable.alarm_door_off,
							MainActivity.screenWidth, MainActivity.screenHeight);
				}
				item.icon = bitmap;
				service.saveAlarmPicture(bitmap, status, alarmText);
				break;
			case "7":
				if (isOn) {
					bitmap = StoragePathUtil.decodeResource(service, R.drawable.alarm_gas_on,
							MainActivity.screenWidth, MainActivity.screenHeight);
					item.icon = bitmap;
					service.pictureShown = true;
					service.saveAlarmPicture(bitmap, status, alarmText);
				}
				break;
			default:
				break;
			}
		}
	}
}
