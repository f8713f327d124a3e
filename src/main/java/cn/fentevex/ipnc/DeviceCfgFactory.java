/*
 * Turns numeric request types into device command strings and queues each one as a task on one of
 * two executors. The commands cover parameter queries, settings, PTZ moves and browsing,
 * downloading and deleting SD-card files. Finished tasks report back through notifyResult, which
 * calls the DeviceCfgListener directly or posts through MessageHandler when callbackOnMain is set.
 * Each send method first overwrites currentRequest, and the SD-card requests share fileList and
 * currentPath, so a listing (type 45) must come before any download (46) or delete (47). The
 * listener should be set before sending, because invokeCallback drops results while it is null.
 */
package cn.fentevex.ipnc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.fentevex.ipnc.model.AlarmRecord;
import cn.fentevex.ipnc.model.ConnectInfo;
import cn.fentevex.ipnc.model.Credentials;
import cn.fentevex.ipnc.model.DeviceInfo2;
import cn.fentevex.ipnc.model.DeviceParam;
import cn.fentevex.ipnc.model.IdName;
import cn.fentevex.ipnc.model.IntRange;
import cn.fentevex.ipnc.model.PathList;
import cn.fentevex.ipnc.model.PicFormatInfo;
import cn.fentevex.ipnc.model.StatusReply;
import cn.fentevex.ipnc.model.UserEntry;
import cn.fentevex.ipnc.model.WifiConfig;
import cn.fentevex.ipnc.model.WifiType;
import cn.fentevex.ipnc.model.ZigbeeListRequest;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public final class DeviceCfgFactory {
    public static String serverAddress = null;
    public static String serverPort = null;
    /**
     * Gates setting type 2: while null that setting returns without sending or reporting, and its
     * ok flag picks which pair of trigger values is sent.
     */
    StatusReply alarmConfig = null;
    /**
     * Cleared by every type 45 listing; types 46 and 47 act only on entries whose selected flag is
     * set, and download progress reports pass this whole list.
     */
    ArrayList<AlarmRecord> fileList = new ArrayList<>();
    /**
     * Overwritten by every send method, so it always holds the context of the most recent call,
     * not of each queued task.
     */
    ConnectInfo currentRequest = null;
    /**
     * Built through the default Handler constructor, so it is bound to the Looper of the thread
     * that constructs this object, which must have one.
     */
    private Handler messageHandler = new MessageHandler(this);
    /**
     * Incremented once per delete request queued by type 47.
     */
    int pendingDeletes = 0;
    /**
     * Incremented once per download queued by type 46.
     */
    int pendingDownloads = 0;
    /**
     * Receives every task except request type 41 and setting type 13.
     */
    private ExecutorService serialExecutor;
    /**
     * Only request type 41 and setting type 13 are queued here, so they do not wait behind the
     * other executor's queue.
     */
    private ExecutorService priorityExecutor;
    /**
     * When true, results are posted through messageHandler instead of calling the listener on the
     * reporting thread.
     */
    private boolean callbackOnMain = false;
    private DeviceCfgListener cfgListener = null;
    /**
     * Stored by request type 38 because the queued FileTask is given only the type, not this data.
     */
    IdName changeIpInfo = null;
    /**
     * Stored by request type 39 for the same reason as changeIpInfo: FileTask receives only the
     * type.
     */
    PathList loginInfo = null;
    int timeoutSeconds = 30;
    static String logTag = "IPNCSDKDeviceCfgFactory";
    /**
     * Path of the last SD-card listing; it stays null until the first type 45 request and is the
     * base for "upfiles" and "currentfile".
     */
    private String currentPath = null;
    /**
     * Tasks are built with taskFactory.owner, which is this same instance.
     */
    private DeviceCfgTaskFactory taskFactory = null;

    protected DeviceCfgFactory(ExecutorService serialExecutor, ExecutorService priorityExecutor) {
        this.serialExecutor = serialExecutor;
        this.priorityExecutor = priorityExecutor;
        // The byte argument only selects DeviceCfgTaskFactory's package-visible constructor.
        this.taskFactory = new DeviceCfgTaskFactory(this, (byte) 0);
    }

    /**
     * Replaces any earlier listener; callbackOnMain chooses between direct calls and posting
     * through messageHandler.
     */
    protected final void setCfgListener(DeviceCfgListener listener, boolean callbackOnMain) {
        this.cfgListener = listener;
        this.callbackOnMain = callbackOnMain;
    }

    protected final DeviceCfgListener getCfgListener() {
        return this.cfgListener;
    }

    /**
     * Maps each query type to a fixed or built command string. Unknown types send nothing and
     * report nothing. A wrong params type, such as a ClassCastException or NullPointerException,
     * is only logged at the catch, so the caller gets no callback.
     */
    protected final void sendRequest(int requestType, ConnectInfo request, Object params) {
        String str;
        int index;
        this.currentRequest = request;
        try {
            if (requestType == 30) {
                submitRequest(requestType, "paratest=getzigbeegio");
            } else if (requestType == 31) {
                submitRequest(requestType, "paratest=exttriggeroutput.home");
            } else if (requestType == 32) {
                submitRequest(requestType, "paratest=kernelversion&paratest=biosversion&paratest=softwareversion");
            } else if (requestType == 50) {
                submitRequest(requestType, "paratest=getupgradepos");
            } else if (requestType == 51) {
                submitRequest(requestType, "localupgrade=filesystem@" + params);
            } else if (requestType == 49) {
                submitRequest(requestType, "paratest=softwareversion&paratest=fsversionnum&paratest=kernelversionnum");
            } else if (requestType == 33) {
                submitRequest(requestType, "paratest=wifienable&paratest=wifimode");
            } else if (requestType == 34) {
                submitRequest(requestType, "paratest=extalarm&paratest=exttriggeroutput.home");
            } else if (requestType == 35) {
                submitRequest(requestType, "paratest=frameratenameall1&paratest=framerate1&paratest=bitrate1");
            } else if (requestType == 48) {
                submitRequest(requestType, "paratest=alarmjpgformartname&paratest=alarmjpgformart");
            } else if (requestType == 37) {
                submitRequest(requestType, "paratest=wifiapname&paratest=wifiappas");
            } else if (requestType == 36) {
                submitRequest(requestType, "paratest=ipncid");
            } else if (requestType == 41) {
                // Type 41 sends an empty command and is the one query routed to priorityExecutor.
                submitRequest(requestType, "");
            } else if (requestType == 40) {
                submitRequest(requestType, "paratest=sdinsert&paratest=sdleft&paratest=sdused");
            } else if (requestType == 42) {
                submitRequest(requestType, "paratest=zigbeelist");
            } else if (requestType == 43) {
                // An invalid argument is reported as result code 102 through the listener rather
                // than thrown.
                if (params == null || !(params instanceof ZigbeeListRequest)) {
                    notifyResult(request.deviceId, requestType, 102, null);
                } else {
                    ZigbeeListRequest zigbeeListRequest = (ZigbeeListRequest) params;
                    submitRequest(requestType, "clienttype=getzigbeelist&phonenumber=" + zigbeeListRequest.phoneNumber + "&ipncid=" + zigbeeListRequest.ipncId);
                }
            } else if (requestType == 12) {
                submitRequest(requestType, (String) params);
            } else if (requestType == 38) {
                // Stored before the task is queued; a params object of another class fails the
                // cast and ends in the catch without a callback.
                this.changeIpInfo = (IdName) params;
                runTask(38);
            } else if (requestType == 39) {
                this.loginInfo = (PathList) params;
                runTask(39);
            } else if (requestType == 44) {
                submitRequest(requestType, (String) params);
            } else if (requestType == 45) {
                // The empty string lists the root, "upfiles" goes up one level, "currentfile"
                // reloads currentPath, and any other value is taken as a file or folder name under
                // /sdget.htm?FILE=.
                String str2 = (String) params;
                // Cleared before the new listing is sent, so earlier entries and their selection
                // flags are gone even if the new request fails.
                this.fileList.clear();
                if (str2.equals("")) {
                    str = "/sdget.htm";
                } else if (str2.equals("upfiles")) {
                    // Go one level up: cut at the last '/' (or at the '?' when there is no inner '/')
                    String str3 = this.currentPath;
                    // currentPath is still null if no listing has been made, and then this throws
                    // into the catch and nothing is sent.
                    int lastIndexOf = str3.lastIndexOf("/");
                    // For example, "/sdget.htm?FILE=a/b" cuts at its last '/' to give
                    // "/sdget.htm?FILE=a". That path has its only '/' at 0, so it cuts at '?' (10)
                    // to give "/sdget.htm". From there both searches miss, so the path stays
                    // unchanged.
                    int cutIndex = (lastIndexOf == -1 || lastIndexOf == 0) ? str3.lastIndexOf("?") : lastIndexOf;
                    str = cutIndex == -1 ? str3 : str3.substring(0, cutIndex);
                } else {
                    str = str2.equals("currentfile") ? this.currentPath : "/sdget.htm?FILE=" + str2;
                }
                // Saved before sending, so a later "upfiles" or "currentfile" uses this path even
                // if this request fails.
                this.currentPath = str;
                submitRequest(requestType, str);
            } else if (requestType == 46) {
                DownloadSizeCallback downloadSizeCallback;
                // Queues one download per selected entry, each with its own DownloadSizeCallback
                // tied to that record. With no selected entries nothing is queued and nothing is
                // reported.
                String str4 = (String) params;
                for (index = 0; index < this.fileList.size(); index++) {
                    AlarmRecord alarmRecord = this.fileList.get(index);
                    if (alarmRecord.selected) {
                        // The command is the file name, a backslash, then params; for example,
                        // name "a.jpg" and params "x" give "a.jpg\x".
                        str = alarmRecord.name + "\\" + str4;
                        this.pendingDownloads++;
                        downloadSizeCallback = new DownloadSizeCallback(this, alarmRecord, request);
                        this.serialExecutor.execute(new CommandTask(this.taskFactory.owner, requestType, str, downloadSizeCallback));
                    }
                }
            } else if (requestType == 47) {
                // Sends one separate /sddel.htm request per selected entry and counts each one in
                // pendingDeletes.
                for (index = 0; index < this.fileList.size(); index++) {
                    AlarmRecord alarmRecord2 = this.fileList.get(index);
                    if (alarmRecord2.selected) {
                        String str4 = alarmRecord2.name;
                        Logger.info(logTag, "+++++index = " + index, false);
                        String str5 = "/sddel.htm?FILE=" + str4;
                        this.pendingDeletes++;
                        submitRequest(requestType, str5);
                    }
                }
            }
        } catch (Exception exception) {
            ErrorLogger.OutputException(exception);
        }
    }

    /**
     * Maps each setting type to a device command. Like sendRequest, unknown types do nothing, and
     * parse or cast failures are only logged. Types 10, 12, 16, 17 and 18 report code 102 when
     * params is not a String.
     */
    protected final void sendSetting(int requestType, Object params, ConnectInfo requestInfo) {
        int nValue = 1;
        this.currentRequest = requestInfo;
        try {
            if (requestType == 3) {
                String paraStr = "exttriggeroutput=";
                // "0" sends 192 and any other integer sends 194. A non-numeric string throws
                // NumberFormatException into the catch.
                String tempValue = Integer.valueOf((String) params).intValue() == 0 ? "192" : "194";
                paraStr = paraStr + tempValue;
                submitTask(requestType, paraStr, (String) null);
                return;
            } else if (requestType == 2) {
                if (this.alarmConfig == null) {
                    return;
                }
                String paraStr = "extalarm=1";
                nValue = Integer.valueOf((String) params);
                String tempValue = "&exttriggeroutput=%d";
                // With ok set, "1" maps to 145 and anything else to 144; without it, "1" maps to 1
                // and anything else to 0. For example, "1" with ok set sends
                // "extalarm=1&exttriggeroutput=145".
                if (this.alarmConfig.ok) {
                    if (nValue == 1) {
                        nValue = 145;
                    } else {
                        nValue = 144;
                    }
                } else if (nValue == 1) {
                    nValue = 1;
                } else {
                    nValue = 0;
                }
                Logger.info(logTag, "----nValue = " + nValue, true);
                submitTask(requestType, String.format(Locale.US, paraStr + tempValue, Integer.valueOf(nValue)), (String) null);
            } else if (requestType == 1) {
                // Only "1" sends the enable command; any other value returns without sending or
                // reporting.
                if (Integer.valueOf((String) params).intValue() != 1) {
                    return;
                }
                String paraStr = "wifimode=1&wifienable=1";
                Logger.info(logTag, "----parms" + paraStr, true);
                submitTask(requestType, paraStr, (String) null);
                return;
            } else if (requestType == 4) {
                // "1" sends setzigbeegio=1, and every other integer sends setzigbeegio=0.
                submitTask(requestType, Integer.valueOf((String) params).intValue() == 1 ? "setzigbeegio=1" : "setzigbeegio=0", (String) null);
            } else if (requestType == 5) {
                UserEntry userEntry = (UserEntry) params;
                // Produces "adduser=name:password:level", with the level as a decimal integer.
                submitTask(requestType, String.format(Locale.US, "adduser=%s:%s:%d", new Object[]{userEntry.userName, userEntry.password, Integer.valueOf(userEntry.level)}), (String) null);
            } else if (requestType == 6) {
                DeviceInfo2 deviceInfo2 = (DeviceInfo2) params;
                // The port field fills framerate1 and the address field fills bitrate1.
                submitTask(requestType, String.format(Locale.US, "framerate1=%d&bitrate1=%s", new Object[]{Integer.valueOf(deviceInfo2.port), deviceInfo2.address}), (String) null);
            } else if (requestType == 15) {
                submitTask(requestType, String.format(Locale.US, "alarmjpgformart=%d", new Object[]{Integer.valueOf(((PicFormatInfo) params).currentPicFormat)}), (String) null);
            } else if (requestType == 8) {
                Credentials credentials = (Credentials) params;
                submitTask(requestType, String.format("wifiapname=%s;%s;", new Object[]{credentials.username, credentials.password}), (String) null);
            } else if (requestType == 7) {
                WifiConfig wifiConfig = (WifiConfig) params;
                String paraStr = null;
                // The access-point field starts with 1 for an open network (SSID only) and 2 for
                // WPA (SSID then password), each ended by ';'.
                if (wifiConfig.wifiType == WifiType.WifiTypeNOPassword) {
                    paraStr = "1;" + wifiConfig.wifiSsid + ";";
                } else if (wifiConfig.wifiType == WifiType.WifiTypeWPA) {
                    paraStr = "2;" + wifiConfig.wifiSsid + ";" + wifiConfig.wifiPassword + ";";
                }
                String useDhcpValue = "0";
                if (wifiConfig.useDhcp) {
                    useDhcpValue = "1";
                }
                // With DHCP only the access-point config is sent; otherwise the fixed IP, mask and
                // gateway come first. For example, WPA with SSID "home", password "pw" and DHCP
                // gives "wifidhcpenable=1&wifiapconfig=2;home;pw;&wifienable=1".
                submitTask(requestType, wifiConfig.useDhcp ? "wifidhcpenable=" + useDhcpValue + "&wifiapconfig=" + paraStr + "&wifienable=1" : "wifidhcpenable=" + useDhcpValue + "&wifiip=" + wifiConfig.fixedIp + "&wifinetmask=" + wifiConfig.fixedMask + "&wifigw=" + wifiConfig.fixedGateway + "&wifiapconfig=" + paraStr + "&wifienable=1", (String) null);
            } else if (requestType == 9) {
                String id = (String) params;
                submitTask(requestType, "zigbeeoperatortype=addzigbee&zigbeeid=" + id, (String) null);
            } else if (requestType == 10) {
                if (params == null || !(params instanceof String)) {
                    notifyResult(requestInfo.deviceId, requestType, 102, null);
                } else {
                    // params only has to be a String; its value is not part of the command.
                    submitTask(requestType, "zigbeecmd=1,0,15", (String) null);
                }
            } else if (requestType == 11) {
                DeviceParam param = (DeviceParam) params;
                // The zigbee id goes both into the command and to the task as its device id.
                submitTask(requestType, "zigbeecmd=0," + param.zigbeeId + "," + param.value, param.zigbeeId);
            } else if (requestType == 12) {
                if (params == null || !(params instanceof String)) {
                    notifyResult(requestInfo.deviceId, requestType, 102, null);
                } else {
                    submitTask(requestType, "zigbeecmd=2," + ((String) params) + ",2", (String) null);
                }
            } else if (requestType == 13) {
                // Type 13 sends an empty command with the zigbee id and is the one setting routed
                // to priorityExecutor.
                submitTask(requestType, "", ((DeviceParam) params).zigbeeId);
            } else if (requestType == 17) {
                if (params == null || !(params instanceof String)) {
                    notifyResult(requestInfo.deviceId, requestType, 102, null);
                } else {
                    submitTask(requestType, "internetupgrade=kernel@" + ((String) params), (String) null);
                }
            } else if (requestType == 18) {
                if (params == null || !(params instanceof String)) {
                    notifyResult(requestInfo.deviceId, requestType, 102, null);
                } else {
                    submitTask(requestType, "internetupgrade=filesystem@" + ((String) params), (String) null);
                }
            } else if (requestType == 21) {
                submitTask(requestType, "paradefaultcmd", (String) null);
            } else if (requestType == 19) {
                submitTask(requestType, "ipcamrestartcmd", (String) null);
            } else if (requestType == 16) {
                if (params == null || !(params instanceof String)) {
                    notifyResult(requestInfo.deviceId, requestType, 102, null);
                } else {
                    submitTask(requestType, "internetupgrade=all@" + ((String) params), (String) null);
                }
            }
        } catch (Exception exception) {
            ErrorLogger.OutputException(exception);
        }
    }

    /**
     * params is cast to IntRange outside any try, so a wrong type or null throws to the caller,
     * unlike the other send methods. Unknown types fall back to the stop command.
     */
    protected final void sendPtzCommand(int requestType, Object params, ConnectInfo requestInfo) {
        String formatStr;
        this.currentRequest = requestInfo;
        IntRange intRange = (IntRange) params;
        switch (requestType) {
            case PtzCommands.left:
                formatStr = "ipncptz=pleft%02d%03d";
                break;
            case PtzCommands.right:
                formatStr = "ipncptz=right%02d%03d";
                break;
            case PtzCommands.up:
                formatStr = "ipncptz=ptzup%02d%03d";
                break;
            case PtzCommands.down:
                formatStr = "ipncptz=pdown%02d%03d";
                break;
            case PtzCommands.stop:
                formatStr = "ipncptz=pstop%02d%03d";
                break;
            case PtzCommands.presetAdd:
                formatStr = "ipncptz=psadd%02d%03d";
                break;
            case PtzCommands.presetCall:
                formatStr = "ipncptz=pcall%02d%03d";
                break;
            case PtzCommands.focusNear:
                formatStr = "ipncptz=fnear%02d%03d";
                break;
            case PtzCommands.focusFar:
                formatStr = "ipncptz=fcfar%02d%03d";
                break;
            case PtzCommands.zoomIn:
                formatStr = "ipncptz=zoomi%02d%03d";
                break;
            case PtzCommands.zoomOut:
                formatStr = "ipncptz=zoomo%02d%03d";
                break;
            case PtzCommands.presetRemove:
                formatStr = "ipncptz=pssub%02d%03d";
                break;
            case PtzCommands.openLip:
                formatStr = "ipncptz=opelip%02d%03d";
                break;
            case PtzCommands.closeLip:
                formatStr = "ipncptz=clolip%02d%03d";
                break;
            case PtzCommands.autoRun:
                formatStr = "ipncptz=atrun%02d%03d";
                break;
            default:
                formatStr = "ipncptz=pstop%02d%03d";
                break;
        }
        // start is zero-padded to two digits and end to three; for example, left with start 3 and
        // end 50 gives "ipncptz=pleft03050".
        this.serialExecutor.execute(new PathTask(this.taskFactory.owner, requestType, String.format(Locale.US, formatStr, new Object[]{Integer.valueOf(intRange.start), Integer.valueOf(intRange.end)})));
    }

    /**
     * Delivers one result as device id, request type, result code and payload. On the posting
     * path, the bundle keys and what value 100 must match what MessageHandler reads.
     */
    final void notifyResult(String str, int i, int i2, Object obj) {
        if (this.callbackOnMain) {
            Message messageObj = this.messageHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("tempID", str);
            bundle.putInt("tempType", i);
            bundle.putInt("tempretval", i2);
            messageObj.setData(bundle);
            messageObj.obj = obj;
            messageObj.what = 100;
            if (this.messageHandler != null) {
                this.messageHandler.sendMessage(messageObj);
                return;
            }
            return;
        }
        // Without callbackOnMain the listener runs on whatever thread reported the result.
        invokeCallback(str, i, i2, obj);
    }

    /**
     * Does nothing when no listener is set; an exception thrown by the listener is logged and not
     * passed back to the reporting task.
     */
    final void invokeCallback(String str, int i, int i2, Object obj) {
        try {
            if (this.cfgListener != null) {
                this.cfgListener.cfgCompletion(str, i, i2, obj);
            }
        } catch (Exception exception) {
            ErrorLogger.OutputException(exception);
        }
    }

    /**
     * Setting tasks carry an optional device id. Only type 13 goes to priorityExecutor.
     */
    private void submitTask(int type, String command, String deviceId) {
        if (type == 13) {
            this.priorityExecutor.execute(new DelayedCommandTask(this.taskFactory.owner, type, command, deviceId));
        } else {
            this.serialExecutor.execute(new DelayedCommandTask(this.taskFactory.owner, type, command, deviceId));
        }
    }

    /**
     * Query tasks carry only the type and command. Only type 41 goes to priorityExecutor.
     */
    private void submitRequest(int type, String command) {
        if (type == 41) {
            this.priorityExecutor.execute(new CommandTask(this.taskFactory.owner, type, command));
        } else {
            this.serialExecutor.execute(new CommandTask(this.taskFactory.owner, type, command));
        }
    }

    /**
     * FileTask gets just the type, so the data it needs must already be stored in changeIpInfo or
     * loginInfo.
     */
    private void runTask(int type) {
        this.serialExecutor.execute(new FileTask(this.taskFactory.owner, type));
    }
}
