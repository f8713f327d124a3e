/*
 * Runs the flow that adds a camera over WiFi. onCreate takes the router SSID and password from the
 * intent and reads the camera ID, credentials and access-point name from AddInfoPrefs. It then
 * builds an IpncSdk session, joins the camera's access point and arms a 180-second one-shot timer.
 * Static helpers take the activity as an argument and carry out the later steps: send the router
 * credentials to the camera, rejoin the router, poll with login checks, then register the camera
 * with the server. The static configState holds progress; updateStateView shows it as a step of
 * six, and onConfigFailed turns it into a failure code.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentevex.CustomBroadcastReceiver.WifiConfigAddDeviceFinishReceiver;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.DeviceCfgListener;
import cn.fentevex.ipnc.LoginAlarmListener;
import cn.fentevex.ipnc.SearchListener;
import cn.fentevex.ipnc.model.ConnectInfo;
import cn.fentevex.ipnc.model.LoginParams;
import cn.fentevex.ipnc.model.WifiConfig;
import cn.fentevex.ipnc.model.WifiType;
import cn.fentevex.devicebind.DeviceRegistry;
import cn.fentevex.devicebind.ZigbeeOperationListener;
import cn.fentevex.prefs.AddInfoPrefs;
import cn.fentevex.wifi.WifiAdmin;
import cn.fentevex.model.DeviceAddInfo;
import cn.fentevex.model.DeviceInfo;

import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Activity_WiFiConfigAddDevice extends Activity
{
    /**
     * Progress flags. loginDone is set through finishLogin, searchDone through onDeviceOnline, and
     * the two connect flags by onFirstWifiConnected and onSecondWifiConnected. Nothing in this
     * class clears them.
     */
    boolean loginDone = false;
    boolean searchDone = false;
    boolean firstConnectDone = false;
    boolean secondConnectDone = false;

    private CommandFactory commandFactory;
    DeviceRegistry deviceRegistry;
    IpncSdk ipncSdk;

    DeviceAddInfo addInfo;
    private AddInfoPrefs addInfoPrefs;

    /**
     * 180000 ms is three minutes. onCreate schedules WifiConfigAddDeviceTimerTask once after this
     * delay, and onDestroy cancels the timer if it is still set.
     */
    private final int timeoutMs = 180000;
    private Timer timeoutTimer = null;

    /**
     * Created in onCreate with ten threads. shutdownScheduler stops it and sets it to null, and
     * onSecondWifiConnected checks for null, so no polling is scheduled once it has been shut
     * down.
     */
    private ScheduledExecutorService scheduler;

    private Button backButton;
    Button viewRecordButton;
    private TextView titleText;

    ImageView scanSuccessImage;
    ImageView scanSuccessMsg;

    LinearLayout stepLayout;
    ImageView configMessageImage;
    private TextView stepText;
    private ImageView stepImage;
    ImageView configuringAnim;

    AnimationDrawable wifiAnim;


    /**
     * Set to "1" in onCreate and passed both to LoginParams and to the ConnectInfo built in
     * sendWifiParamsToDevice.
     */
    String wifiMode;
    WifiAdmin wifiAdmin;

    /**
     * The router name as sent by Activity_WiFiInfoOfCurrentConnet.startConfig, with spaces already
     * turned into "+". connectToRouterWifi turns them back before it looks up the network.
     */
    String wifiName;
    String wifiPwd;

    private WifiConnectStateReceiver connectStateReceiver;
    private WifiConfigAddDeviceFinishReceiver finishReceiver;

    private IntentFilter connectFilter;
    private IntentFilter finishFilter;

    int retryCount = 0;

    /**
     * Static, so one value is shared by every instance and can be read from other classes.
     * updateStateView indexes with it, and exitConfig and onConfigFailed branch on it.
     */
    public static int configState;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Keeps the display on while the configuration steps run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_wificonfig_adddevice);

        backButton = (Button) findViewById(R.id.btn_back);
        viewRecordButton = (Button) findViewById(R.id.btn_view_Record);
        titleText = (TextView) findViewById(R.id.title_detail);

        scanSuccessImage = (ImageView) findViewById(R.id.scan_success_image);
        scanSuccessMsg = (ImageView) findViewById(R.id.scan_success_msg);

        stepLayout = (LinearLayout) findViewById(R.id.layout_config_step);

        configMessageImage = (ImageView) findViewById(R.id.img_configuration_message);

        stepText = (TextView) findViewById(R.id.text_step);
        stepImage = (ImageView) findViewById(R.id.img_config_step);


        configuringAnim = (ImageView) findViewById(R.id.configuring_anim);
        // The animation is the ImageView's background drawable; it is started in
        // onWindowFocusChanged, not here.
        wifiAnim = (AnimationDrawable) configuringAnim.getBackground();


        backButton.setOnClickListener(clickListener);
        viewRecordButton.setOnClickListener(clickListener);

        titleText.setText(R.string.String_wificonfigadddevice_configtitle);
        // Stays hidden until showConfigResult reports success.
        viewRecordButton.setVisibility(View.INVISIBLE);


        Intent intent = getIntent();

        wifiName = intent.getStringExtra("WifiName");
        wifiPwd = intent.getStringExtra("WifiPwd");

        // Set back to false in onDestroy.
        ReceiveMsgService.wifiConnected = true;

        connectStateReceiver = new WifiConnectStateReceiver(this, (byte) 0);

        connectFilter = new IntentFilter();
        connectFilter.addAction("android.provider.Telephony.MSG_ACTION_SERVICE_WIFICONNCET");

        // Registered here and unregistered in onDestroy. Each receiver must stay paired with those
        // two calls, or the activity leaks a registered receiver.
        registerReceiver(connectStateReceiver, connectFilter);


        finishReceiver = new WifiConfigAddDeviceFinishReceiver(this);

        finishFilter = new IntentFilter("android.provider.Telephony.MSG_ACTION_DEVICE_ADD_FINISH");

        registerReceiver(finishReceiver, finishFilter);

        deviceRegistry = new DeviceRegistry(this, true);
        deviceRegistry.SetAddFinishListener(addDeviceListener);

        commandFactory = new CommandFactory(this);

        scheduler = Executors.newScheduledThreadPool(10);

        addInfoPrefs = new AddInfoPrefs(this);
        // addInfo supplies the camera ID, user and password, and the camera access-point name and
        // password. It also holds the custom name, channel, admin flag and phone number that
        // addCameraToServer sends.
        addInfo = addInfoPrefs.ReadAddInfo();

        wifiMode = "1";

        // The port "9003" here matches the lanPort stored in addCameraToServer. The three SDK
        // listeners are attached right after, before any step that could report back.
        LoginParams loginParams = new LoginParams(wifiMode, "1", "0", "9003", addInfo.cameraId, addInfo.camUser, addInfo.camPwd);
        ipncSdk = new IpncSdk(loginParams);

        ipncSdk.SetLoginAlarmCompletionListener(loginListener, true);
        ipncSdk.SetSearchCompletionListener(searchListener, true);
        ipncSdk.SetcfgCompletionListener(completionListener, true);

        wifiAdmin = new WifiAdmin(this);
        // WiFi is switched on and a scan is started before the access-point lookup below.
        wifiAdmin.openWifi();
        wifiAdmin.startScan();

        timeoutTimer = new Timer();
        // One-shot: the task fires once after timeoutMs and does not repeat.
        timeoutTimer.schedule(new WifiConfigAddDeviceTimerTask(this), timeoutMs);

        configState = ConfigState.START;
        // configState has to be set before this call. updateStateView indexes steps[configState -
        // 1], so a value below 1 throws.
        updateStateView();

        if (wifiAdmin == null)
        {
            wifiAdmin = new WifiAdmin(this);
            wifiAdmin.openWifi();

            wifiAdmin.startScan();
        }

        // Joins the camera's access point. An SSID with no saved configuration gets a new one
        // built and added; a saved one is connected directly. connectToRouterWifi uses the same
        // pattern.
        String ssid = addInfo.apWifiName;
        String pwd = addInfo.apWifiPwd;

        WifiConfiguration config = wifiAdmin.IsExsits(ssid);

        if (config == null)
        {
            config = wifiAdmin.CreateWifiInfo(ssid, pwd, 3);
            wifiAdmin.addNetwork(config);
        } else
        {
            wifiAdmin.connectNetwork(config);
        }

    }

    @Override
    protected void onDestroy()
    {
        // All cleanup sits in one try, so an exception in any step skips the steps after it and is
        // swallowed. super.onDestroy is called after the block either way.
        try
        {
            unregisterReceiver(connectStateReceiver);
            unregisterReceiver(finishReceiver);

            ReceiveMsgService.wifiConnected = false;

            // Dropping pending messages keeps queued steps from running against a destroyed
            // activity. Setting the fields to null turns sendStepMessage, postStepMessage and
            // sendFinalResult into no-ops.
            if (finalResultHandler != null)
            {
                finalResultHandler.removeCallbacksAndMessages(null);

                finalResultHandler = null;
            }


            if (stepHandler != null)
            {
                stepHandler.removeCallbacksAndMessages(null);

                stepHandler = null;
            }

            if (addDeviceHandler != null)
            {
                addDeviceHandler.removeCallbacksAndMessages(null);

                addDeviceHandler = null;
            }


            if (deviceRegistry != null)
            {
                deviceRegistry.CloseDBandFactory();

                deviceRegistry = null;
            }


            if (ipncSdk != null)
            {
                ipncSdk.DestoryIpncsdk();

                ipncSdk = null;
            }

            if (timeoutTimer != null)
            {
                timeoutTimer.cancel();

                timeoutTimer = null;
            }

            shutdownScheduler();

        }
        catch (Exception e)
        {

        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus change, whether focus is gained or lost.
        wifiAnim.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back-key event goes to exitConfig and is consumed. Auto-repeats from a
        // held key, and every other key, fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            exitConfig();
        } else
        {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * 退出配置：未完成时弹出确认对话框，完成后直接关闭
     **/
    final void exitConfig()
    {
        // Any state other than FINISHED asks for confirmation before leaving, and the dialog cannot be
        // dismissed by tapping outside it.
        if (configState != ConfigState.FINISHED)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_WiFiConfigAddDevice.this);
            builder.setMessage(R.string.String_wificonfigadddevice_configingExit);

            builder.setPositiveButton(R.string.String_ExitDailog_ok, new WifiConfigFailedDialogListener(Activity_WiFiConfigAddDevice.this));

            builder.setNegativeButton(R.string.String_ExitDailog_cancel, new WifiConfigDismissListener(Activity_WiFiConfigAddDevice.this));

            builder.setCancelable(false);

            builder.create().show();
        }
        else
        {
            finish();
        }
    }


    /**
     * shutdownNow interrupts a running check and drops queued ones. The field is then nulled, so
     * later calls here and in onSecondWifiConnected do nothing. finishLogin, onDeviceOnline and
     * onDestroy call this.
     */
    final void shutdownScheduler()
    {
        try
        {
            if (scheduler != null)
            {
                scheduler.shutdownNow();
                scheduler = null;
            }
        }
        catch (Exception e)
        {
        }
    }


    /**
     * ConfigStepSwitchMap.steps turns a configState into a step number. A mapped 3, for example,
     * shows "3/6" with green_3, while any value outside 1 to 6 leaves the indicator unchanged.
     */
    final void updateStateView()
    {
        switch (ConfigStepSwitchMap.steps[configState - 1])
        {
            case 1:
                stepText.setText("1/6");
                stepImage.setBackgroundResource(R.drawable.green_1);
                break;

            case 2:
                stepText.setText("2/6");
                stepImage.setBackgroundResource(R.drawable.green_2);
                break;

            case 3:
                stepText.setText("3/6");
                stepImage.setBackgroundResource(R.drawable.green_3);
                break;

            case 4:
                stepText.setText("4/6");
                stepImage.setBackgroundResource(R.drawable.green_4);
                break;

            case 5:
                stepText.setText("5/6");
                stepImage.setBackgroundResource(R.drawable.green_5);
                break;

            case 6:
                stepText.setText("6/6");
                stepImage.setBackgroundResource(R.drawable.green_6);
                break;

            default:
                break;
        }
    }


    /**
     * This and postStepMessage both send an empty message with the given what. The null check
     * covers calls made after onDestroy has cleared the handler.
     */
    static void sendStepMessage(Activity_WiFiConfigAddDevice device, int what)
    {
        if (device.stepHandler != null)
        {
            device.stepHandler.sendEmptyMessage(what);
        }
    }

    /**
     * Sends what 1 to finalResultHandler, and does nothing once onDestroy has nulled it.
     */
    static void sendFinalResult(Activity_WiFiConfigAddDevice device)
    {
        if (device.finalResultHandler != null)
        {
            device.finalResultHandler.sendEmptyMessage(1);
        }
    }

    static void postStepMessage(Activity_WiFiConfigAddDevice device, int what)
    {
        if (device.stepHandler != null)
        {
            device.stepHandler.sendEmptyMessage(what);
        }
    }

    /**
     * Always returns true.
     */
    static boolean markLoginDone(Activity_WiFiConfigAddDevice device)
    {
        device.loginDone = true;
        return true;
    }

    static boolean markSearchDone(Activity_WiFiConfigAddDevice device)
    {
        device.searchDone = true;
        return true;
    }

    // 把路由器的wifi参数下发给设备
    static void sendWifiParamsToDevice(Activity_WiFiConfigAddDevice device)
    {
        // These are the device's own address (MainActivity.defaultIp/defaultPort, the camera AP's
        // gateway) and credentials, used while the phone is joined to the device access point.
        ConnectInfo connectParams = new ConnectInfo(device.wifiMode, MainActivity.defaultIp, MainActivity.defaultPort, "admin", "9999", "0");

        // TextUtils.isEmpty also covers null, so a missing or empty password selects the
        // no-password type and any other value selects WPA.
        WifiType wifiType = TextUtils.isEmpty(device.wifiPwd) ? WifiType.WifiTypeNOPassword
                : WifiType.WifiTypeWPA;

        // The router name and password go out as held, still with "+" in place of spaces. The
        // camera ID comes from the saved add info, and the remaining arguments are fixed literals.
        WifiConfig wifiParams = new WifiConfig(wifiType, device.wifiName, device.wifiPwd, device.addInfo.cameraId, "192.168.1.168", "255.255.255.0",
                "192.168.1.254", true);

        device.ipncSdk.SetDeviceParms(7, wifiParams, connectParams);
    }

    // 手机重新连接到路由器的wifi
    static void connectToRouterWifi(Activity_WiFiConfigAddDevice device)
    {
        if (device.wifiAdmin == null)
        {
            device.wifiAdmin = new WifiAdmin(device);
            device.wifiAdmin.openWifi();
            device.wifiAdmin.startScan();
        }

        // Undoes the "+" substitution from startConfig: "Home+Net" becomes "Home Net" again.
        String ssid = device.wifiName.replace("+", " ");
        String pwd = device.wifiPwd;

        WifiConfiguration config = device.wifiAdmin.IsExsits(ssid);

        if (config == null)
        {
            // An unknown network gets a configuration built and added; a saved one is just
            // connected.
            WifiConfiguration newConfig = device.wifiAdmin.CreateWifiInfo(ssid, pwd, 3);
            device.wifiAdmin.addNetwork(newConfig);
        } else
        {
            device.wifiAdmin.connectNetwork(config);
        }
    }

    static void addCameraToServer(Activity_WiFiConfigAddDevice device)
    {
        // Fixed values fill the record, except the custom name, camera ID, user, password and
        // channel, which come from the saved add info.
        DeviceInfo record = new DeviceInfo();
        record.id = "0";
        record.customName = device.addInfo.customName;
        record.isPublic = "1";
        record.lanIP = "0";
        record.lanPort = "9003";
        record.cameraID = device.addInfo.cameraId;
        record.camUser = device.addInfo.camUser;
        record.camPwd = device.addInfo.camPwd;
        record.channel = device.addInfo.channel;
        record.isReceivePicture = "1";
        record.receivePictureStartTime = "0";
        record.receivePictureEndTime = "1439";
        record.isUseCustomSound = "0";
        record.customSoundPosition = "0";

        // isAdmin must not be null here, or equals throws.
        device.deviceRegistry.addCaremaToServer(record, device.addInfo.isAdmin.equals("1"), device.addInfo.qrPhoneNumber);
    }

    // 第一次连上设备热点（广播81）
    final void onFirstWifiConnected()
    {
        firstConnectDone = true;
        configState = ConfigState.WAIT_CONNECT;
    }

    // 重新连上路由器（广播82）：定时登录检查设备是否上线，登录完成后停止
    final void onSecondWifiConnected()
    {
        secondConnectDone = true;
        if (scheduler != null)
        {
            // The first check runs 5 seconds after this call, then 10 seconds after each run ends,
            // so a slow run pushes the next one back. It repeats until finishLogin, onDeviceOnline
            // or onDestroy shuts the scheduler down. A second call adds a second task.
            scheduler.scheduleWithFixedDelay(commandFactory.createCmdCheckInfo(), 5, 10, TimeUnit.SECONDS);
        }
    }

    /**
     * Marks login as done and stops the periodic checks.
     */
    final void finishLogin()
    {
        markLoginDone(this);
        shutdownScheduler();
    }

    // 设备已上线：停止登录检查，添加到服务器
    final void onDeviceOnline()
    {
        markSearchDone(this);
        shutdownScheduler();
        addCameraToServer(this);
    }

    /**
     * Configuration failed: records the failure type of the current step (the help page picks
     * its page by it), then reports the final result. Also called from the
     * timeout Timer thread, so the view is changed on the UI thread. A finished or already failed
     * configuration is left as it is.
     */
    final void onConfigFailed()
    {
        // START and WAIT_CONNECT share FAIL_1, and each later stage gets its own code. For
        // example, a failure while SEARCHING records FAIL_4 before the result is sent.
        switch (configState)
        {
            case ConfigState.START:
            case ConfigState.WAIT_CONNECT:
                configState = ConfigState.CONFIGURATION_FAIL_1;
                break;
            case ConfigState.CONFIGURING:
                configState = ConfigState.CONFIGURATION_FAIL_2;
                break;
            case ConfigState.CONFIGURED:
                configState = ConfigState.CONFIGURATION_FAIL_3;
                break;
            case ConfigState.SEARCHING:
                configState = ConfigState.CONFIGURATION_FAIL_4;
                break;
            case ConfigState.ONLINE:
                configState = ConfigState.CONFIGURATION_FAIL_5;
                break;
            default:
                return;
        }
        sendFinalResult(this);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showConfigResult(Activity_WiFiConfigAddDevice.this, false);
            }
        });
    }

    /**
     * Touches views, so it has to run on the UI thread. Success swaps the step area and animation
     * for the success image, message and record button. Failure puts the failed drawable behind
     * the animation view and stops the animation.
     */
    static void showConfigResult(Activity_WiFiConfigAddDevice device, boolean success)
    {
        if (success)
        {
            device.stepLayout.setVisibility(View.INVISIBLE);
            device.scanSuccessImage.setVisibility(View.VISIBLE);
            device.wifiAnim.stop();
            device.configuringAnim.setVisibility(View.INVISIBLE);
            device.scanSuccessMsg.setVisibility(View.VISIBLE);
            device.configMessageImage.setVisibility(View.INVISIBLE);
            device.viewRecordButton.setVisibility(View.VISIBLE);
        } else
        {
            // wifiAnim still refers to the earlier background drawable, which is the one stopped
            // on the next line.
            device.configuringAnim.setBackgroundResource(R.drawable.config_wifi_failed);
            device.wifiAnim.stop();
            device.viewRecordButton.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Field initializers run when the activity object is built, before onCreate, so these
     * listeners and handlers already exist when onCreate wires them up. Each one is handed this
     * activity.
     */
    private View.OnClickListener clickListener = new WifiConfigAddDeviceClickListener(this);

    Handler finalResultHandler = new WifiConfigFinalResultHandler(this);


    Handler stepHandler = new WifiConfigStepHandler(this);


    private DeviceCfgListener completionListener = new WifiConfigCompletionListener(this);


    private LoginAlarmListener loginListener = new WifiConfigLoginListener(this);


    private SearchListener searchListener = new WifiConfigSearchListener(this);

    private ZigbeeOperationListener addDeviceListener = new WifiConfigAddDeviceCallback(this);

    private Handler addDeviceHandler = new WifiConfigAddDeviceHandler(this);

}
