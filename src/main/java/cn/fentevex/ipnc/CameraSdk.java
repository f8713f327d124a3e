/*
 * Acts as the per-device front end of the SDK: it turns LoginParams into a DeviceConfig, creates
 * the command managers, and forwards listener registration and commands to them. The managers
 * share a single-thread executor and a fixed pool of 15 threads. Most commands first call
 * GetOnlineInfo, which picks a host and port from the config and caches the result in the static
 * connections map by serial. Most forwarding methods catch a NullPointerException from a manager
 * or config that was never created, and only log it. A geofence is kept alongside: updateFence
 * sets it, and checkFence posts enter or exit messages through GeofenceHandler.
 */
package cn.fentevex.ipnc;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import cn.fentevex.ipnc.model.ChangeIpParams;
import cn.fentevex.ipnc.model.ConnectInfo;
import cn.fentevex.ipnc.model.DeviceConfig;
import cn.fentevex.ipnc.model.LoginParams;
import cn.fentevex.ipnc.util.CommonUtils;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CameraSdk {

    // 按设备序列号缓存的连接信息
    public static Map<String, ConnectInfo> connections = new HashMap<String, ConnectInfo>();

    /**
     * Only eventManager receives this single-thread executor, so its tasks run one at a time in
     * the order they were submitted.
     */
    private ExecutorService serialExecutor;
    /**
     * Every manager constructed with an executor shares this pool. It has 15 threads, so tasks
     * submitted to it may run in parallel.
     */
    private ExecutorService threadPool;

    /**
     * GetOnlineInfo calls this when the chosen host or port is empty or "0". If it was never set,
     * that call throws a NullPointerException, which GetOnlineInfo catches.
     */
    private UnknownErrorListener error;
    /**
     * Package-private so GeofenceHandler can read it when it delivers enter and exit messages.
     */
    GeofenceListener geofenceListener;

    // 设备的各个命令的管理器
    private CameraClient settingsManager = null;
    /**
     * Preview, stop and capture go through this manager. The constructor that takes a byte does
     * not create it either, so those calls end in a logged NullPointerException.
     */
    private VideoPlayer streamManager = null;
    /**
     * The only manager given both executors. Every sendEvent variant goes through it.
     */
    private DeviceCfgFactory eventManager = null;
    private DeviceSearcher configManager = null;
    private UserApiClient recordManager = null;
    /**
     * Not created by the constructor that takes a byte, so FTP calls made after it end in a logged
     * NullPointerException.
     */
    private FtpManager ftpManager = null;
    private UpgradeDownloader cameraManager = null;
    /**
     * Stays null after the no-argument constructor. GetOnlineInfo then returns null, and commands
     * that need a target only log an exception or do nothing.
     */
    private DeviceConfig deviceConfig = null;

    /**
     * Passed as the twelfth DeviceConfig argument by each constructor that takes LoginParams and
     * by resetConfig.
     */
    private String defaultHost = "www.camera-cloud.example";

    /**
     * -1 means "no fence set"; checkFence returns early until updateFence stores a place.
     */
    private double fenceLongitude = -1.0;
    private double fenceLatitude = -1.0;
    /**
     * Starts at the small-radius value. updateFence replaces it only for a recognised FenceRadius
     * code.
     */
    private double fenceRadius = 100.0;

    /**
     * Holds "-1" until a LoginParams constructor or resetConfig copies the id from the new
     * DeviceConfig.
     */
    private String deviceId = "-1";
    /**
     * Package-private so GeofenceHandler can pass it to the listener. It holds "-1" until a
     * LoginParams constructor or resetConfig runs.
     */
    String deviceSerial = "-1";

    // 是否在电子围栏中(默认为在围栏中)
    private boolean insideFence = true;

    /**
     * Created during field initialisation, so the instance must be built on a thread that has a
     * Looper. Enter and exit callbacks then run on that thread.
     */
    private Handler geofenceHandler = new GeofenceHandler(this);

    /**
     * Creates all managers but no DeviceConfig, so deviceId and deviceSerial stay "-1".
     */
    protected CameraSdk() {
        initManagers();
    }

    /**
     * Fields that LoginParams does not supply are passed as "0". GetOnlineInfo treats "0" as an
     * unusable host or port when that field is the one it selects.
     */
    protected CameraSdk(LoginParams params) {

        deviceConfig = new DeviceConfig(params.deviceId, params.cloudMode, params.localHost,
                params.localPort, "0", params.serial, "0", "0", "0", "0", "0", defaultHost, "0", "0", params.userName, params.password, "");

        deviceId = deviceConfig.deviceId;
        deviceSerial = deviceConfig.serial;

        initManagers();
    }

    /**
     * Builds the same config but creates only the event, config, record and camera managers along
     * with the two executors.
     */
    protected CameraSdk(LoginParams params, byte isLocalAccess) {
        // 只创建部分管理器
        deviceConfig = new DeviceConfig(params.deviceId, params.cloudMode, params.localHost,
                params.localPort, "0", params.serial, "0", "0", "0", "0", "0", defaultHost, "0", "0", params.userName, params.password, "");

        deviceId = deviceConfig.deviceId;
        deviceSerial = deviceConfig.serial;

        if (serialExecutor == null)
            serialExecutor = Executors.newSingleThreadExecutor();

        if (threadPool == null)
            threadPool = Executors.newFixedThreadPool(15);

        if (eventManager == null)
            eventManager = new DeviceCfgFactory(serialExecutor, threadPool);

        if (configManager == null)
            configManager = new DeviceSearcher();

        if (recordManager == null)
            recordManager = new UserApiClient(threadPool);

        if (cameraManager == null)
            cameraManager = new UpgradeDownloader(threadPool);
    }

    /**
     * The null checks keep any existing pool or manager, so a call from resetConfig adds only what
     * is missing and keeps listeners already registered on existing managers.
     */
    private void initManagers() {
        if (serialExecutor == null)
            serialExecutor = Executors.newSingleThreadExecutor();

        if (threadPool == null)
            threadPool = Executors.newFixedThreadPool(15);

        if (settingsManager == null)
            settingsManager = new CameraClient(threadPool);

        if (streamManager == null)
            streamManager = new VideoPlayer(threadPool);

        if (ftpManager == null)
            ftpManager = new FtpManager(threadPool);

        if (eventManager == null)
            eventManager = new DeviceCfgFactory(serialExecutor, threadPool);

        if (configManager == null)
            configManager = new DeviceSearcher();

        if (recordManager == null)
            recordManager = new UserApiClient(threadPool);

        if (cameraManager == null)
            cameraManager = new UpgradeDownloader(threadPool);
    }

    /**
     * Replaces the config and the identifiers but keeps the managers, so the next GetOnlineInfo
     * resolves against the new config.
     */
    protected final void resetConfig(LoginParams params) {
        // 重置连接信息
        deviceConfig = new DeviceConfig(params.deviceId, params.cloudMode, params.localHost,
                params.localPort, "0", params.serial, "0", "0", "0", "0", "0", defaultHost, "0", "0", params.userName, params.password, "");

        deviceId = deviceConfig.deviceId;
        deviceSerial = deviceConfig.serial;

        initManagers();
    }

    // 注销释放
    protected final void shutdown() {

        // shutdownNow interrupts running tasks and discards queued ones. Nulling the fields lets a
        // later initManagers build new pools.
        try {
            // 关闭线程池
            if (threadPool != null) {
                threadPool.shutdownNow();
                threadPool = null;
            }

            if (serialExecutor != null) {
                serialExecutor.shutdownNow();
                serialExecutor = null;
            }

            Logger.info("IPNCSDKFactory", "---->>>>>销毁SDK<<<<<-----", true);

        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void setDeviceSettings(LoginAlarmListener callback, boolean loginnotify) {
        try {
            settingsManager.setLoginCallback(callback, loginnotify);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final LoginAlarmListener getDeviceSettings() {
        LoginAlarmListener _loginListener = null;
        try {
            // Catches any Exception, not only NullPointerException, and returns null when the
            // manager is missing.
            _loginListener = settingsManager.getLoginCallback();
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
        return _loginListener;
    }

    // 用户设置报警回调
    protected final void setDeviceStatus(AlarmMsgListener callback, boolean alarmnotify) {
        try {
            settingsManager.setAlarmCallback(callback, alarmnotify);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final AlarmMsgListener getDeviceStatus() {
        AlarmMsgListener _alarmListener = null;
        try {
            _alarmListener = settingsManager.getAlarmCallback();
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
        return _alarmListener;
    }

    // 用户设置视频回调
    protected final void setStreamSettings(SetPlayListener callback, boolean playnotify) {
        try {
            streamManager.setListener(callback, playnotify);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final SetPlayListener getStreamSettings() {
        SetPlayListener playListener = null;
        try {
            playListener = streamManager.getListener();
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
        return playListener;
    }

    // 用户设置事件回调
    protected final void setEventInfo(DeviceCfgListener callback, boolean eventnotify) {
        try {
            eventManager.setCfgListener(callback, eventnotify);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final DeviceCfgListener getEventInfo() {
        DeviceCfgListener cfgListener = null;
        try {
            cfgListener = eventManager.getCfgListener();
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
        return cfgListener;
    }

    // 用户设置搜索回调
    protected final void sendConfigMessage(SearchListener callback) {
        try {
            configManager.setSearchListener(callback);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    /**
     * Always returns null, so the listener passed to sendConfigMessage cannot be read back through
     * this method.
     */
    protected static SearchListener getConfigMessage() {
        return null;
    }

    protected final void setConfigListener(ChangeIpListener callback, boolean configstate) {
        try {
            configManager.setChangeIpListener(callback, configstate);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    /**
     * Always returns null, whatever setConfigListener stored.
     */
    protected static ChangeIpListener getConfigListener() {
        return null;
    }

    protected final void setRecordInfo(UserLoginListener callback, boolean recordnotify) {
        try {
            recordManager.setLoginListener(callback, recordnotify);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final UserLoginListener getRecordInfo() {
        UserLoginListener loginListener = null;
        try {
            loginListener = recordManager.getLoginListener();
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
        return loginListener;
    }

    // 用户设置FTP回调
    protected final void setFtpListener(FtpConnectListener callback, boolean ftpnotify) {
        try {
            ftpManager.setFtpCallback(callback, ftpnotify);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final FtpConnectListener getFtpListener() {
        FtpConnectListener ftpListener = null;
        try {
            ftpListener = ftpManager.getFtpCallback();
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
        return ftpListener;
    }

    // 设置未处理错误回调
    protected final void setErrorListener(UnknownErrorListener errorListener) {
        error = errorListener;
    }

    protected final UnknownErrorListener getErrorListener() {
        return error;
    }

    // 设置电子围栏回调
    protected final void setGeofenceListener(GeofenceListener listener) {
        geofenceListener = listener;
    }

    protected final GeofenceListener getGeofenceListener() {
        return geofenceListener;
    }

    // 获得上线设备的信息
    public final ConnectInfo GetOnlineInfo() {
        // 要连接的地址和端口
        String host = "";
        String port = "";
        String isCloud = "0";
        // Stays null unless a usable host and port are found. Callers treat null as having no
        // target and skip their command.
        ConnectInfo info = null;

        try {

            // serverFlag "1" selects the server address and port in both branches and marks the
            // target as cloud. Otherwise, cloud mode with remoteActive "1" uses the remote pair,
            // and every other case uses the local pair. Example: cloudMode "1", remoteActive "0"
            // and serverFlag "0" take localIp and localPort with isCloud "0".
            if (deviceConfig.cloudMode.equals("1")
                    && deviceConfig.remoteActive.equals("1")) {
                if (deviceConfig.serverFlag.equals("1")) {
                    host = deviceConfig.serverAddress;
                    port = deviceConfig.serverPort;
                    isCloud = "1";
                } else {
                    host = deviceConfig.remoteIp;
                    port = deviceConfig.remotePort;
                    isCloud = "0";
                }
            } else {
                if (deviceConfig.serverFlag.equals("1")) {
                    host = deviceConfig.serverAddress;
                    port = deviceConfig.serverPort;
                    isCloud = "1";
                } else {
                    host = deviceConfig.localIp;
                    port = deviceConfig.localPort;
                    isCloud = "0";
                }
            }

            // An empty or "0" host or port is reported to the error listener with false and the
            // config, and info stays null.
            if (TextUtils.isEmpty(host)
                    || TextUtils.isEmpty(port))
                error.OnUnknowErrorHappedCompletion(false, deviceConfig);
            else if (host.equals("0")
                    || port.equals("0"))
                error.OnUnknowErrorHappedCompletion(false, deviceConfig);
            else
                info = new ConnectInfo(deviceConfig.deviceId, host, port, deviceConfig.userName,
                        deviceConfig.password, isCloud);

            // Runs after either branch, so a rejected target overwrites any earlier entry for this
            // serial with null.
            connections.put(deviceConfig.serial, info);

        } catch (NullPointerException e) {
            // Also catches a null deviceConfig or a null error listener. In that case nothing is
            // cached and null is returned.
            ErrorLogger.OutputException(e);
        }

        return info;
    }

    // 连接视频控制服务器
    protected final void connectCamera(int cameratype, String status, int recorderstate) {
        ConnectInfo info = GetOnlineInfo();
        // Only the host of the resolved target is passed on; its port is not used here.
        if (info != null)
            cameraManager.connectToCamera(info.host, cameratype, status, recorderstate);
    }

    // 获得当前摄像头升级情况
    protected final int getLocalUpgradePercent() {
        return cameraManager.localUpgradePercent();
    }

    protected final void stopTask() {
        try {
            settingsManager.login(deviceConfig);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void startPlayback() {
        try {
            ConnectInfo info = GetOnlineInfo();
            if (info != null) {
                // Cloud mode sends a request keyed by serial instead of logging in to an address.
                // Otherwise the resolved host, port and credentials are used directly, and these
                // can be the server pair when serverFlag is "1".
                if (deviceConfig.cloudMode.equals("1"))
                // 需要用云服务器登录
                    settingsManager.sendRequest(deviceConfig.serial);
                else
                    settingsManager.loginDirect(info.host, info.port, info.userName, info.password);
            }
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void setRecordPath(String path) {
        try {
            settingsManager.openSession(path);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void setAudioEnabled(boolean alarm) {
        try {
            settingsManager.setEnableAlarm(alarm);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void setVideoEnabled(boolean alarm) {
        try {
            settingsManager.setAlarmActive(alarm);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void setStreamQuality(boolean start, int autorecordmode) {
        try {
            settingsManager.updateTrackedIds(start, autorecordmode);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void setMuted(boolean mute) {
        try {
            settingsManager.setRetryOnFail(mute);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void setRecording(boolean recording) {
        try {
            settingsManager.setVerbose(recording);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void stopAll() {
        try {
            settingsManager.closeSocket();
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    // 开始视频，未指定地址时使用上线设备的信息
    protected final void startPreview(Context cxt,
                                      SurfaceHolder displayOut, String streamtype, String isLive) {
        try {
            // A null isLive means the resolved target is used. Any other value is taken as the
            // host, with the port fixed at "9003" and deviceId taken from the config.
            if (isLive == null) {
                ConnectInfo info = GetOnlineInfo();
                if (info != null) {
                    streamManager.play(info.deviceId, cxt, displayOut,
                            info.host, info.port, streamtype);
                }
            } else {
                streamManager.play(deviceConfig.deviceId, cxt, displayOut,
                        isLive, "9003", streamtype);
            }

        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    // 停止视频
    protected final void stopPreview() {
        try {
            streamManager.release();
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    // 设备截屏
    protected final void startFile(String path) {
        try {
            // Does not call GetOnlineInfo; it needs only the configured deviceId.
            streamManager.capture(deviceConfig.deviceId, path);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    // *********************发送网络请求********************
    protected final void sendEvent(int cmd, Object request) {
        try {
            ConnectInfo info = GetOnlineInfo();
            if (info != null) {
                // The sendEvent variants differ in which eventManager method they call and in
                // whether the target comes from GetOnlineInfo or from the caller. A null resolved
                // target skips the send.
                eventManager.sendRequest(cmd, info, request);
            }
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    // 不带连接信息发送请求
    protected final void sendEventLocal(int cmd, Object request) {
        // Sends with a null target and, unlike its siblings, does not catch NullPointerException.
        eventManager.sendRequest(cmd, null, request);
    }

    protected final void sendEventTo(int cmd, ConnectInfo info, Object request) {
        try {
            eventManager.sendRequest(cmd, info, request);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void sendEventWithInfo(int cmd, Object request) {
        try {
            ConnectInfo info = GetOnlineInfo();
            if (info != null) {
                eventManager.sendSetting(cmd, request, info);
            }
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void sendEventFrom(int cmd, Object request, ConnectInfo info) {
        try {
            eventManager.sendSetting(cmd, request, info);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void sendEventToDevice(int cmd, Object request) {
        try {
            ConnectInfo info = GetOnlineInfo();
            if (info != null) {
                // Resolves the target the same way as sendEvent but routes the command to
                // sendPtzCommand.
                eventManager.sendPtzCommand(cmd, request, info);
            }
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    // *********************配置网络请求********************
    // 根据手机的WifiManager查找设备
    protected final void configureWifi(WifiManager wifiManager, String ipArray) {

        try {
            configManager.startSearch(wifiManager, ipArray);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void applyConfig(ChangeIpParams info) {

        try {
            configManager.changeIp(info);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    /**
     * Has an empty body, so calling it changes nothing.
     */
    protected static void resetState() {

    }

    protected final void sendRecordCommand(int cmd, Object request) {
        try {
            recordManager.sendRequest(cmd, request);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    // ********************发送FTP请求*******************
    protected final void sendFtpCommand(int cmd, Object request) {
        try {
            ftpManager.runCommand(cmd, request);
        } catch (NullPointerException e) {
            ErrorLogger.OutputException(e);
        }
    }

    // 电子围栏坐标更新(首次设置)
    protected final void updateFence(double fenceLongitude, double fenceLatitude,
                                     double longitude, double latitude, int radius) {
        // -1 coordinates are unset and leave the fence unchanged.
        if (fenceLongitude == -1 || fenceLatitude == -1 || longitude == -1 || latitude == -1) {
            return;
        }

        // The centre is stored before the radius code is read, so a later checkFence uses it even
        // if the code is not recognised.
        this.fenceLongitude = fenceLongitude;
        this.fenceLatitude = fenceLatitude;

        // 围栏半径
        switch (radius) {
            // Codes 1, 2 and 3 give 100, 300 and 500. Any other code leaves the previous radius in
            // place, which starts at 100.
            case FenceRadius.small:
                fenceRadius = 100.0;

                break;
            case FenceRadius.medium:
                fenceRadius = 300.0;

                break;
            case FenceRadius.large:
                fenceRadius = 500.0;

                break;
        }

        // 判断是否在电子围栏里
        double CurrentDistance = CommonUtils.GetDistance(latitude, longitude,
                this.fenceLatitude, this.fenceLongitude);

        // Unlike checkFence, this always posts a message, even when the state has not changed.
        // Example: the medium code gives 300 and a distance of 250 is inside, so insideFence
        // becomes true and 1000 is posted.
        if (CurrentDistance <= fenceRadius) {
            // 在围栏里面
            insideFence = true;

            // 发送进入围栏消息
            sendFenceMessage(1000);

        } else {
            // 在围栏外面
            insideFence = false;

            // 发送离开围栏消息
            sendFenceMessage(1001);
        }
    }

    // 判断手机是否在电子围栏里面
    protected final void checkFence(double phoneLongitude, double phoneLatitude) {
        // Returns until updateFence has stored a centre, and also when either phone coordinate is
        // -1.
        if (fenceLatitude == -1 || fenceLongitude == -1
                || phoneLatitude == -1 || phoneLongitude == -1) {
            return;
        }

        // 当前状态和之前状态进行判断
        double CurrentDistance = CommonUtils.GetDistance(phoneLatitude, phoneLongitude,
                fenceLatitude, fenceLongitude);

        // Messages are posted only when the state changes. Example with radius 100 and insideFence
        // true: a reading 120 away posts 1001 and clears the flag; a following reading 130 away
        // posts nothing.
        if (CurrentDistance > fenceRadius) {
            // 在围栏外面
            if (insideFence)
                sendFenceMessage(1001);

            insideFence = false;
        } else if (CurrentDistance <= fenceRadius) {
            // 在围栏里面
            if (!insideFence)
                sendFenceMessage(1000);

            insideFence = true;
        }
    }

    // 1000 进入围栏，1001 离开围栏
    private void sendFenceMessage(int state) {
        // Posting to GeofenceHandler makes the listener run on the handler's looper thread rather
        // than on the caller's thread.
        if (geofenceHandler != null)
            geofenceHandler.sendEmptyMessage(state);
    }
}
