/*
 * Device-list tab that loads the user's cameras and shows them in a ListView backed by the shared
 * MainActivity.cameraList. refreshDevices picks a path by network type. On WiFi or mobile data it
 * sends a login-and-bind request through IpncSdk, shows a loading dialog and has the SDK report to
 * loginListener. On the AP network it adds the AP device locally. dealwithDeviceJavabean turns a
 * server device list into DeviceInfo records plus Zigbee sub-device lists. Helper classes built
 * with this fragment reach it through package-private fields and the static accessors below.
 */
package cn.fentevex.artandroidclient;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.fentevex.AdapterEX.DeviceListAdapter;
import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.CustomView.ProgressDialogHelper;
import cn.fentevex.artandroidclientservice.NetworkState;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.model.DeviceInfo;
import cn.fentevex.devicebind.DeviceRegistry;
import cn.fentevex.devicebind.ZigbeeDeviceManager;
import cn.fentevex.ipnc.BindOperation;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.UserLoginListener;
import cn.fentevex.ipnc.model.BindRequest;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.javabean.GetDeviceInfoFromDataServer;
import cn.fentevex.prefs.AddInfoPrefs;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class Fragment_My extends Fragment {
    ListView deviceList;
    int firstVisible;
    int lastVisible;
    /**
     * Read only in onResume to scroll the list back; it stays 0 unless another class sets it.
     */
    int selectedPosition;
    DeviceListAdapter deviceAdapter;
    /**
     * Gate for the AP branch of refreshDevices: only when true does that branch rebind the list.
     * Set by markRefreshNeeded and cleared in onCreate.
     */
    boolean refreshNeeded;
    private Button refreshButton;
    private Button addCamButton;
    private View.OnClickListener clickListener;
    private UserLoginListener loginListener;
    private DeviceRegistry deviceManager;
    private ZigbeeDeviceManager zigbeeManager;
    Handler handler;
    private AddInfoPrefs settingsHelper;
    private FragmentMyReceiver msgReceiver;
    private ProgressDialogHelper progressDialog;
    private IntentFilter receiverFilter;
    private IpncSdk ipncClient;
    /**
     * Static, so it can be raised without a fragment reference; onResume consumes it by running
     * refreshDevices once and clearing it.
     */
    public static boolean reloadPending;

    /**
     * Listeners and the handler are made here, before onCreate, and each keeps a reference to this
     * fragment.
     */
    public Fragment_My() {
        deviceAdapter = null;
        refreshNeeded = false;
        clickListener = new MyClickListener(this);
        loginListener = new MyLoginCompletionListener(this);
        handler = new MyHandler(this);
    }

    /**
     * Always returns true.
     */
    static boolean markRefreshNeeded(Fragment_My fragment) {
        fragment.refreshNeeded = true;
        return true;
    }

    /**
     * Posts empty message 1000; after onDestroy has nulled the handler this does nothing, so late
     * callers don't crash.
     */
    static void sendRefreshMessage(Fragment_My fragment) {
        if (fragment.handler != null) {
            fragment.handler.sendEmptyMessage(1000);
        }
    }

    static void hideLoadingDialog(Fragment_My fragment) {
        fragment.showLoadingDialog(false);
    }

    /**
     * Requires onCreate to have run, since deviceAdapter is null before that.
     */
    static void notifyDeviceListChanged(Fragment_My fragment) {
        fragment.deviceAdapter.notifyDataSetChanged();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        settingsHelper = new AddInfoPrefs(getActivity());
        progressDialog = new ProgressDialogHelper(getActivity(), null);
        deviceManager = new DeviceRegistry(getActivity(), false);
        deviceManager.SetAddFinishListener(null);
        zigbeeManager = new ZigbeeDeviceManager(getActivity());
        msgReceiver = new FragmentMyReceiver(this, (byte) 0);
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("android.provider.Telephony.MSG_ACTION_FRAGMENT_MY");
        // Registered on the activity and paired with unregisterReceiver in onDestroy.
        getActivity().registerReceiver(msgReceiver, receiverFilter);
        // The adapter is given the static cameraList, which MainActivity clears in its own
        // onCreate.
        deviceAdapter = new DeviceListAdapter(getActivity(), MainActivity.cameraList);
        // Cleared before the first refreshDevices so the AP branch does not call
        // refreshDeviceList. That method uses deviceList, which is not inflated until
        // onCreateView.
        refreshNeeded = false;
        refreshDevices();
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.main_tab_my, viewgroup, false);
        refreshButton = (Button) view.findViewById(R.id.btn_refresh_list);
        addCamButton = (Button) view.findViewById(R.id.btn_add_cam);
        deviceList = (ListView) view.findViewById(R.id.device_list);
        refreshButton.setOnClickListener(clickListener);
        addCamButton.setOnClickListener(clickListener);
        deviceList.setOnScrollListener(new MyScrollListener(this));
        // deviceAdapter already exists here because onCreate runs before onCreateView.
        refreshDeviceList();
        return view;
    }

    public void onResume() {
        super.onResume();
        refreshDeviceList();
        if (reloadPending) {
            refreshDevices();
            reloadPending = false;
        }
        // deviceList is set by then, since onCreateView precedes onResume.
        deviceList.setSelection(selectedPosition);
    }

    public void onDestroy() {
        try {
            // All cleanup shares one try: a failure skips the remaining steps, but super.onDestroy
            // still runs.
            getActivity().unregisterReceiver(msgReceiver);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                // Nulling the handler makes sendRefreshMessage a no-op for callbacks that arrive
                // later.
                handler = null;
            }
            if (ipncClient != null) {
                ipncClient.DestoryIpncsdk();
                ipncClient = null;
            }
        } catch (Exception exception) {
        }
        super.onDestroy();
    }

    final void showLoadingDialog(boolean show) {
        // Dialog errors are logged and not thrown, so a failed show or hide never breaks the
        // caller.
        try {
            if (show) {
                progressDialog.showDialog(R.string.String_Fragment_my_getting_list, false);
            } else {
                progressDialog.HiddenProgressDialog();
            }
        } catch (Exception e){
            ErrorLogger.OutputException(e);
        }
    }

    final void refreshDevices() {
        // The SDK is created lazily, once, with its login-bind listener registered at creation;
        // later calls reuse it until onDestroy destroys it.
        if (ipncClient == null) {
            ipncClient = new IpncSdk();
            ipncClient.SetOnUserLoginBindCompletionListener(loginListener, true);
        }
        // Without both stored credentials no request is sent; MyRefreshTimerTask is scheduled 4000
        // ms later on a new Timer thread.
        if (TextUtils.isEmpty(Activity_AppStart.userPhone) || TextUtils.isEmpty(Activity_AppStart.password)) {
            Toast.makeText(getActivity(), R.string.String_MainActivity_userUnknowErr, Toast.LENGTH_SHORT).show();
            new Timer().schedule(new MyRefreshTimerTask(this), 4000L);
        } else {
            try {
                if (ReceiveMsgService.networkType == NetworkState.WIFI || ReceiveMsgService.networkType == NetworkState.MOBILE) {
                    try {
                        String clientCode = DeviceOperatorUtil.GetClientCode(getActivity());
                        TelephonyManager telephonymanager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                        // Concatenating with "" turns a null id into the text "null", so hashCode
                        // is never called on null.
                        String s1 = "" + telephonymanager.getDeviceId();
                        String s2 = "" + telephonymanager.getSimSerialNumber();
                        String s3 = "" + Settings.Secure.getString(getActivity().getContentResolver(), "android_id");
                        // Phone-unique id built from Android id, device id and SIM serial
                        UUID uuid = new UUID((long) s3.hashCode(), ((long) s1.hashCode() << 32) | (long) s2.hashCode());
                        String uuidString = uuid.toString();
                        // The request carries the stored phone and password plus the client code
                        // and the phone UUID string.
                        ipncClient.userLoginbindDevice(BindOperation.LOGIN_BIND, new BindRequest("", "", Activity_AppStart.userPhone, Activity_AppStart.password, "", clientCode, uuidString));
                        // The dialog is shown only after the request call returns; an exception
                        // before this leaves it hidden and is reported to the crash reporter.
                        showLoadingDialog(true);
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                    }
                } else if (ReceiveMsgService.networkType == NetworkState.AP) {
                    // On the AP network no login request is made: the AP device is added locally
                    // and success is toasted without checking a result.
                    deviceManager.addAPDevice();
                    Toast.makeText(getActivity(), R.string.String_Fragment_my_getAplist_successful, Toast.LENGTH_SHORT).show();
                    // False during onCreate's first call, so the list is rebound here only on
                    // later refreshes after markRefreshNeeded.
                    if (refreshNeeded) {
                        refreshDeviceList();
                    }
                } else {
                    // Any other network state only shows the refresh-failed toast.
                    Toast.makeText(getActivity(), R.string.String_Fragment_my_Refresh_Failed, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    public void dealwithDeviceJavabean(GetDeviceInfoFromDataServer deviceInfoFromServer) {
        // Any exception, such as a null authority, ends the whole loop, so entries after the
        // failing one are not added.
        try {
            Log.i("dealwithDeviceJavabean", deviceInfoFromServer.toString());
            List<GetDeviceInfoFromDataServer.IpnclistEntity> ipnclist = deviceInfoFromServer.getIpnclist();
            Log.i("dealwithDeviceJavabean", ipnclist.toString());
            if (ipnclist != null) {
                GetDeviceInfoFromDataServer.IpnclistEntity ipnclistentity;
                for (Iterator iterator = ipnclist.iterator(); iterator.hasNext(); ) {
                    ipnclistentity = (GetDeviceInfoFromDataServer.IpnclistEntity) iterator.next();
                    String s = String.valueOf(ipnclistentity.getIpncid());
                    // Authority "admin" maps to "1"; any other value maps to "0".
                    String s1 = ipnclistentity.getAuthority().equals("admin") ? "1" : "0";
                    String s2 = String.valueOf(ipnclistentity.getShare());
                    String s4 = ipnclistentity.getLongitude();
                    String s5 = ipnclistentity.getLatitude();
                    double longitudeValue = DeviceOperatorUtil.stringTodouble(s4);
                    double latitudeValue = DeviceOperatorUtil.stringTodouble(s5);
                    String s6;
                    String s7;
                    // If either coordinate is unset (-1), both are stored as "-1".
                    if (longitudeValue == -1 || latitudeValue == -1) {
                        // Example: longitude "120.5" with latitude "-1" stores both as "-1".
                        s6 = "-1";
                        s7 = "-1";
                    } else {
                        s6 = s4;
                        s7 = s5;
                    }
                    // Only the camera id and fsvernum come from the server entry; every other
                    // field of the record is a fixed default.
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.id = "0";
                    deviceInfo.cameraID = s;
                    deviceInfo.isPublic = "1";
                    deviceInfo.lanIP = "0";
                    deviceInfo.lanPort = "9003";
                    // The camera id doubles as the name.
                    deviceInfo.customName = s;
                    deviceInfo.camUser = "admin";
                    deviceInfo.camPwd = "9999";
                    deviceInfo.channel = "4";
                    deviceInfo.isSmartModel = "0";
                    deviceInfo.isReceivePicture = "1";
                    deviceInfo.receivePictureStartTime = "0";
                    deviceInfo.receivePictureEndTime = "1439";
                    deviceInfo.isUseCustomSound = "0";
                    deviceInfo.customSoundPosition = "0";
                    deviceInfo.fsvernum = String.valueOf(ipnclistentity.getFsvernum());
                    // The authority flag, share value and possibly reset coordinates go to
                    // deviceManager along with the record.
                    deviceManager.addDeviceToDBAndArray(deviceInfo, s1, s2, s6, s7);
                    List<GetDeviceInfoFromDataServer.IpnclistEntity.ZblistEntity> zblist = ipnclistentity.getZblist();
                    if (zblist != null && !zblist.isEmpty()) {
                        // Drops the first Zigbee entry before attaching the rest; an empty list is
                        // skipped, so the later cameras are still processed.
                        zblist.remove(0);
                        int i = 0;
                        // Linear search of the shared cameraList by CameraID. The first match gets
                        // the Zigbee list and the loop stops; if nothing matches, the list is
                        // dropped.
                        while (i < MainActivity.cameraList.size()) {
                            DeviceEntry cameraEntry = MainActivity.cameraList.get(i);
                            if (cameraEntry.info.get("CameraID").equals(s)) {
                                zigbeeManager.addCamZigbeeList(cameraEntry, zblist, 1);
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Does nothing until onCreate has made the adapter. Otherwise it notifies the adapter and sets
     * it on the ListView again, which needs deviceList to be inflated.
     */
    final void refreshDeviceList() {
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
            deviceList.setAdapter(deviceAdapter);
        }
    }
}
