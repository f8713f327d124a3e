/*
 * Lets the user pick the router network and password for the camera. onStart fills the spinner
 * from the phone's current scan results, leaves out names containing "ART_IPNC-" and preselects
 * the network the phone is on. startConfig then checks the name and password and starts
 * Activity_WiFiConfigAddDevice with them as the "WifiName" and "WifiPwd" extras. The add-finish
 * receiver registered in onCreate is removed in onDestroy, together with the handler's pending
 * messages.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.CustomBroadcastReceiver.WifiConfigAddDeviceFinishReceiver;
import cn.fentevex.CustomView.ProgressDialogHelper;
import cn.fentevex.AdapterEX.WifiListAdapter;
import cn.fentevex.wifi.WifiAdmin;
import cn.fentevex.prefs.AddInfoPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class Activity_WiFiInfoOfCurrentConnet extends Activity
{
    private Button backButton;
    private Button doneButton;

    private TextView titleText;

    EditText passwordEdit;

    private TextView tipsText;


    Spinner wifiSpinner;

    private String selectedSsid;

    private AddInfoPrefs addInfoPrefs;
    /**
     * The camera access-point name from the saved add info.
     */
    private String prefSsid;

    private WifiAdmin wifiAdmin;

    private WifiConfigAddDeviceFinishReceiver finishReceiver;
    private IntentFilter finishFilter;

    Timer timeoutTimer;

    /**
     * startConfig calls replace on this, so it must be set before startConfig runs.
     */
    String currentSsid;

    ImageView passwordVisibleImg;
    ImageView passwordInvisibleImg;

    ProgressDialogHelper progressHelper;

    // 校验wifi名称和密码后进入配置页面
    static void startConfig(Activity_WiFiInfoOfCurrentConnet activity)
    {
        String ssid = activity.currentSsid.replace(" ", "+");
        String pwd = activity.passwordEdit.getText().toString();

        if (TextUtils.isEmpty(ssid))
        {
            Toast.makeText(activity, R.string.String_getcurrentconnetWifiInfo_NameEmpty, Toast.LENGTH_SHORT).show();
        } else if (!ssid.contains(";") && !pwd.contains(";"))
        {
            if (pwd.contains(" "))
            {
                Toast.makeText(activity, R.string.String_getcurrentconnetWifiInfo_pwdhasEmpty, Toast.LENGTH_SHORT).show();
            } else
            {
                Intent intent = new Intent(activity, Activity_WiFiConfigAddDevice.class);
                intent.putExtra("WifiName", ssid);
                intent.putExtra("WifiPwd", pwd);
                activity.startActivity(intent);
            }
        } else
        {
            Toast.makeText(activity, R.string.String_getcurrentconnetWifiInfo_NameEllege, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancels and clears the timer; calling it again does nothing because the field is then null.
     */
    static void cancelTimer(Activity_WiFiInfoOfCurrentConnet activity)
    {
        if (activity.timeoutTimer != null)
        {
            activity.timeoutTimer.cancel();
            activity.timeoutTimer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_getcurrentconnet_wifiinfo);

        backButton = (Button) findViewById(R.id.btn_back);
        doneButton = (Button) findViewById(R.id.btn_done);
        titleText = (TextView) findViewById(R.id.title_detail);

        passwordEdit = (EditText) findViewById(R.id.edit_wifipwd);

        wifiSpinner = (Spinner) findViewById(R.id.wifi_name_spinner);

        tipsText = (TextView) findViewById(R.id.select_wifi_tips);

        passwordVisibleImg=(ImageView)findViewById(R.id.password_visible_img);
        passwordInvisibleImg=(ImageView)findViewById(R.id.password_invisible_img);

        finishReceiver = new WifiConfigAddDeviceFinishReceiver(this);

        finishFilter = new IntentFilter("android.provider.Telephony.MSG_ACTION_DEVICE_ADD_FINISH");

        registerReceiver(finishReceiver, finishFilter);


        addInfoPrefs = new AddInfoPrefs(this);
        prefSsid = addInfoPrefs.ReadAddInfo().apWifiName;


        progressHelper=new ProgressDialogHelper(this,null);

        titleText.setText(R.string.String_getcurrentconnetWifiInfo_wifiConfig);

        backButton.setOnClickListener(clickListener);
        doneButton.setOnClickListener(clickListener);
        wifiSpinner.setOnItemSelectedListener(spinnerListener);

        passwordVisibleImg.setOnClickListener(clickListener);
        passwordInvisibleImg.setOnClickListener(clickListener);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        wifiAdmin = new WifiAdmin(this);

        List<ScanResult> list = null;
        ArrayList<String> wifiNameList = new ArrayList<String>();

        // WiFi is switched on if it is off, but the results below are read straight away. They are
        // only what the system already holds, which may be nothing.
        if (!wifiAdmin.wifiManager.isWifiEnabled())
        {
            wifiAdmin.wifiManager.setWifiEnabled(true);
        }

        // 读取当前已有的扫描结果
        list = wifiAdmin.wifiManager.getScanResults();
        // A null result is treated as no networks.
        if (list == null)
        {
            list = new ArrayList<ScanResult>();
        }

        List<String> nameCameraList = new ArrayList<String>();

        for (ScanResult result : list)
        {
            wifiNameList.add(result.SSID);

            // Camera access points are collected and then dropped from the name list. removeAll
            // removes every copy, while other names stay even if repeated.
            if (result.SSID.contains("ART_IPNC-"))
            {
                nameCameraList.add(result.SSID);
            }
        }

        if (nameCameraList.size() > 0)
        {
            wifiNameList.removeAll(nameCameraList);
        }

        WifiListAdapter adapter = new WifiListAdapter(this, wifiNameList);

        wifiSpinner.setAdapter(adapter);

        String ssid = wifiAdmin.getwifiSSID();

        // With no current SSID, the tips stay visible and nothing is preselected. Otherwise the
        // surrounding quotes are stripped, so "\"Home\"" becomes "Home" to match the scan names.
        if (ssid != null)
        {
            tipsText.setVisibility(View.INVISIBLE);

            selectedSsid = ssid.replace("\"", "");

            setSpinnerItemSelectedByValue(wifiSpinner, selectedSsid);
        }
    }

    /**
     * Compares each item's toString with value, in order. The first match is selected with
     * animation, and a miss leaves the selection as it was. value must not be null.
     */
    public void setSpinnerItemSelectedByValue(Spinner spinner, String value)
    {
        SpinnerAdapter apsAdapter = spinner.getAdapter(); //得到SpinnerAdapter对象
        int k = apsAdapter.getCount();

        for (int i = 0; i < k; i++)
        {
            if (value.equals(apsAdapter.getItem(i).toString()))
            {
                spinner.setSelection(i, true);

                break;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Both steps share one try, so a failure to unregister skips the handler cleanup;
        // super.onDestroy runs after either way.
        try
        {
            unregisterReceiver(finishReceiver);

            if (handler != null)
            {
                handler.removeCallbacksAndMessages(null);

                handler = null;
            }
        }
        catch (Exception e)
        {

        }

        super.onDestroy();
    }



    int selectedIndex = 0;

    int failCount = 0;

    /**
     * Built with the activity object, before onCreate attaches them to the views.
     */
    private AdapterView.OnItemSelectedListener spinnerListener = new WifiInfoSpinnerListener(this);

    private View.OnClickListener clickListener = new WifiInfoClickListener(this);


    private Handler handler = new WifiInfoHandler(this);

}
