/*
 * Handles every server reply for the registry's session. It parses the JSON text into a success
 * flag and an error code, then finishes the pending operation using the context fields the
 * registry stored before sending. A successful bind adds the device to the database and list,
 * reports it, and starts a location upload. An unbind deletes the row and matching list entries
 * and frees their SDK sessions, and open-share updates one entry's flag. Failures are mapped to
 * toasts and listener codes, and location-upload replies are ignored.
 */
package cn.fentevex.devicebind;

import android.content.Intent;
import android.widget.Toast;

import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.ipnc.BindOperation;
import cn.fentevex.ipnc.UserLoginListener;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.javabean.GetDeviceInfoFromDataServer;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

/**
 * 辅助类，在构造设备注册中心的时候使用
 * 删除、绑定等等一系列数据库操作和服务器异步请求回调处理器
 */
final class LoginBindCallback implements UserLoginListener {
    /**
     * 所属的设备注册中心
     */
    final DeviceRegistry registry;

    LoginBindCallback(DeviceRegistry oriRegistry) {
        // The registry must outlive pending requests, because every reply reads its fields and
        // calls its methods.
        registry=oriRegistry;
    }

    /**
     *
     * @param operatorID 当前操作类型
     * @param returnJsonDetail 服务器返回的JSON格式的详细信息
     */
    @Override
    public final void OnUserLoginCompletion(String remotePhoneNumber,int operatorID,int resultCode, Object returnJsonDetail) {
        // Location-upload replies are ignored entirely, whether they report success or failure.
        if (operatorID!= BindOperation.UPLOAD_LOCATION)
        {
            // returnJsonDetail must be a JSON string, because it is cast to String before parsing.
            GetDeviceInfoFromDataServer detailObject = JSON.parseObject((String)returnJsonDetail, GetDeviceInfoFromDataServer.class);
            boolean issuccess =detailObject.isState();
            String error =detailObject.getErrcode();
            if (issuccess)
            {
                // For bind operations this block handles the add steps and returns, so the
                // matching switch case below does not repeat them for one reply.
                if (error.equals("(exists)"))//如果服务器当前ID已经存在
                {
                    // (exists) on success means the server already held the ID; fsvernum is set
                    // for any operation reporting it, before the bind check.
                    registry.currentDevice.fsvernum=detailObject.getFsvernum();
                    if (operatorID== BindOperation.BIND_ADMIN_DEVICE||operatorID== BindOperation.BIND_SHARED_DEVICE) {
                        String isAdminString=registry.isAdmin?"1":"0";
                        // Coordinates come from the service as strings; if both are "-1.0",
                        // buildDeviceEntry stores none.
                        registry.addDeviceToDBAndArray(registry.currentDevice,isAdminString,"0",String.valueOf(ReceiveMsgService.longitude),String.valueOf(ReceiveMsgService.latitude));
                        registry.notifyDeviceAdded();
                        registry.bindDeviceToServer(registry.isAdmin, registry.currentDevice.cameraID);
                        return;
                    }
                }
                switch (operatorID) {
                    case BindOperation.BIND_ADMIN_DEVICE:
                    case BindOperation.BIND_SHARED_DEVICE:
                    {
                        // Fresh bind: the same steps as the (exists) path, reached only when the
                        // error code is something else.
                        registry.currentDevice.fsvernum=detailObject.getFsvernum();
                        String isAdminString=registry.isAdmin?"1":"0";
                        registry.addDeviceToDBAndArray(registry.currentDevice,isAdminString,"0",String.valueOf(ReceiveMsgService.longitude),String.valueOf(ReceiveMsgService.latitude));
                        registry.notifyDeviceAdded();
                        registry.bindDeviceToServer(registry.isAdmin, registry.currentDevice.cameraID);
                        break;
                    }
                    case BindOperation.UNBIND_ADMIN_DEVICE:
                    case BindOperation.UNBIND_SHARED_DEVICE:
                    {
                        // Deletes the row for the id stored by DeleteDevice, then removes every
                        // list entry with that _ID after stopping alarm listening and destroying
                        // its SDK session, if it has one.
                        registry.dbHelper.delete_Device_info(registry.deviceId);
                        for (int i = 0; i < MainActivity.cameraList.size(); i++) {
                            DeviceEntry temp = MainActivity.cameraList.get(i);
                            HashMap<String, String> currentMap = temp.info;
                            IpncSdk currentLoginSession = temp.sdk;
                            if (currentMap.get("_ID").equals(registry.deviceId)) {
                                if (currentLoginSession != null) {
                                    currentLoginSession.UnSubAlarmListen();
                                    currentLoginSession.DestoryIpncsdk();
                                }
                                // Removing at index i shifts the next entry into position i, so
                                // the index is stepped back to check it.
                                MainActivity.cameraList.remove(i);
                                i--;
                            }
                        }
                        // Refreshes the fragment with command 33; unlike an add, the service
                        // broadcast is not sent here.
                        Intent i = new Intent("android.provider.Telephony.MSG_ACTION_FRAGMENT_MY");
                        i.putExtra("MSG_CMD_FRAGMENT_MY", 33);
                        registry.context.sendBroadcast(i);

                        if (registry.finishListener != null) {
                            // Both unbind and open-share report code 1 with index 0.
                            registry.finishListener.addDeviceFinish(1, 0);
                        }
                        break;
                    }
                    case BindOperation.SET_OPEN_SHARE: {
                        // Only the first entry with the stored CameraID is updated, and the
                        // database is not written here.
                        for (int i = 0; i < MainActivity.cameraList.size(); i++) {
                            DeviceEntry temp = MainActivity.cameraList.get(i);
                            HashMap<String, String> currentMap = temp.info;
                            if (currentMap.get("CameraID").equals(registry.cameraId)) {
                                currentMap.put("Is_OpenShare", registry.shareFlag);
                                break;
                            }
                        }
                        if (registry.finishListener != null) {
                            registry.finishListener.addDeviceFinish(1, 0);
                        }
                        break;
                    }
                }
            } else
            {
                //服务器返回失败
                if (error.equals("(not login)"))
                {
                    //未登录，不做处理
                }
                else if (error.equals("(binded)"))//服务器端服务已经被绑定了
                {
                    // (binded) goes to deviceBound with code 4 and the phone number the server
                    // returned. (not login) and (db error) produce no toast and no listener call,
                    // and unlisted codes are dropped the same way.
                    Toast.makeText(registry.context, R.string.String_AddBindDevice_failedbinded, Toast.LENGTH_SHORT).show();
                    if (registry.finishListener != null) {
                        registry.finishListener.deviceBound(4, 0,detailObject.getBindphonenumber());
                    }
                } else if (error.equals("(db error)"))//服务器端数据库操作失败
                {

                } else if (error.equals("(unknown error)"))//服务器端未知错误
                {
                    // Unknown server error is reported as code 2.
                    Toast.makeText(registry.context, R.string.String_AddBindDevice_failedtimeout, Toast.LENGTH_SHORT).show();
                    if (registry.finishListener != null) {
                        registry.finishListener.addDeviceFinish(2, 0);
                    }
                } else if (error.equals("(not limits)"))//用户登录的账号和被绑定的账号不一致
                {
                    // A mismatched account is reported as code 3.
                    Toast.makeText(registry.context, R.string.String_AddBindDevice_failednopremission, Toast.LENGTH_SHORT).show();
                    if (registry.finishListener != null) {
                        registry.finishListener.addDeviceFinish(3, 0);
                    }
                } else if (error.equals("(noipncid)"))//ID不存在
                {
                    // An ID missing on the server is reported as code 5.
                    Toast.makeText(registry.context, R.string.String_AddBindDevice_failedIDnotexists, Toast.LENGTH_SHORT).show();
                    if (registry.finishListener != null) {
                        registry.finishListener.addDeviceFinish(5, 0);
                    }
                }

            }
        }

    }
}
