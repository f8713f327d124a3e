/*
 * Public entry point of the SDK. Instance methods forward their arguments to the CameraSdk held in
 * impl, except the search and change-IP listener getters and Close_SearchSocket, which call static
 * CameraSdk methods. Device commands such as login, playback, capture, parameter get and set,
 * search, IP change and FTP wrap the call so that a NullPointerException from below is logged
 * through ErrorLogger and swallowed. The geofence calls catch every Exception instead. Listener
 * setters and getters, connectToCamera, localUpgradePercent, changeNetworkType, DestoryIpncsdk and
 * getZigbeeList have no catch.
 */
package cn.fentevex.ipnc;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.SurfaceHolder;

import cn.fentevex.ipnc.model.ChangeIpParams;
import cn.fentevex.ipnc.model.ConnectInfo;
import cn.fentevex.ipnc.model.LoginParams;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;

/**
 * IP_CAM设备的SDK，功能包括：局域网搜索、修改IP、登录、配置设备、启动视频、截图保存等。
 * 
 */
public final class IpncSdk
{

	/**
	 * Set once by the chosen constructor and never reassigned. DestoryIpncsdk leaves it in place
	 * after shutdown.
	 */
	private CameraSdk impl = null;

	/**
	 * 创建默认的实例
	 */
	public IpncSdk()
	{
		impl = new CameraSdk();
	}

	/**
	 * 创建一个具有登录用户信息的实例
	 */
	public IpncSdk(LoginParams params)
	{
		impl = new CameraSdk(params);
	}

	/**
	 * 创建实例，IPNC_SDK
	 * 
	 * @param params
	 *            登录用户信息
	 * @param alwaysStartNewThread
	 *            未使用
	 */
	public IpncSdk(LoginParams params, boolean alwaysStartNewThread)
	{
		// The boolean is not passed on; CameraSdk is built through its two-argument overload, with
		// params and a byte 0.
		impl = new CameraSdk(params, (byte)0);
	}
	

	/**
	 * 初始化vitamio播放器的库文件 
	 * 
	 * @param activity 调用该函数初始化的活动
	 * @param callback 初始化完成的回调
	 */
	public static void InitVitamioLibs(Activity activity, InitLibCallback callback)
	{
		// Static, so it needs no IpncSdk instance. The activity goes both to the VideoLibInitTask
		// constructor and to execute, and the outcome reaches callback through that task.
		new VideoLibInitTask(activity, callback).execute(activity);
	}

	/**
	 * 切换设备的连接类型
	 * 
	 * @param params
	 *            切换后的类型
	 */
	public final void changeNetworkType(LoginParams params)
	{
		// The new parameters go to resetConfig with no catch, so any exception reaches the caller.
		impl.resetConfig(params);
	}

	/**
	 * 当App退出时，调用该函数销毁
	 */
	public final void DestoryIpncsdk()
	{
		// No catch here. impl is kept, so later calls on this object still reach the same
		// CameraSdk after shutdown.
		impl.shutdown();
	}

	/**
	 * 设置登录的设备事件监听信息
	 * 
	 * @param listener
	 *            LoginAlarmCompeltionLisener
	 */
	public final void SetLoginAlarmCompletionListener(LoginAlarmListener listener, boolean alwaysStartNewThread)
	{
		// Each listener setter that takes a thread flag passes the listener and the flag to impl
		// unchanged, without a catch. Its paired getter reads the listener back through impl.
		impl.setDeviceSettings(listener, alwaysStartNewThread);
	}
	
	/**
	 * 得到当前登录设备监听返回信息的接口
	 * 
	 * @return LoginAlarmCompeltionLisener
	 */
	public final LoginAlarmListener GetLoginAlarmCompletionListener()
	{
		return impl.getDeviceSettings();
	}
	
	
	/**
	 * 设置订阅报警消息后的监听
	 * 
	 * @param listener
	 *            AlarmMsgOcurredCompeltionLisener
	 */
	public final void SetAlarmMsgOcurredCompletionListener(AlarmMsgListener listener, boolean alwaysStartNewThread)
	{
		impl.setDeviceStatus(listener, alwaysStartNewThread);
	}
	
	/**
	 * 得到所订阅设备消息的监听器
	 * 
	 * @return AlarmMsgOcurredCompeltionLisener
	 */
	public final AlarmMsgListener GetAlarmMsgOcurredCompletionListener()
	{
		return impl.getDeviceStatus();
	}
	
	/**
	 * 设置视频播放情况的监听
	 * 
	 * @param listener
	 *            SetPlayRecordListener
	 */
	public final void SetplayRecordListener(SetPlayListener listener, boolean alwaysStartNewThread)
	{
		impl.setStreamSettings(listener, alwaysStartNewThread);
	}
	
	/**
	 * 得到当前视频播放情况的监听器
	 * 
	 * @return SetPlayRecordListener
	 */
	public final SetPlayListener GetplayRecordnListener()
	{
		return impl.getStreamSettings();
	}
	
	/**
	 * 设置得到设备配置信息的监听
	 * 
	 * @param listener
	 *            GetcfgCompeltionListener
	 */
	public final void SetcfgCompletionListener(DeviceCfgListener listener, boolean alwaysStartNewThread)
	{
		impl.setEventInfo(listener, alwaysStartNewThread);
	}
	
	/**
	 * 得到当前监听设备配置的接口
	 * 
	 * @return GetcfgCompeltionListener
	 */
	public final DeviceCfgListener GetcfgCompletionListener()
	{
		return impl.getEventInfo();
	}

	/**
	 * 设置搜索所有设备的回调监听
	 * 
	 * @param listener
	 *            OnSetDeviceIpCompletionListener
	 * @param alwaysStartNewThread
	 *            未使用
	 */
	public final void SetSearchCompletionListener(SearchListener listener, boolean alwaysStartNewThread)
	{
		// Unlike the other flag-taking setters, this one forwards only the listener to impl.
		impl.sendConfigMessage(listener);
	}

	/**
	 * 获取当前搜局域网设备的监听类接口
	 * 
	 * @return OnSetDeviceIpCompletionListener
	 */
	public final SearchListener GetSearchCompletionListener()
	{
		// Read through a static CameraSdk method rather than impl, so the result does not depend
		// on which IpncSdk instance asks.
		return CameraSdk.getConfigMessage();
	}

	/**
	 * 设置更改IP后的回调函数
	 * 
	 * @param listener
	 *            OnChangeipCompletionListener
	 * @param alwaysStartNewThread
	 *            是否总是启新线程，建议为false
	 */
	public final void SetOnChangeipCompletionListener(ChangeIpListener listener, boolean alwaysStartNewThread)
	{
		impl.setConfigListener(listener, alwaysStartNewThread);
	}
	
	/**
	 * The change-IP listener is set through impl but read back through a static CameraSdk method,
	 * so this getter ignores which instance it is called on.
	 */
	public final ChangeIpListener GetChangeipCompletionListener()
	{
		return CameraSdk.getConfigListener();
	}

	/**
	 * 设置用户登录后并且绑定设备的监听器
	 * 
	 * @param listener
	 *            OnUserLoginBindCompleteListener
	 */
	public final void SetOnUserLoginBindCompletionListener(UserLoginListener listener, boolean alwaysStartNewThread)
	{
		impl.setRecordInfo(listener, alwaysStartNewThread);
	}
	
	/**
	 * 得到当前用户与设备绑定的监听
	 * 
	 * @return OnUserLoginBindCompleteListener
	 */
	public final UserLoginListener GetUserLoginBindCompletionListener()
	{
		return impl.getRecordInfo();
	}

	/**
	 * 设置FTP连接设备时的连接监听器
	 * 
	 * @param listener
	 *            OnfotpconnectCompletionListener
	 */
	public final void SetOnftpConnectCompletionListener(FtpConnectListener listener, boolean alwaysStartNewThread)
	{
		impl.setFtpListener(listener, alwaysStartNewThread);
	}
	
	/**
	 * 得到FTP连接的监听器
	 * 
	 * @return OnfotpconnectCompletionListener
	 */
	public final FtpConnectListener GetOnftpConnectCompletionListener()
	{
		return impl.getFtpListener();
	}

	/**
	 * 设置发生未知类型错误后的回调监听
	 * 
	 * @param listener
	 *            OnUnknowErrorHappedCompletionListener
	 */
	public final void SetOnUnknowErrorHappedCompletionListener(UnknownErrorListener listener)
	{
		// Takes no thread flag, unlike most setters above; the listener goes to impl as given,
		// without a catch.
		impl.setErrorListener(listener);
	}
	
	/**
	 * 得到未知错误的监听
	 * 
	 * @return OnUnknowErrorHappedCompletionListener
	 */
	public final UnknownErrorListener GetUnknowErrorHappedCompletionListener()
	{
		return impl.getErrorListener();
	}

	/**
	 * 设置发生超出电子围栏后的监听设置
	 * 
	 * @param listener
	 *            OnGeofenceOcurredListener
	 */
	public final void SetOnGeofenceOcurredListener(GeofenceListener listener)
	{
		// Same shape as the unknown-error setter: no thread flag and no catch.
		impl.setGeofenceListener(listener);
	}
	
	/**
	 * 得到当前设置的电子围栏的回调监听器
	 * 
	 * @return OnGeofenceOcurredListener
	 */
	public final GeofenceListener GetGeofenceOcurredListener()
	{
		return impl.getGeofenceListener();
	}

	// 下面的是需要外部控制的功能
	/**
	 * 连接摄像头
	 * 
	 * @param type
	 * @param id
	 * @param port
	 */
	public final void connectToCamera(int type, String id, int port)
	{
		// type, id and port are forwarded unchanged with no catch, so exceptions reach the caller.
		impl.connectCamera(type, id, port);
	}

	public final int localUpgradePercent()
	{
		// impl's value is returned unchanged; there is no catch, so an exception from impl reaches
		// the caller.
		return impl.getLocalUpgradePercent();
	}

	/**
	 * 客户端登录
	 * 
	 */
	public final void Client_Login()
	{
		try
		{
			// A NullPointerException raised inside is logged through ErrorLogger and swallowed, so
			// the caller gets no signal that the call failed. Most command methods below follow
			// this same pattern.
			impl.stopTask();
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}
	
	/**
	 * 客户端登录后检测设备是否在线的方法
	 * 
	 */
	public final void Client_CheckOnline()
	{
		try
		{
			// Only NullPointerException is caught; any other runtime exception from impl
			// propagates to the caller.
			impl.startPlayback();
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}

	/**
	 * 获取当前设备在线信息
	 * 
	 * @return 在线信息
	 */
	public final ConnectInfo getConnectInfo()
	{
		// Starts as null, so a NullPointerException inside GetOnlineInfo makes this return null
		// instead of throwing. Callers must handle a null result.
		ConnectInfo info = null;
		try
		{
			info = impl.GetOnlineInfo();
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
		
		return info;
	}

	/**
	 * 订阅报警监听方法(图片接收路径)
	 * 
	 * @param path
	 *            图片报警所存路径
	 */
	public final void SubAlarmListenWithpath(String path)
	{
		try
		{
			// The path is handed on as given; nothing here checks that it exists or is writable.
			impl.setRecordPath(path);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}
	
	/**
	 * 取消订阅报警监听
	 * 
	 */
	public final void UnSubAlarmListen()
	{
		try
		{
			// Only NullPointerException is caught; any other exception from stopAll reaches the
			// caller.
			impl.stopAll();
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}
	
	/**
	 * 是否接收图片报警方法
	 * 
	 * @param state
	 *            true(接收)
	 */
	public final void SetIsReceivePictureMsg(boolean state)
	{
		try
		{
			impl.setAudioEnabled(state);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}

	/**
	 * state goes to impl.setVideoEnabled; a NullPointerException is logged and swallowed, as in
	 * the methods around it.
	 */
	public final void SetAlarmPictureSmartModel(boolean state)
	{
		try
		{
			impl.setVideoEnabled(state);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}
	
	/**
	 * ZIGBEE模式或者智能模式设置
	 * 
	 * @param mode
	 * @param value
	 */
	public final void setZigbeeIsSmartModel(boolean mode, int value)
	{
		try
		{
			// mode and value are passed together, so value is delivered even when mode is false;
			// what impl does with that pair is decided there.
			impl.setStreamQuality(mode, value);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}
	
	/**
	 * 电子围栏开启监听方法
	 * 
	 * @param openstate
	 *            开启状态（true-开启）
	 */
	public final void setGeoFence(boolean openstate)
	{
		try
		{
			impl.setRecording(openstate);
		}
		catch (Exception e)
		{
			// Unlike the methods around it, this catches every Exception and only prints the stack
			// trace, bypassing ErrorLogger.
			e.printStackTrace();
		}
	}

	/**
	 * 智能模式设置
	 * 
	 * @param state
	 *            true
	 */
	public final void SetSmartModel(boolean state)
	{
		try
		{
			impl.setMuted(state);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}

	/**
	 * 播放摄像头实时视频的方法
	 * 
	 * @param context
	 *            上下文内容
	 * @param displayView
	 *            所要播放的控件
	 * @param host
	 *            设备主机地址
	 * @param url
	 */
	public final void startPlayer(Context context, SurfaceHolder displayView, String host, String url)
	{
		try
		{
			// The four arguments go to impl.startPreview in the same order; only
			// NullPointerException is caught.
			impl.startPreview(context, displayView, host, url);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}

	/**
	 * 停止摄像头的实时视觉播放
	 * 
	 */
	public final void StopPlayer()
	{
		try
		{
			impl.stopPreview();
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}

	/**
	 * 抓图并保存到指定的路径下
	 * 
	 * @param path
	 *            指定的保存路径
	 */
	public final void CaptureWithPath(String path)
	{
		try
		{
			// The directory is handed on unchecked; whether it exists is left to impl.
			impl.startFile(path);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}

	/**
	 * 得到设备报警信息方法及单个和全部报警配置信息方法
	 * 
	 * @param eventCode
	 *            事件类型
	 * @param params
	 *            辅助参数
	 */
	public final void GetDeviceParms(int eventCode, Object params)
	{
		try
		{
			// This two-argument overload goes to sendEvent. The three-argument overload, which
			// takes a ConnectInfo, goes to sendEventTo instead.
			impl.sendEvent(eventCode, params);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}
	
	/**
	 * 获得当前网关下的ZIGBEE设备列表
	 * 
	 * @param eventCode
	 * @param data
	 */
	public final void getZigbeeList(int eventCode, Object data)
	{
		// There is no catch here, unlike GetDeviceParms, so a NullPointerException from
		// sendEventLocal reaches the caller.
		impl.sendEventLocal(eventCode, data);
	}
	
	/**
	 * 得到以下设备的信息方法
	 * 
	 * @param eventCode
	 *            事件类型
	 * @param info
	 *            在线信息
	 * @param params
	 *            辅助信息
	 */
	public final void GetDeviceParms(int eventCode, ConnectInfo info, Object params)
	{
		try
		{
			// Note the argument order: eventCode, info, params. The three-argument SetDeviceParms
			// takes params before the ConnectInfo.
			impl.sendEventTo(eventCode, info, params);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}

	/**
	 * 设置类型方法封装
	 * 
	 * @param eventCode
	 *            事件类型
	 * @param params
	 *            辅助信息
	 */
	public final void SetDeviceParms(int eventCode, Object params)
	{
		try
		{
			// The two-argument form goes to sendEventWithInfo, and the ConnectInfo form goes to
			// sendEventFrom.
			impl.sendEventWithInfo(eventCode, params);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}

	/**
	 * 设置类型方法封装，重载方法
	 * 
	 * @param eventCode
	 *            事件类型
	 * @param params
	 *            辅助信息
	 * @param paramsInfo
	 *            在线信息
	 */
	public final void SetDeviceParms(int eventCode, Object params, ConnectInfo paramsInfo)
	{
		try
		{
			// The ConnectInfo comes last here, the reverse of the three-argument GetDeviceParms.
			impl.sendEventFrom(eventCode, params, paramsInfo);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}

	/**
	 * 设置及控制云台类型方法封装
	 * 
	 * @param eventCode
	 *            事件类型
	 * @param params
	 *            辅助信息
	 */
	public final void SetPTZConfigDevice(int eventCode, Object params)
	{
		try
		{
			// Same eventCode-plus-params shape as SetDeviceParms, but routed to sendEventToDevice.
			impl.sendEventToDevice(eventCode, params);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}

	/**
	 * 搜索设备方法封装
	 * 
	 * @param manager
	 *            无限网络管理器
	 * @param context
	 */
	public final void Search_Device(WifiManager manager, String context)
	{
		try
		{
			// context here is a String, not an Android Context; it is passed to configureWifi
			// together with the WifiManager.
			impl.configureWifi(manager, context);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}

	/**
	 * 设置设备网络IP封装方法
	 * 
	 * @param info
	 */
	public final void Change_DeviceIP(ChangeIpParams info)
	{
		try
		{
			impl.applyConfig(info);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}
	
	/**
	 * 关闭设备搜索时的相关服务
	 */
	public final void Close_SearchSocket()
	{
		try
		{
			// A static call, so it does not go through impl and behaves the same whichever
			// instance calls it.
			CameraSdk.resetState();
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}
	
	/**
	 * 用户登陆并将设备绑定方法
	 * 
	 * @param eventCode
	 *            事件类型
	 * @param params
	 *            辅助信息
	 */
	public final void userLoginbindDevice(int eventCode, Object params)
	{
		try
		{
			// eventCode and params are forwarded unchanged; as with ftpDown below, only
			// NullPointerException is caught.
			impl.sendRecordCommand(eventCode, params);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}

	/**
	 * ftp下载文件方法
	 * 
	 * @param eventCode
	 *            事件代码
	 * @param params
	 *            辅助信息
	 */
	public final void ftpDown(int eventCode, Object params)
	{
		try
		{
			impl.sendFtpCommand(eventCode, params);
		}
		catch (java.lang.NullPointerException NullPoint)
		{
			ErrorLogger.OutputException(NullPoint);
		}
	}

	/**
	 * 上传电子围栏中心坐标和半径信息
	 */
	public final void SetGeofence(double Lo1, double La1, double Lo2, double La2, int radius)
	{
		try
		{
			// Logs only the first longitude and latitude; the second pair and the radius go to
			// updateFence unlogged.
			Logger.info("IPNCSDK", "mLongitude = " + Lo1 + ",mLatitude = " + La1, false);
			impl.updateFence(Lo1, La1, Lo2, La2, radius);

		}
		catch (Exception e)
		{
			// Catches every Exception, not only NullPointerException, and logs it, so the caller
			// cannot see a failed fence update.
			ErrorLogger.OutputException(e);
		}
	}

	/**
	 * 设置当前地理位置坐标信息
	 */
	public final void SetCurrentLocation(double longitude, double latitude)
	{
		try
		{
			// Any Exception from checkFence is logged and swallowed, as in SetGeofence.
			impl.checkFence(longitude, latitude);
		}
		catch (Exception e)
		{
			ErrorLogger.OutputException(e);
		}
	}

}
