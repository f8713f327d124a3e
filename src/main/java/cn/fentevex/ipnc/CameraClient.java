/*
 * Starts device login, status checks and alarm sessions by handing task objects to the executor
 * given at construction, each built with requestFactory.device. Results come back through the
 * static helpers, which pass a status and a data object to the registered listener. They either
 * call it directly on the reporting thread or, when the matching usesHandler flag is set, send a
 * message (100 for login, 101 for alarm) that CallbackHandler delivers on the handler's thread.
 * login must run before openSession, because openSession reads loginInfo. loginInProgress and
 * socket gate openSession, and closeSocket clears both.
 */
package cn.fentevex.ipnc;

import android.os.Handler;
import android.os.Message;

import cn.fentevex.ipnc.model.DeviceConfig;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;

import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CameraClient {
    boolean alarmActive;
    private final String sessionKey = "44556";
    DeviceConfig loginInfo = null;
    private LoginAlarmListener loginCallback = null;
    private AlarmMsgListener alarmCallback = null;
    private boolean loginUsesHandler = false;
    boolean alarmUsesHandler = false;
    Socket socket = null;
    boolean loginInProgress = false;
    boolean autoReconnect = true;
    boolean enableAlarm = true;
    boolean retryOnFail = false;
    boolean verbose = false;
    private ExecutorService singleThreadExecutor;
    private ExecutorService poolExecutor;
    DeviceCfgFactory taskScheduler = null;
    ArrayList<Integer> trackedIds = new ArrayList<>();
    DeviceRef requestFactory;
    boolean ready = true;
    /**
     * Created in a field initializer with the no-argument Handler constructor, so it binds to the
     * Looper of the thread that constructs the client; that thread must have a Looper or
     * construction throws.
     */
    Handler handler = new CallbackHandler(this);
    ExecutorService executor;

    // 有符号字节转为无符号值
    static int toUnsignedByte(byte value) {
        int i = value;
        // Adding 256 maps the negative range back: byte -1 gives 255 and -128 gives 128, while 0
        // to 127 pass unchanged.
        return i < 0 ? i + 256 : i;
    }

    // 200 -> 5, 401 -> 2, 其他 -> 3
    static int toLoginStatus(int code) {
        return code == 200 ? 5 : code == 401 ? 2 : 3;
    }

    static void notifyLoginWithConfig(CameraClient client, int status) {
        client.notifyLogin(status, client.loginInfo);
    }

    static void startResponseTask(CameraClient client, int type, InputStream stream, String data) {
        // Runs on the executor passed to the constructor, not the internal pools; the receiver
        // gets the device reference plus the type, stream and data as passed.
        client.executor.execute(new AlarmStreamReceiver(client.requestFactory.device, type, stream, data));
    }

    static void runAlarmTask(CameraClient client, String deviceId) {
        client.startAlarmTask(deviceId);
    }

    static boolean resetLoginInProgress(CameraClient client) {
        // Clears the pending flag so a later openSession can start again; the return value is
        // false in every case.
        client.loginInProgress = false;
        return false;
    }

    static void notifyLoginResult(CameraClient client, int status, Object data) {
        client.notifyLogin(status, data);
    }

    static void notifyAlarmResult(CameraClient client, int status, Object data) {
        // Mirrors notifyLogin for alarm results, using alarmUsesHandler and code 101 so
        // CallbackHandler routes the message to onAlarmMessage.
        if (client.alarmUsesHandler) {
            Message msg = client.handler.obtainMessage();
            msg.arg1 = status;
            msg.obj = data;
            msg.what = 101;
            client.dispatchMessage(msg);
        } else {
            client.onAlarmMessage(status, data);
        }
    }

    static boolean markReady(CameraClient client) {
        // Returns true in every case.
        client.ready = true;
        return true;
    }

    public CameraClient(ExecutorService executor) {
        this.executor = executor;
        // Built from this before any task can be submitted, since every start method reads
        // requestFactory.device.
        this.requestFactory = new DeviceRef(this);
        // Both pool fields start null in a new instance, so each client creates its own
        // single-thread executor and a fixed pool of 15 threads and hands them to taskScheduler.
        if (singleThreadExecutor == null) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        if (poolExecutor == null) {
            poolExecutor = Executors.newFixedThreadPool(15);
        }
        taskScheduler = new DeviceCfgFactory(singleThreadExecutor, poolExecutor);
    }

    protected final void setLoginCallback(LoginAlarmListener callback, boolean usesHandler) {
        // With usesHandler true, login results reach the callback on the handler's thread;
        // otherwise they run on whichever thread reports them.
        this.loginCallback = callback;
        this.loginUsesHandler = usesHandler;
    }

    protected final LoginAlarmListener getLoginCallback() {
        return loginCallback;
    }

    protected final void setAlarmCallback(AlarmMsgListener callback, boolean useHandler) {
        this.alarmCallback = callback;
        this.alarmUsesHandler = useHandler;
    }

    protected final AlarmMsgListener getAlarmCallback() {
        return alarmCallback;
    }

    protected final void login(DeviceConfig loginInfo) {
        try {
            this.loginInfo = loginInfo;

            // cloudMode "1" starts the WAN status task; any other value logs in directly with the
            // LAN address, port and credentials from loginInfo. A null loginInfo throws here and
            // only reaches ErrorLogger.
            if (this.loginInfo.cloudMode.equals("1")) {
                executor.execute(new WanStatusTask(requestFactory.device));
            } else {
                startLoginTask(this.loginInfo.localIp, this.loginInfo.localPort, this.loginInfo.userName, this.loginInfo.password);
            }
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
    }

    /**
     * Does not store anything in loginInfo, which openSession reads.
     */
    protected final void loginDirect(String ip, String port, String username, String password) {
        try {
            startLoginTask(ip, port, username, password);
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void sendRequest(String deviceId) {
        try {
            // Each call submits a new StatusChecker without looking at loginInProgress or the
            // socket.
            executor.execute(new StatusChecker(requestFactory.device, deviceId));
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void openSession(String deviceId) {
        try {
            // Closing an existing socket also resets loginInProgress, so the guard below only
            // returns early when no socket is held and a start is already pending.
            if (this.socket != null) {
                this.closeSocket();
            }

            if (loginInProgress) {
                return;
            }

            // Set before any task is queued; closeSocket and resetLoginInProgress clear it again.
            loginInProgress = true;

            // Because && binds tighter than ||, the alarm task starts at once only when cloudMode
            // and alarmMode are both "1" and either versionMode is "1" or portMode is not "0";
            // every other combination runs AlarmPortFetcher first. For example cloudMode "1",
            // alarmMode "1", versionMode "0", portMode "0" takes the fetcher path.
            if (!loginInfo.cloudMode.equals("1") || !loginInfo.alarmMode.equals("1") || !loginInfo.versionMode.equals("1") && loginInfo.portMode.equals("0")) {
                executor.execute(new AlarmPortFetcher(requestFactory.device, deviceId));
            } else {
                startAlarmTask(deviceId);
            }

        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
    }

    protected final void setEnableAlarm(boolean enableAlarm) {
        this.enableAlarm = enableAlarm;
    }

    protected final void setAlarmActive(boolean alarmActive) {
        this.alarmActive = alarmActive;
    }

    protected final void updateTrackedIds(boolean add, int id) {
        // add appends the id even if it is already present; removal scans by position and compares
        // unboxed values.
        if (add) {
            trackedIds.add(id);
        } else {
            for (int i = 0; i < trackedIds.size(); i++) {
                if (id == trackedIds.get(i)) {
                    // remove(int) removes by index here, since i is an int rather than an Integer.
                    trackedIds.remove(i);
                }
            }
        }
    }

    protected final void setRetryOnFail(boolean retry) {
        this.retryOnFail = retry;
    }

    protected final void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    protected final void closeSocket() {
        try {
            if (socket != null)
                socket.close();
        } catch (Exception e) {
            Logger
                    .info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory", e.toString(), true);
        } finally {
            // Cleared in finally so a failed close still leaves the client able to run a new
            // openSession.
            socket = null;
            loginInProgress = false;
        }
    }

    private void notifyLogin(int status, Object data) {
        // Sends through the handler with code 100 when loginUsesHandler is set, else calls the
        // listener on the current thread.
        if (loginUsesHandler) {
            Message msg = handler.obtainMessage();
            msg.arg1 = status;
            msg.obj = data;
            msg.what = 100;
            dispatchMessage(msg);
        } else {
            onLoginAlarm(status, data);
        }
    }

    private void dispatchMessage(Message msg) {
        if (handler != null)
            handler.sendMessage(msg);
    }

    final void onLoginAlarm(int status, Object data) {
        // Exceptions thrown by the listener are logged here instead of reaching the reporting
        // thread or the handler.
        try {
            if (loginCallback != null) {
                loginCallback.OnLoginAlarmCompletion(status, data);
            }
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
    }

    final void onAlarmMessage(int status, Object data) {
        try {
            if (alarmCallback != null) {
                alarmCallback.OnAlarmMsgOcurredCompletion(status, data);
            }
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
    }

    private void startLoginTask(String ip, String port, String username, String password) {
        // Every login path ends here; VersionFetcher receives the raw strings, so the port stays
        // text.
        executor.execute(new VersionFetcher(requestFactory.device, ip, port, username, password));
    }

    private void startAlarmTask(String deviceId) {
        executor.execute(new AlarmListener(requestFactory.device, deviceId));
    }

}
