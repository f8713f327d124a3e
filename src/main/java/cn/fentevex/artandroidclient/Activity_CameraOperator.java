/*
 * Screen of actions for the camera picked in MainActivity, fetched as cameraList.get(currentTab).
 * onCreate binds the views, points all clickable items at one shared click listener, opens a
 * DeviceRegistry and reads the camera's SDK object and string info map. When the version flag is
 * "1", it also swaps in its own config-completion listener and keeps the previous one, which
 * onDestroy puts back. Each onResume re-reads the "1"/"0" flags from the info map and shows or
 * hides options from them. onActivityResult saves the returned sound settings when the result code
 * is 404.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.CustomView.BadgeView;
import cn.fentevex.CustomView.ProgressDialogHelper;
import cn.fentevex.devicebind.DeviceRegistry;
import cn.fentevex.devicebind.ZigbeeOperationListener;
import cn.fentevex.ipnc.DeviceCfgListener;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.model.ConnectInfo;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.model.DeviceInfo;
import cn.fentevex.update.UpdateCallback;
import cn.fentevex.update.UpdateManager;

import java.util.HashMap;

/**
 * 这是某个摄像头设备的操作界面<br>
 * 所有选项的都包含</br>
 */
public class Activity_CameraOperator extends Activity
{
    /**
     * Created in onCreate with the zigbee add-finish listener; onDestroy closes it through
     * CloseDBandFactory, and onActivityResult writes sound settings through it.
     */
    DeviceRegistry dataManager;
    private BadgeView pictureBadge;
    
    /**
     * Built in onCreate with this activity and a null second argument.
     */
    ProgressDialogHelper loadingDialog;
    
    // 所有显示在View上的控件列表
    private Button backButton; // 返回按钮
    
    private Button deleteButton; // 删除按钮
    
    private Button testButton; // 测试按钮
    
    private TextView titleText; // 标题文本
    
    /**
     * Anchor view the picture badge is attached to.
     */
    private TextView pictureBadgeText;
    
    private RelativeLayout viewPictureLayout; // 查看图片的按钮
    
    private RelativeLayout downloadRecordLayout; // 下载录像的按钮
    
    private RelativeLayout personChartLayout;
    
    private RelativeLayout shareDeviceLayout; // 分享设备给其他人按钮
    
    private RelativeLayout pictureSettingLayout; // 接收图片设置按钮
    
    private RelativeLayout soundSettingLayout; // 接收声音设置按钮
    
    private RelativeLayout loginParamsLayout; // 登录参数设置按钮
    
    private RelativeLayout deviceParamsLayout; // 设备参数设置按钮
    
    private RelativeLayout zigbeeManagerLayout; // zigbee设备管理按钮
    
    private RelativeLayout zigbeeModelLayout;
    
    private RelativeLayout videoLayout; // 视频按钮
    
    /**
     * Set INVISIBLE in onCreate, so it still takes up layout space while hidden.
     */
    ImageView moreMsgImage;
    
    // 所有需要的类全局变量
    private IpncSdk deviceController; // 设备控制器
    
    /**
     * Same map object as the selected DeviceEntry's info, so the puts in onActivityResult change
     * the shared entry. Every flag is kept as a "1"/"0" string.
     */
    HashMap<String, String> deviceInfo = null; // 设备信息
    
    /**
     * Set when the SDK object or info map is missing; onResume then skips all flag reads that
     * would dereference them.
     */
    private boolean hasError = false; // 是否出现错误标识
        
    boolean isPrivateDevice = false;// IsPublic为0时为true，此时隐藏删除按钮
    
    /*
     * 用Boolean isOnline 来判断当前选中的设备是否在线来影响到某些需要联网的操作的显示与否比如查看云录像成员变量可以达到初始化的目的
     * onresume
     * 只需要在跳转回本界面时从设备管理器中取一次数据来更新这些值就可以了，缺点是当打开此界面时只能用旧数据了
     */
    private boolean isOnline = false; // 设备是否在线
    
    private boolean isAdmin = false; // 当前用户是否是当前设备的管理员
    
    private boolean canAddSubDevice = false; // 是否可以添加zigbee子设备
    
    private boolean isNewZigbeeDevice = false; // 是否是新型zigbee设备
    /**
     * Read from IsCanUsePersonChart; the person-chart option also needs isAdmin and isOnline.
     */
    private boolean canUsePersonChart = false;
    /**
     * Mirrors IsGetVersionSuccessful; the device-parameters option is shown only when it is true.
     */
    private boolean versionLoaded = false;
    
    /**
     * Refreshed from the SDK object on every onResume.
     */
    ConnectInfo connectInfo = null;
    
    // 针对所有控件的点击事件
    private View.OnClickListener clickListener = new CameraOperatorClickListener(this);
    
    // 设备参数设置完成后回调函数
    private DeviceCfgListener configListener = new CameraOperatorCfgListener(this);
    
    private DeviceCfgListener savedCfgListener = null; // 进入前的设备配置回调，退出时恢复
    
    // 检查更新的回调函数
    UpdateCallback updateListener = new CameraOperatorUpdateListener(this);
    
    // 向设备管理器中添加zigbee设备完成后的回调函数
    private ZigbeeOperationListener addFinishListener = new CameraOperatorDeviceListener(this);
    
    // 弹出删除设备的确认对话框
    static void showDeleteDialog(Activity_CameraOperator operator)
    {
        // The confirm text goes on the negative button with the delete listener, and the cancel
        // text goes on the positive button.
        AlertDialog.Builder builder = new AlertDialog.Builder(operator);
        builder.setMessage(R.string.String_deviceOperator_suredelete);
        builder.setNegativeButton(R.string.String_deviceOperator_deleteDevice_ok, new CameraOperatorDeleteDialogListener(operator));
        builder.setPositiveButton(R.string.String_deviceOperator_deleteDevice_cancle, new CameraOperatorCancelDialogListener(operator));
        // The back key cannot dismiss the dialog, so the user must pick one of the two buttons.
        builder.setCancelable(false);
        builder.create().show();
    }
    
    // 检查更新
    static void checkUpdate(Activity_CameraOperator operator, String[] updateArgs)
    {
        // Each check builds a new UpdateManager that reports to the activity's shared
        // updateListener.
        new UpdateManager(operator, operator.updateListener, updateArgs).checkUpdate();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_deviceoperator);
        
        // 实例化所有控件
        zigbeeModelLayout = (RelativeLayout)findViewById(R.id.deviceoperator_zigbeedevcieModel);
        
        // Every option below is a RelativeLayout row used as a button, not a Button widget.
        zigbeeManagerLayout = (RelativeLayout)findViewById(R.id.deviceoperator_zigbeedevcieMangager);
        
        viewPictureLayout = (RelativeLayout)findViewById(R.id.deviceoperator_viewPicture);
        
        videoLayout = (RelativeLayout)findViewById(R.id.deviceoperatorVideo);
        
        downloadRecordLayout = (RelativeLayout)findViewById(R.id.deviceoperator_downloadRecord);
        personChartLayout = (RelativeLayout)findViewById(R.id.deviceoperator_viewpersonChart);
        shareDeviceLayout = (RelativeLayout)findViewById(R.id.deviceoperator_sharedevice);
        
        pictureSettingLayout = (RelativeLayout)findViewById(R.id.deviceoperator_recePictureSetting);
        soundSettingLayout = (RelativeLayout)findViewById(R.id.deviceoperator_receSoundSetting);
        
        loginParamsLayout = (RelativeLayout)findViewById(R.id.deviceoperator_loginParms);
        
        deviceParamsLayout = (RelativeLayout)findViewById(R.id.deviceoperator_deviceParms);
        
        backButton = (Button)findViewById(R.id.btn_back);
        titleText = (TextView)findViewById(R.id.title_detail);
        testButton = (Button)findViewById(R.id.btn_test);
        pictureBadgeText = (TextView)findViewById(R.id.t_picture_badge);
        
        deleteButton = (Button)findViewById(R.id.btn_deleteDevice);
        
        moreMsgImage = (ImageView)findViewById(R.id.more_msg);
        moreMsgImage.setVisibility(View.INVISIBLE);
        
        // 改变title标题
        titleText.setText(R.string.String_deviceOperator_title);
        
        // 实例化安卓数字徽章
        this.pictureBadge = new BadgeView(this, pictureBadgeText);
        
        // 设置为红色底黑色字
        pictureBadge.setBadgeBackgroundColor(Color.RED);
        pictureBadge.setTextColor(Color.BLACK);
        
        // 设置徽章位置
        pictureBadge.setBadgePosition(6);
        
        // The badge starts hidden; onResume shows it only when the message count is above zero.
        pictureBadge.hide();
        
        // 添加监听事件
        backButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        testButton.setOnClickListener(clickListener);
        viewPictureLayout.setOnClickListener(clickListener);
        videoLayout.setOnClickListener(clickListener);
        downloadRecordLayout.setOnClickListener(clickListener);
        personChartLayout.setOnClickListener(clickListener);
        shareDeviceLayout.setOnClickListener(clickListener);
        pictureSettingLayout.setOnClickListener(clickListener);
        soundSettingLayout.setOnClickListener(clickListener);
        loginParamsLayout.setOnClickListener(clickListener);
        deviceParamsLayout.setOnClickListener(clickListener);
        zigbeeManagerLayout.setOnClickListener(clickListener);
        zigbeeModelLayout.setOnClickListener(clickListener);
        
        // 实例化数据管理器
        dataManager = new DeviceRegistry(this, true);
        // The listener is set right after construction, so the registry never runs without it.
        dataManager.SetAddFinishListener(addFinishListener);
        
        // 实例化进度条
        loadingDialog = new ProgressDialogHelper(this, null);
        
        // 获取当前的设备控制器和设备信息
        DeviceEntry selectedCamera;
        // currentTab must be a valid index into cameraList, or get throws before the error check
        // below runs.
        selectedCamera = MainActivity.cameraList.get(MainActivity.currentTab);
        deviceController = selectedCamera.sdk;
        deviceInfo = selectedCamera.info;
        
        // The map must hold the IsGetVersionSuccessful key, because equals is called on the value
        // looked up.
        if (deviceInfo != null && deviceController != null && deviceInfo.get("IsGetVersionSuccessful").equals("1"))
        {
            // Requests device parameter 49; the reply is expected through the config listener
            // installed next.
            deviceController.GetDeviceParms(49, null);
            // The current listener is saved before it is replaced, so onDestroy can restore it. If
            // this branch never runs, savedCfgListener stays null and no restore happens.
            savedCfgListener = deviceController.GetcfgCompletionListener();
            deviceController.SetcfgCompletionListener(configListener, true);
        }
        
        // 判断是否出现了错误
        if (deviceInfo == null || deviceController == null)
        {
            // The flag is set before finish(), so onResume's guard cannot read from the null SDK
            // object or map.
            hasError = true;
            Toast.makeText(this, R.string.String_deviceOperator_ErrHapped, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // 更新消息数徽章
        if (null != deviceInfo)
        {
            // MessageNumber must be a decimal string; Integer.valueOf throws on anything else,
            // including null. For example, "3" shows a badge reading 3, and "0" hides it.
            String messageNumber = deviceInfo.get("MessageNumber");
            
            if (Integer.valueOf(messageNumber) > 0)
            {
                pictureBadge.setText(messageNumber);
                pictureBadge.show();
            }
            else
            {
                pictureBadge.hide();
            }
        }
        
        // 需要进行相关信息的更新
        if (!hasError)
        {
            // 获取连接方式
            this.connectInfo = deviceController.getConnectInfo();
            
            // 获取设备是否在线
            this.isOnline = deviceInfo.get("IsOnline").equals("1");
            // 获取设备是否是管理员可相应的显示或隐藏分享设备给其他人按钮
            this.isAdmin = deviceInfo.get("IsAdmin").equals("1");
            // 获取设备的IsPublic标识，为0时隐藏删除按钮
            this.isPrivateDevice = deviceInfo.get("IsPublic").equals("0");
            // 获取当前设备是否可以添加zigbee子设备
            this.canAddSubDevice = deviceInfo.get("IsCanAddSubDevice").equals("1");
            // 获取设备是否是新型zigbee设备
            this.isNewZigbeeDevice = deviceInfo.get("IsNewZigbeeDevice").equals("1");
            // 获取当前设备是否可以使用人数统计功能
            this.canUsePersonChart = deviceInfo.get("IsCanUsePersonChart").equals("1");
            
            // 获取设备版本是否获取成功
            versionLoaded = deviceInfo.get("IsGetVersionSuccessful").equals("1");
            
            // 根据是否可添加zigbee子设备决定是否显示zigbee设备管理选项
            if (this.canAddSubDevice && this.isNewZigbeeDevice)
            {
                // Zigbee management needs both flags. A device that can add sub-devices but is not
                // the new type still hides the row.
                zigbeeManagerLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                zigbeeManagerLayout.setVisibility(View.GONE);
            }
            // 根据是否是管理员和是否在线决定是否是否显示下载录像按钮
            if (this.isAdmin && this.isOnline)
            {
                // For example, an online admin on a public device without person-chart support
                // sees download and share, but person chart stays GONE.
                downloadRecordLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                downloadRecordLayout.setVisibility(View.GONE);
            }
            
            // 根据是不是管理员和设备在线决定是否显示人数统计选项
            if (this.isAdmin && this.isOnline && this.canUsePersonChart)
            {
                personChartLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                personChartLayout.setVisibility(View.GONE);
            }
            
            // 根据是不是管理员决定是否显示分享设备选项
            if (this.isAdmin && !this.isPrivateDevice)
            {
                // Sharing and zigbee-model rows use the same rule: admin and not private (IsPublic
                // is not "0").
                shareDeviceLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                shareDeviceLayout.setVisibility(View.GONE);
            }
            
            // 根据设备是否在线和是否是管理员决定是否显示当前设备参数选项
            if (this.isOnline && this.isAdmin && this.versionLoaded)
            {
                // Parameters need all three flags, so an admin's online device whose version fetch
                // failed still hides this row.
                deviceParamsLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                deviceParamsLayout.setVisibility(View.GONE);
            }
            
            // 根据是否是私有设备确定是否显示删除按钮
            if (this.isPrivateDevice)
            {
                // Private devices (IsPublic "0") lose the delete button whatever the admin flag
                // is.
                deleteButton.setVisibility(View.GONE);
            }
            else
            {
                deleteButton.setVisibility(View.VISIBLE);
            }
            
            // 根据是否是管理员确定是否显示添加zigbee子设备型号选项
            if (this.isAdmin && !this.isPrivateDevice)
            {
                zigbeeModelLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                zigbeeModelLayout.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        try
        {
            // Both steps run inside one try, so an exception from either is logged and
            // super.onDestroy still runs.
            if (dataManager != null)
            {
                dataManager.CloseDBandFactory();
            }
            if (savedCfgListener != null)
            {
                // Puts back the listener that was in place before onCreate replaced it.
                deviceController.SetcfgCompletionListener(savedCfgListener, true);
            }
        }
        catch (Exception exception)
        {
            ErrorLogger.OutputException(exception);
        }
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only result code 404 is handled here; every other result goes straight to super with
        // nothing saved.
        if (404 == resultCode)
        {
            // This branch assumes the returned Intent is non-null and carries extras.
            Bundle bundle = data.getExtras();
            // The defaults make missing extras count as a changed setting that uses the custom
            // sound at position 0.
            boolean isUseCustomSound = bundle.getBoolean("IsUseSetting", true);
            int postition = bundle.getInt("postition", 0);
            boolean isChanged = bundle.getBoolean("IsDataChanged", true);
            // 如果数据真的改变了就保存到数据库中否则就什么都不执行
            if (isChanged)
            {
                // The boolean becomes "1" or "0". For example, IsUseSetting false with postition 2
                // stores "0" and "2".
                String isChokedValue = "0";
                String postitionValue = String.valueOf(postition);
                if (isUseCustomSound)
                {
                    isChokedValue = "1";
                }
                DeviceInfo newInfo = new DeviceInfo();
                newInfo.cameraID = deviceInfo.get("CameraID");
                newInfo.isUseCustomSound = isChokedValue;
                newInfo.customSoundPosition = postitionValue;
                // 更新deviceInfo
                deviceInfo.put("IsUsecustomSound", isChokedValue);
                deviceInfo.put("customSoundpostition", postitionValue);
                // 更新数据
                dataManager.modifyRecvSoundSetting(newInfo, MainActivity.currentTab);
                
            }
            else
            {
                Logger.info("Activity_CameraOperator", "----数据未改变", true);
            }
            // The success toast is shown whether or not anything was saved.
            Toast.makeText(this, R.string.String_setsuccessful, Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
