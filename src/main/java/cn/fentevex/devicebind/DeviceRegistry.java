/*
 * Keeps the device database, the shared camera list in MainActivity and the server's binding
 * records in step when a camera is added, edited, shared or removed. Local AP devices and edits
 * are handled at once: the row is written to the database, the list entry is built or patched, and
 * broadcasts and the finish listener are fired. Server work (admin or shared bind, unbind,
 * open-share, location upload) goes through the optional login session, and its replies arrive in
 * LoginBindCallback. That callback reads back the fields this class stores before each request
 * (currentDevice, isAdmin, deviceId, cameraId, shareFlag), so these fields hold one pending
 * operation at a time and a second request overwrites the first one's context.
 */
package cn.fentevex.devicebind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.artandroidclient.Activity_AppStart;
import cn.fentevex.artandroidclient.Application_Start;
import cn.fentevex.artandroidclient.Fragment_My;
import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.model.DeviceInfo;
import cn.fentevex.model.ZigbeeDeviceInfo;
import cn.fentevex.database.DeviceDbHelper;
import cn.fentevex.ipnc.BindOperation;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.UserLoginListener;
import cn.fentevex.ipnc.util.ErrorLogger;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 设备注册中心
 * 在主界面网关界面，当然本地WiFi局域网搜索到摄像机，并且用户点选了希望添加的那个设备以后
 * 添加设备的整个过程就在此类中完成
 */
public final class    DeviceRegistry {
    /**
     * 简单的变量定义部分：Activity上下文、摄像机设备信息实体、SQlite数据库抽象类
     */
    Context context=null;
    /**
     * Opened in the constructor and closed by CloseDBandFactory; every database read and write
     * here and in LoginBindCallback goes through it.
     */
    DeviceDbHelper dbHelper=null;
    /**
     * Index into MainActivity.cameraList of the device last looked up, or -1 when nothing matched;
     * it is the position reported to the finish listener.
     */
    private int currentIndex=0;
    /**
     * Device passed to addCaremaToServer, kept so the bind reply in LoginBindCallback can set its
     * fsvernum and add it to the list and database.
     */
    DeviceInfo currentDevice=null;
    /**
     * Database ID set by DeleteDevice; the unbind reply deletes the row and every list entry whose
     * _ID equals it.
     */
    String deviceId=null;
    /**
     * Whether the pending bind is an admin bind; the reply turns it into the IsAdmin flag "1" or
     * "0" and uses it to decide whether a location upload follows.
     */
    boolean isAdmin=true;
    /**
     * Set by setOperator; the SET_OPEN_SHARE reply finds the list entry whose CameraID equals this
     * value.
     */
    String cameraId;
    /**
     * "1" or "0" as chosen in setOperator, copied into the entry's Is_OpenShare only when the
     * server reports success.
     */
    String shareFlag;
    /**接口类实体部分：登录会话、登录回调处理器*/
      private IpncSdk loginSession=null;
      /**
       * One callback per registry; it holds a reference back to this instance so that server
       * replies can read and change its fields.
       */
      private UserLoginListener loginListener=new LoginBindCallback(this);//登录回调处理器
      /**绑定设备操作FinishListener*/
      ZigbeeOperationListener finishListener=null;
     /**
      * Until this is set, finishListener is null and every completion or failure report is
      * skipped, while the database, list and broadcast work still happens.
      */
     public final void SetAddFinishListener(ZigbeeOperationListener addFinishListener)
     {
         finishListener=addFinishListener;
     }
      /**
       * 构造函数
       * @param oriContext：注册中心执行的上下文
       * @param needLoginSession：是否创建登录会话
       */
      public DeviceRegistry(Context oriContext,boolean needLoginSession) {
          context=oriContext;
          dbHelper=new DeviceDbHelper(oriContext);
          // Pass true when the registry will call the server (bind, unbind, open-share, location
          // upload), because those paths use loginSession without a null check.
          if(needLoginSession)
          {
              loginSession=new IpncSdk();
              // Replies to every request sent through this session are routed to loginListener.
              loginSession.SetOnUserLoginBindCompletionListener(loginListener, true);
          }
      }
      /**
       * 释放登录会话并关闭数据库
       */
      public final void CloseDBandFactory()
      {
          // The session is destroyed before the database is closed; an exception from either is
          // logged and not thrown, so teardown code can call this without its own handling.
          try {
              if (loginSession!=null)
              {
                  loginSession.DestoryIpncsdk();
                  // Cleared so that a second call skips the destroy and only closes the database
                  // again.
                  loginSession=null;
              }
              dbHelper.close();
          } catch (Exception e) {
              ErrorLogger.OutputException(e);
          }
      }
    /**
     * 根据添加的摄像机ID从摄像机列表中查找
     */
    private static int findPublicDeviceIndex(String cameraId) {
        // Linear scan that needs both CameraID and IsPublic "1", so a local entry with IsPublic
        // "0" never matches. For example, with entries [AP, CameraID "0"] and [public, CameraID
        // "X"], a search for "X" returns 1 and a search for "0" returns -1. Every entry must hold
        // both keys, because get(...).equals is called on each.
        int i = 0;
        HashMap<String, String> currentMap;
        for (; i < MainActivity.cameraList.size(); i++) {
            currentMap = MainActivity.cameraList.get(i).info;
            if (currentMap.get("CameraID").equals(cameraId)
                    && currentMap.get("IsPublic").equals("1")) {
                return i;
            }
        }
        return -1;
    }
    /**
     * 从数据库中提取广域网设备的详细信息
     * @param cameraID ：添加设备的ID
     * @return :  设备的详细信息，包含内外网IP，端口，密码，用户等等
     */
    private DeviceInfo getWanDevice(String cameraID) {
        // A null result means no row exists for the ID; addDeviceToDBAndArray relies on this to
        // decide whether to insert.
        DeviceInfo rowData =   dbHelper.getWanDeviceData(cameraID);
        return rowData;
    }
    /**
     * 在摄像机列表中添加一项广域网设备
     * @param deviceInfo 设备信息
     * @param isAdminString 是否是管理员登录绑定，1 是 0 否
     * @param isOpenShareString 是否为开放设备，1是 0否
     * @param isCurrentLongitude 当前添加绑定物理地点的经度值
     * @param isCurrentLatitude 当前添加绑定物理地点的纬度值
     */
    public final void addDeviceToDBAndArray
            (DeviceInfo deviceInfo, String isAdminString,String isOpenShareString,String isCurrentLongitude,String isCurrentLatitude) {
        // A device is added only when it is not already listed as public; if it is found, nothing
        // is written, no broadcast is sent and currentIndex keeps the found position.
        currentIndex = findPublicDeviceIndex(deviceInfo.cameraID);
        if (currentIndex < 0) {
            DeviceInfo usedToGetEntryInfo=null;
            // When logged in, the row is always inserted and then read back, so the entry carries
            // the stored id. When logged out, an existing row is reused and a row is inserted only
            // if none is found.
            if (Application_Start.isLoggedIn)
            {
                dbHelper.insertRowData(deviceInfo);
                usedToGetEntryInfo=getWanDevice(deviceInfo.cameraID);
            }
            else
            {
                usedToGetEntryInfo=getWanDevice(deviceInfo.cameraID);
                if (usedToGetEntryInfo==null)//先插入到数据库中
                {
                    dbHelper.insertRowData(deviceInfo);
                    usedToGetEntryInfo=getWanDevice(deviceInfo.cameraID);
                }
            }
            // fsvernum is taken from the caller's object rather than the row read back, so the
            // list shows the version from the server reply.
            usedToGetEntryInfo.fsvernum=deviceInfo.fsvernum;
            buildDeviceEntry(usedToGetEntryInfo, isAdminString, isOpenShareString,isCurrentLongitude,isCurrentLatitude);
            // Broadcast only after the list has been updated, so receivers that read cameraList
            // see the new entry.
            broadcastDeviceChanged();
        }
    }

    /**         
     * 辅助函数，将摄像机属性和文件等等组合到一个摄像机实体中
     */
    private static void buildDeviceEntry(DeviceInfo usedToGetEntryInfo, String isAdminString,
            String isOpenShareString,String isCurrentLongitude,String isCurrentLatitude) {
        // Every value in the entry map is a string, and flags use "0" and "1"; other code finds
        // devices by the keys written here.
        HashMap<String, String> currentDevice = new HashMap<String, String>();
        currentDevice.put("_ID", usedToGetEntryInfo.id);
        currentDevice.put("customName", usedToGetEntryInfo.customName);
        currentDevice.put("IsPublic", usedToGetEntryInfo.isPublic);
        currentDevice.put("lanIP",usedToGetEntryInfo.lanIP);
        currentDevice.put("lanPort", usedToGetEntryInfo.lanPort);
        currentDevice.put("CameraID",usedToGetEntryInfo.cameraID );
        currentDevice.put("camUser",usedToGetEntryInfo.camUser);
        currentDevice.put("camPwd",  usedToGetEntryInfo.camPwd);
        currentDevice.put("channel",  usedToGetEntryInfo.channel);
        currentDevice.put("Is_SmartModel", usedToGetEntryInfo.isSmartModel);
        currentDevice.put("Is_ReceivePicture",usedToGetEntryInfo.isReceivePicture);
        currentDevice.put("ReceivePicture_StartTime",usedToGetEntryInfo.receivePictureStartTime);
        currentDevice.put("ReceivePicture_EndTime",usedToGetEntryInfo.receivePictureEndTime);
        currentDevice.put("IsUsecustomSound", usedToGetEntryInfo.isUseCustomSound);
        currentDevice.put("customSoundpostition", usedToGetEntryInfo.customSoundPosition);
        currentDevice.put("fsvernum",usedToGetEntryInfo.fsvernum);

        // Runtime state starts reset: no messages, offline, first configuration pending, no
        // socket, and version and time sync not yet done.
        currentDevice.put("MessageNumber", "0");
        currentDevice.put("LastestZigbeeMsg", "");
        currentDevice.put("IsOnline", "0");

        currentDevice.put("FirstConfigCamera", "1");
        currentDevice.put("IsCurrentCreateSocket", "0");
        currentDevice.put("IsGetVersionSuccessful", "0");
        currentDevice.put("IsAutoTimeSuccessful", "0");



        currentDevice.put("IsAdmin", isAdminString);
        currentDevice.put("Is_OpenShare", isOpenShareString);
        currentDevice.put("IsSdkInitLocation", "0");
        currentDevice.put("IsGeoFence", "0");
        // Coordinates are stored unless both equal "-1.0". For example, longitude "-1.0" with
        // latitude "30.5" is still stored. addAPDevice passes "-1.0" for both, so AP entries get
        // no Longitude or Latitude keys.
        if (!isCurrentLatitude.equals("-1.0")||!isCurrentLongitude.equals("-1.0"))
        {
            currentDevice.put("Longitude", isCurrentLongitude);
            currentDevice.put("Latitude", isCurrentLatitude);
        }
        /**下面几项用来表示是否具有对应的服务*/
        currentDevice.put("IsCanAddSubDevice", "0");
        currentDevice.put("IsNewZigbeeDevice", "0");
        currentDevice.put("IsCanUsePersonChart","0");
        currentDevice.put("IsCanControlPTZ", "0");
        currentDevice.put("IsCanControlLED", "0");
        // Each new entry starts with an empty sub-device list.
        ArrayList<ZigbeeDeviceInfo> newList=new ArrayList<>();
        // Any entry with the same CameraID, public or not, is removed first, so rebuilding a
        // device replaces its entry instead of duplicating it; the loop stops at the first match.
        for (Iterator<DeviceEntry> i=MainActivity.cameraList.iterator(); i.hasNext();)
        {
            DeviceEntry currentSbk=i.next();
            HashMap<String,String>findMap=currentSbk.info;
            if ((findMap.get("CameraID").equals(usedToGetEntryInfo.cameraID)))
            {
                i.remove();
                break;
            }
        }
        DeviceEntry currentDeviceKV = new DeviceEntry(currentDevice, null, null,null,newList);
        // Appended at the end, which is why callers take size()-1 as the index of the new device.
        MainActivity.cameraList.add(currentDeviceKV);

        // The picture is looked up by the database id; when none is found the shared
        // MainActivity.background bitmap is used instead.
        Bitmap tempimage = DeviceOperatorUtil.getDeviceViewBitmap(DeviceOperatorUtil.GetdevicePicturePath(usedToGetEntryInfo.id));
        if (tempimage == null) {
            currentDeviceKV.bitmap = MainActivity.background;
        }
        else
        {
            currentDeviceKV.bitmap =tempimage;
        }
    }

    /**
     * Patches in place every list entry whose _ID equals the device id, keeping its runtime flags
     * and SDK session. Connection fields are always overwritten, but picture and sound settings
     * are written only when non-empty, so a DeviceInfo without them keeps the old values.
     * Is_SmartModel and fsvernum are not touched.
     */
    private static void updateDeviceEntry(DeviceInfo usedToGetEntryInfo,String isCurrentLongitude,String isCurrentLatitude) {

        for (int i = 0; i < MainActivity.cameraList.size(); i++ ) {
            DeviceEntry temp = MainActivity.cameraList.get(i);
            HashMap<String, String> currentDevice = temp.info;
            if (currentDevice.get("_ID").equals(usedToGetEntryInfo.id))
            {
                currentDevice.put("customName", usedToGetEntryInfo.customName);
                currentDevice.put("IsPublic", usedToGetEntryInfo.isPublic);
                currentDevice.put("lanIP", usedToGetEntryInfo.lanIP);
                currentDevice.put("lanPort", usedToGetEntryInfo.lanPort);
                currentDevice.put("CameraID", usedToGetEntryInfo.cameraID);
                currentDevice.put("camUser", usedToGetEntryInfo.camUser);
                currentDevice.put("camPwd", usedToGetEntryInfo.camPwd);
                currentDevice.put("channel", usedToGetEntryInfo.channel);
                if (!TextUtils.isEmpty(usedToGetEntryInfo.isReceivePicture))
                {
                    currentDevice.put("Is_ReceivePicture", usedToGetEntryInfo.isReceivePicture);
                }
                if (!TextUtils.isEmpty(usedToGetEntryInfo.receivePictureStartTime))
                {
                    currentDevice.put("ReceivePicture_StartTime", usedToGetEntryInfo.receivePictureStartTime);
                }
                if (!TextUtils.isEmpty(usedToGetEntryInfo.receivePictureEndTime))
                {
                    currentDevice.put("ReceivePicture_EndTime", usedToGetEntryInfo.receivePictureEndTime);
                }
                if (!TextUtils.isEmpty(usedToGetEntryInfo.isUseCustomSound))
                {
                    currentDevice.put("IsUsecustomSound", usedToGetEntryInfo.isUseCustomSound);
                }
                if (!TextUtils.isEmpty(usedToGetEntryInfo.customSoundPosition))
                {
                    currentDevice.put("customSoundpostition", usedToGetEntryInfo.customSoundPosition);
                }
                // Same "-1.0" rule as buildDeviceEntry; modifyDeviceLoginParms passes "-1.0" for
                // both, so the stored coordinates stay as they were.
                if (!isCurrentLatitude.equals("-1.0")||!isCurrentLongitude.equals("-1.0"))
                {
                    currentDevice.put("Longitude", isCurrentLongitude);
                    currentDevice.put("Latitude", isCurrentLatitude);
                }
            }
        }

    }
    /**
     * Sent after the list changes, as command 33 on the fragment action and command 52 on the
     * service action; it needs a non-null context.
     */
    private void broadcastDeviceChanged()
    {
        Intent i = new Intent("android.provider.Telephony.MSG_ACTION_FRAGMENT_MY");
        i.putExtra("MSG_CMD_FRAGMENT_MY", 33);
        context.sendBroadcast(i);

        Intent y = new Intent("android.provider.Telephony.SERVICE_MSG_ACTION");
        y.putExtra("CMD_SERVICE_MSG", 52);
        context.sendBroadcast(y);
    }

    /**
     * 从数据库中提取局域网AP设备的详细信息
     * @param cameraID ：添加AP本地设备的ID
     * @return :  设备的详细信息，包含局域网IP，端口
     */
    private DeviceInfo getApDevice(String cameraID) {
        // Called by addAPDevice with MainActivity.defaultIp as the key.
        DeviceInfo rowData =   dbHelper.getDetailAprowData(cameraID);
        return rowData;
    }

    /**
     * 3、添加局域网AP模式设备
     * 此模式下直接采用MainActivity中的局域网参数，
     * 不必每次添加前都进行类似广域网的账户核对。
     */
    public final void addAPDevice( ) {
        /**
         * 1、先在摄像机列表中按照局域网IP地址查找是否存在相同设备
         */
        String currentaddedIp = MainActivity.defaultIp;
        // AP entries are matched by LAN IP and IsPublic "0", because new AP rows built below all
        // get CameraID "0".
        int i = 0;
        for (; i < MainActivity.cameraList.size(); i++) {
            HashMap<String, String> currentMap = MainActivity.cameraList.get(i).info;
            if (currentMap.get("lanIP").equals(currentaddedIp)
                    && currentMap.get("IsPublic").equals("0")) {
                currentIndex=i;
                break;
            }
        }
        // The loop reached the end without a break, so there is no match. For example, on an empty
        // list i is 0, which equals size(), and currentIndex becomes -1.
        if (i == MainActivity.cameraList.size()) {
            currentIndex = -1;
        }
        /**
         * 2、如果在摄像机列表中能找到这样的设备，那么直接通知添加完成
         */
        if (currentIndex >= 0) {
            // Already listed: nothing is written, and code 1 reports success at the existing
            // index.
            if (finishListener!=null)
            {
                finishListener.addDeviceFinish(1, currentIndex);
            }
        } else {
            /**
             * 3、数据库中查找一下，如果没有，那么就添加个局域网设备
             */
            DeviceInfo apInfo=getApDevice(MainActivity.defaultIp);
            // No stored row for this IP: a default row is built from MainActivity's current LAN
            // settings, inserted, and read back so that it carries its stored id.
            if (apInfo==null)
            {
                String customName=context.getResources().getString(R.string.String_AddBindDevice_aptitle);
                apInfo=new DeviceInfo();
                apInfo.id="0";
                apInfo.customName=customName;
                apInfo.isPublic="0";
                apInfo.lanIP=MainActivity.defaultIp;
                apInfo.lanPort=MainActivity.defaultPort;
                apInfo.cameraID="0";
                apInfo.camUser=MainActivity.defaultUser;
                apInfo.camPwd=MainActivity.defaultPassword;
                apInfo.channel="4";
                apInfo.isSmartModel="0";
                apInfo.isReceivePicture="1";
                apInfo.receivePictureStartTime="0";
                apInfo.receivePictureEndTime="1439";
                apInfo.isUseCustomSound="0";
                apInfo.customSoundPosition="0";
                dbHelper.insertRowData(apInfo);
                apInfo=getApDevice(MainActivity.defaultIp);
            }
            // AP devices are added with admin "1", not open-shared, and "-1.0" for both
            // coordinates, so no location is stored.
            buildDeviceEntry(apInfo, "1", "0","-1.0","-1.0");
            broadcastDeviceChanged();
            // buildDeviceEntry appends, so the new entry is the last one.
            currentIndex=MainActivity.cameraList.size()-1;
            if (finishListener!=null)
            {
                finishListener.addDeviceFinish(1, currentIndex);
            }
        }
    }

    /**
     * 4、修改某一个设备的访问参数
     * @param deviceInfo：需要修改设备的新访问参数信息
     */
    public final void modifyDeviceLoginParms(DeviceInfo deviceInfo)
    {
        // Any exception, including the one thrown for an unknown id, is reported and logged here.
        // The caller sees no exception, and on failure the listener gets no report.
        try
        {
            BuglyLog.i("AddBindDevicemodifyDeviceLoginParms", deviceInfo.toString());
            String currentIdToModify=deviceInfo.id;
            // The row is updated only when it exists; otherwise a toast is shown and the thrown
            // exception skips the broadcast and the listener call.
            if (dbHelper.IsDeviceExists(currentIdToModify))
            {
                dbHelper.updateRowData(deviceInfo);
                updateDeviceEntry(deviceInfo, "-1.0", "-1.0");
            }
            else
            {
                Toast.makeText(context, R.string.String_AddBindDevice_unknowErr, Toast.LENGTH_SHORT).show();
                throw new Exception("访问参数修改确认时出错，原因数据库中不存在这个设备的ID");
            }
            String deviceId = deviceInfo.id;
            // The service is told with command 50 and the _ID of the changed device.
            Intent y = new Intent("android.provider.Telephony.SERVICE_MSG_ACTION");
            y.putExtra("CMD_SERVICE_MSG", 50);
            y.putExtra("_ID", deviceId);
            context.sendBroadcast(y);
            // The index is looked up by _ID; code 6 reports it, or reports -1 if the list has no
            // entry with that id.
            currentIndex = findDeviceIndexById(deviceInfo.id);
            if (finishListener != null) {
                finishListener.addDeviceFinish(6, currentIndex);
            }
        }
        catch (Exception e)
        {
            CrashReport.postCatchedException(e);
            ErrorLogger.OutputException(e);
        }
    }

    /**
     * Compares the argument with each entry's _ID, returning the first matching index or -1.
     */
    private static int findDeviceIndexById(String cameraId) {
        int i = 0;
        for (; i < MainActivity.cameraList.size(); i++) {
            HashMap<String, String> currentMap = MainActivity.cameraList.get(i).info;
            if (currentMap.get("_ID").equals(cameraId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 1、添加一个广域网设备绑定到服务器上
     * @param deviceInfo：新添加的设备的基本信息：IPNCID，内外网的IP和端口，用户名和密码等等
     * @param isAdministrator： 是否是管理员添加
     * @param  sharePhonenumber：在被共享端对应的手机号码
     */
    public final void addCaremaToServer(DeviceInfo deviceInfo,boolean isAdministrator,String sharePhonenumber)
    {
        // Stored for the asynchronous reply handled in LoginBindCallback.
        currentDevice=deviceInfo;
        isAdmin=isAdministrator;
        //判断本设备在摄像机中是否已经存在
        currentIndex = findPublicDeviceIndex(deviceInfo.cameraID);
        // Already listed as public: the entry and row are refreshed with the service's current
        // coordinates and success is reported at once. No bind request is sent; only an admin
        // device sends a location upload.
        if (currentIndex >= 0) {
            // String.valueOf of a double gives text such as "-1.0", which buildDeviceEntry and
            // updateDeviceEntry compare against.
            String currentLongitude=String.valueOf(ReceiveMsgService.longitude);
            String currentLatitude=String.valueOf(ReceiveMsgService.latitude);
            updateDeviceEntry(currentDevice,currentLongitude,currentLatitude);
            dbHelper.updateRowData(currentDevice);
            notifyDeviceAdded();
            bindDeviceToServer(isAdministrator, currentDevice.cameraID);
        } else {
            // New device: only a login-and-bind request is sent here; the list and database change
            // when the successful reply arrives.
            if (isAdministrator)  //如果添加的是管理员权限，那么执行登录并绑定的网络操作
            {
                // Bind requests carry 0 coordinates; the location is sent separately by
                // bindDeviceToServer after a successful bind.
                cn.fentevex.ipnc.model.DeviceInfo dynInfo = new cn.fentevex.ipnc.model.DeviceInfo("",
                        Activity_AppStart.userPhone, Activity_AppStart.password,
                        currentDevice.cameraID, 0, 0.0d, 0.0d);
                loginSession.userLoginbindDevice(BindOperation.BIND_ADMIN_DEVICE,  dynInfo);
                Fragment_My.reloadPending=true;
            } else  //否则按共享设备进行绑定
            {
                // A shared bind puts the sharing phone number in the first field, which the admin
                // bind leaves empty.
                cn.fentevex.ipnc.model.DeviceInfo dynInfo = new cn.fentevex.ipnc.model.DeviceInfo(sharePhonenumber,
                        Activity_AppStart.userPhone, Activity_AppStart.password,
                        currentDevice.cameraID, 0, 0.0d, 0.0d);
                loginSession.userLoginbindDevice(BindOperation.BIND_SHARED_DEVICE,  dynInfo);
                Fragment_My.reloadPending=true;
            }
        }
    }
    //管理员设备时，携带当前经纬度向服务器发送请求
    final void bindDeviceToServer(boolean isAdmin,String cameraId)
    {
        // Non-admin binds send nothing. The upload's reply comes back as UPLOAD_LOCATION, which
        // LoginBindCallback ignores.
        if (isAdmin)
        {
            cn.fentevex.ipnc.model.DeviceInfo dynInfo = new cn.fentevex.ipnc.model.DeviceInfo("",
                    Activity_AppStart.userPhone, Activity_AppStart.password,
                    cameraId, 0, ReceiveMsgService.longitude, ReceiveMsgService.latitude);
            loginSession.userLoginbindDevice(BindOperation.UPLOAD_LOCATION,  dynInfo);
        }
    }
    final void notifyDeviceAdded()
    {
        if (finishListener!=null)
        {
            // A device found in the list is reported at its index; a new one was appended last.
            finishListener.addDeviceFinish(1, currentIndex >= 0 ? currentIndex : MainActivity.cameraList.size()-1);
        }
        // The service is told with command 56 whether or not a listener is set.
        Intent y = new Intent("android.provider.Telephony.SERVICE_MSG_ACTION");
        y.putExtra("CMD_SERVICE_MSG", 56);
        context.sendBroadcast(y);
    }


    /**
     * 删除一个绑定的设备和数据库
     * @param delDeviceId 需要删除设备在数据库中的ID
     * @param isAdministrator ：如果是Admin账号密码绑定的设备，那么对服务器上的设备条目也需要删除
     * @param delcameraId 需要在服务器上解除绑定的设备ID
     */
    public final void  DeleteDevice(String delDeviceId,boolean isAdministrator,String delcameraId)
    {
        // Stored so the unbind reply knows which row and list entries to delete; nothing local
        // changes until a successful reply arrives.
        deviceId=delDeviceId;
        // The admin and shared paths differ only in the operation code sent.
        if (isAdministrator)
        {
            cn.fentevex.ipnc.model.DeviceInfo dynInfo = new cn.fentevex.ipnc.model.DeviceInfo("",
                    Activity_AppStart.userPhone, Activity_AppStart.password,
                    delcameraId, 0, 0.0d, 0.0d);
            loginSession.userLoginbindDevice(BindOperation.UNBIND_ADMIN_DEVICE,  dynInfo);
        }
        else
        {
            cn.fentevex.ipnc.model.DeviceInfo dynInfo = new cn.fentevex.ipnc.model.DeviceInfo("",
                    Activity_AppStart.userPhone, Activity_AppStart.password,
                    delcameraId, 0, 0.0d, 0.0d);
            loginSession.userLoginbindDevice(BindOperation.UNBIND_SHARED_DEVICE,  dynInfo);
        }
    }
    /**
     * Removes only the database row, using the same call as the unbind reply; the list and the
     * server binding are not touched.
     */
    public final void DeleteListwanDevice(String delcameraId)
    {
        dbHelper.delete_Device_info(delcameraId);
    }
    public final void  setOperator(String setcameraId,boolean isOpenShare)
    {
        // The camera and flag are stored before the request because the reply applies them to the
        // list only on success; the server receives 1 or 0 as the change value.
        cameraId=setcameraId;
        shareFlag="0";
        int  changefalg=0;
        if (isOpenShare==true)
        {
            shareFlag="1";
            changefalg=1;
        }
        cn.fentevex.ipnc.model.DeviceInfo dynInfo = new cn.fentevex.ipnc.model.DeviceInfo("",
                Activity_AppStart.userPhone, Activity_AppStart.password,
                setcameraId, changefalg, 0.0d, 0.0d);
        loginSession.userLoginbindDevice(BindOperation.SET_OPEN_SHARE,  dynInfo);


    }
    /**
     * Writes only the database row; the in-memory list entry is left as it is.
     */
    public final void modifyRecvpictureSetting(DeviceInfo deviceInfo, int currentIndex)
    {
        dbHelper.updateRowData(deviceInfo);
    }
    /**
     * Writes only the database row; the in-memory list entry is left as it is.
     */
    public final void modifySmartModelSetting(DeviceInfo deviceInfo, int currentIndex)
    {
        dbHelper.updateRowData(deviceInfo);
    }
    /**
     * Also tells the service with command 54 and the list index given by the caller.
     */
    public final void modifyRecvSoundSetting(DeviceInfo deviceInfo, int currentIndex)
    {
        dbHelper.updateRowData(deviceInfo);
        Intent i = new Intent("android.provider.Telephony.SERVICE_MSG_ACTION");
        i.putExtra("CMD_SERVICE_MSG", 54);
        i.putExtra("RECV_OPERATOR_INDEX", currentIndex);
        context.sendBroadcast(i);
    }



}
