/*
 * Dispatches clicks on the advanced camera settings screen to device commands and dialogs. Most
 * buttons send deviceConnection.GetDeviceParms with a command code. CameraConfigListener sends the
 * results for codes 32, 35, 37, 48 and 49 to handleGetResult. Other buttons open a dialog, reboot
 * or reset the device, or close the screen.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import cn.fentevex.dialog.ChangePwdDialog;
import cn.fentevex.dialog.PwdDialogMode;

final class CameraAdvancedClickListener implements View.OnClickListener
{
    CameraAdvancedClickListener(Activity_CameraAdvancedSetting activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
            // 1、查看设备信息
            case R.id.view_Device_info:
            {
                // Command 32 asks for device information. The second argument is null because no
                // value is supplied.
                activity.deviceConnection.GetDeviceParms(32, null);
                break;
            }
            
            // 2、修改设备密码
            case R.id.change_Device_password:
            {
                // The dialog is kept in activity.deviceInfoDialog and reports through
                // activity.deviceInfoListener; CHANGE mode is used for changing the device
                // password.
                activity.deviceInfoDialog = new ChangePwdDialog(activity, activity.deviceInfoListener, PwdDialogMode.CHANGE);
                activity.deviceInfoDialog.setTitle(R.string.String_Changepwd_title);
                activity.deviceInfoDialog.show();
                break;
            }
            case R.id.change_DeviceNetparms:
            {
                activity.deviceConnection.GetDeviceParms(35, null);
                
                break;
            }

            case R.id.changePicFormat:
            {
                activity.deviceConnection.GetDeviceParms(48, null);
                
                break;
            }

            case R.id.change_wifi_password:
            {
                activity.deviceConnection.GetDeviceParms(37, null);
                break;
            }
            
            // 3.1、重启设备
            case R.id.reboot:
            {
                // Reboot and reset are delegated to static helpers on the activity, which receive
                // the activity explicitly.
                Activity_CameraAdvancedSetting.rebootDevice(activity);
                
                break;
            }
            
            // 4.1、检查固件更新
            case R.id.check_upgrade:
            {
                
                activity.deviceConnection.GetDeviceParms(49, null);
                
                break;
            }
            
            // 4.2、本地更新
            case R.id.local_upgrade:
            {
                
                // Local upgrade sends the same command 49 as the online check before opening the
                // file picker.
                activity.deviceConnection.GetDeviceParms(49, null);
                
                // The picker is shown through the activity's fragment manager under the tag
                // "dialog".
                FileSelectDialog fileDialog = new FileSelectDialog(activity);
                fileDialog.newInstance("TITLE").show(activity.getFragmentManager(), "dialog");
                
                break;
            }
            
            // 6、重置设备
            case R.id.reset:
            {
                Activity_CameraAdvancedSetting.resetDevice(activity);
                break;
            }
            
            // 7、返回
            case R.id.btn_back:
            {
                activity.finish();
                break;
            }
        }
        
    }
    
    final Activity_CameraAdvancedSetting activity;
}
