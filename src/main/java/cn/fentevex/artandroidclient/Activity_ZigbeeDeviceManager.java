/*
 * Manages the Zigbee devices of the camera on MainActivity's current tab. onCreate installs its
 * own configuration-completion listener on that camera's SDK and keeps the previous one for
 * onDestroy to restore. Depending on the "zigbee_instruction" preference, it shows the
 * instructions or the list. refreshList asks ZigbeeDeviceManager for the camera's list, and
 * finishRefresh stores the devices gathered in pendingDevices, ends the progress indicator and
 * rebinds the adapter to cameraEntry.zigbeeList.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.AdapterEX.ZigbeeListAdapter;
import cn.fentevex.CustomView.MyListView;
import cn.fentevex.CustomView.ProgressDialogHelper;
import cn.fentevex.CustomView.RefreshListener;
import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.CustomView.SwitchChangeListener;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.devicebind.ZigbeeDeviceManager;
import cn.fentevex.ipnc.DeviceCfgListener;
import cn.fentevex.ipnc.model.ZigbeeDevice;
import cn.fentevex.ipnc.util.ErrorLogger;

import java.util.ArrayList;

//Zigbee设备管理
public class Activity_ZigbeeDeviceManager extends Activity
{
    public static int selectedIndex = 0;

    private TextView titleText;
    private TextView instructionsText;
    private TextView helpText;

    private Button backButton;
    private Button cancelInstructionsButton;
    private Button listInstructionsButton;

    private SlideSwitchView convertSwitch;

    RelativeLayout instructionsLayout;

    DeviceEntry cameraEntry;

    private DeviceCfgListener previousCfgListener;

    MyListView deviceList = null;
    public ZigbeeListAdapter adapter;


    private ProgressDialogHelper progressDialog;

    ZigbeeDeviceManager zigbeeManager;

    private ZigbeeManagerReceiver receiver;
    private IntentFilter receiverFilter;

    /**
     * Devices gathered for the current refresh; finishRefresh stores them and sets this back to
     * null.
     */
    ArrayList<ZigbeeDevice> pendingDevices;

    /**
     * Set false in onCreate and true by markRefreshing. While it is true, refreshList shows no
     * dialog, and finishRefresh ends the list's own pull indicator instead of hiding the dialog.
     */
    boolean refreshing = false;

    private SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * True when the camera's "IsPublic" entry is "0"; passed unchanged to getRefreshZigbeeList.
     */
    private boolean isPublic = false;

    // 保存收到的Zigbee列表并结束刷新
    static void finishRefresh(Activity_ZigbeeDeviceManager manager, int count)
    {
        if (manager.pendingDevices != null)
        {
            manager.zigbeeManager.addCamZigbeeList(manager.cameraEntry, manager.pendingDevices, count);
        }

        if (manager.refreshing)
        {
            manager.deviceList.onRefreshComplete();
        } else
        {
            manager.setRefreshing(false);
        }

        manager.bindAdapter();

        manager.pendingDevices = null;
    }

    static boolean markRefreshing(Activity_ZigbeeDeviceManager manager)
    {
        manager.refreshing = true;
        return true;
    }

    static void hideRefreshDialog(Activity_ZigbeeDeviceManager manager)
    {
        manager.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zigbeedevciemangager);

        prefs = getSharedPreferences("zigbee_instruction", MODE_PRIVATE);
        editor = prefs.edit();

        titleText = (TextView) findViewById(R.id.title_detail);

        backButton = (Button) findViewById(R.id.btn_back);
        helpText = (TextView) findViewById(R.id.btn_help);

        deviceList = (MyListView) findViewById(R.id.mzigbee_list);
        convertSwitch = (SlideSwitchView) findViewById(R.id.Zigbeeconvert_Switch);

        cancelInstructionsButton = (Button) findViewById(R.id.cancle_instructions);
        listInstructionsButton = (Button) findViewById(R.id.zigbeelist_instructions);

        instructionsText = (TextView) findViewById(R.id.text_instructions);

        instructionsLayout = (RelativeLayout) findViewById(R.id.instructions);


        instructionsText.setText(R.string.zigbeemangager_instruction);

        titleText.setText(R.string.String_deviceOperator_zigbeedeviceMangage);

        listInstructionsButton.setOnClickListener(clickListener);
        cancelInstructionsButton.setOnClickListener(clickListener);

        backButton.setOnClickListener(clickListener);
        helpText.setOnClickListener(clickListener);

        deviceList.setOnItemClickListener(itemClickListener);
        deviceList.setonRefreshListener(refreshListener);

        convertSwitch.setOnChangeListener(switchListener);


        zigbeeManager = new ZigbeeDeviceManager(this);

        progressDialog = new ProgressDialogHelper(this, null);


        receiver = new ZigbeeManagerReceiver(this);

        receiverFilter = new IntentFilter("android.provider.Telephony.MSG_ACTION_ZIGBEE_MANGAGER");

        registerReceiver(receiver, receiverFilter);

        try
        {

            // An out-of-range tab or a missing "IsPublic" entry throws inside this try. The catch
            // then logs the error, shows a toast and closes the activity.
            cameraEntry = MainActivity.cameraList.get(MainActivity.currentTab);

            // Kept so that onDestroy can give the camera's SDK its previous listener back.
            previousCfgListener = cameraEntry.sdk.GetcfgCompletionListener();

            cameraEntry.sdk.SetcfgCompletionListener(cfgCallback, true);


            refreshing = false;

            isPublic = cameraEntry.info.get("IsPublic").equals("0");


            // The default is true, so on a first visit only the instructions show and no list is
            // fetched. The list is requested only once the flag is off.
            if (prefs.getBoolean("zigbee_instruction", true))
            {
                deviceList.setVisibility(View.GONE);
            } else
            {
                instructionsLayout.setVisibility(View.GONE);
                deviceList.setVisibility(View.VISIBLE);

                refreshList();
            }

        }
        catch (Exception e)
        {
            ErrorLogger.OutputException(e);

            Toast.makeText(this, "软件出现未知异常,请手动重启软件", Toast.LENGTH_LONG).show();

            finish();
        }

    }

    @Override
    protected void onDestroy()
    {
        try
        {

            // The previous listener is restored only when one was saved; otherwise cfgCallback
            // stays on the camera's SDK.
            if (previousCfgListener != null)
            {
                cameraEntry.sdk.SetcfgCompletionListener(previousCfgListener, true);
            }


            unregisterReceiver(receiver);

            zigbeeManager.CloseDB();
        }
        catch (Exception e)
        {
            ErrorLogger.OutputException(e);
        }
        finally
        {
            // In finally, so super.onDestroy runs even if the cleanup throws.
            super.onDestroy();
        }
    }


    final void refreshList()
    {
        // The list is requested only when "IsOnline" is "1"; any other value just shows a toast.
        if (cameraEntry.info.get("IsOnline").equals("1"))
        {
            // A pull-to-refresh already shows its own indicator, so the dialog appears only when
            // refreshing is false.
            if (!refreshing)
            {
                setRefreshing(true);
            }

            String userPhone = Activity_AppStart.userPhone;

            String cameraId = cameraEntry.info.get("CameraID");

            zigbeeManager.getRefreshZigbeeList(cameraEntry.sdk, cameraId, userPhone, isPublic);

        } else
        {
            Toast.makeText(Activity_ZigbeeDeviceManager.this, "设备不在线", Toast.LENGTH_LONG).show();
        }
    }

    final void bindAdapter()
    {
        // The adapter is built once over cameraEntry.zigbeeList, and later calls only notify it.
        // New data appears only if that same list object was updated.
        if (adapter == null)
        {
            adapter = new ZigbeeListAdapter(this, cameraEntry.zigbeeList);

            deviceList.setAdapter(adapter);
        } else
        {
            adapter.notifyDataSetChanged();
        }
    }


    final void setRefreshing(boolean isRefresh)
    {
        if (isRefresh)
        {
            progressDialog.showDialog("正在刷新列表", false);
        } else
        {
            progressDialog.HiddenProgressDialog();
        }
    }


    /**
     * Built with the activity object, before onCreate hands them to the views and to the SDK.
     */
    private View.OnClickListener clickListener = new ZigbeeManagerClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new ZigbeeDeviceItemClickListener(this);

    private RefreshListener refreshListener = new ZigbeeManagerRefreshListener(this);


    private SwitchChangeListener switchListener = new ZigbeeSwitchListener(this);


    private DeviceCfgListener cfgCallback = new ZigbeeManagerConfigCallback(this);


}
