/*
 * Click dispatcher for the device-operator screen. Most buttons just open another screen for the
 * same device. A few change shared state first. Viewing pictures zeroes MessageNumber in
 * deviceInfo and sends a broadcast. The sound and login screens get their mode through static
 * fields that are set before they start. The record download picks HTTP or FTP from the device's
 * IsHttpDown flag.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

//设备操作模块中的点击事件处理
final class CameraOperatorClickListener implements View.OnClickListener {
    final Activity_CameraOperator activity;

    CameraOperatorClickListener(Activity_CameraOperator activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (view.getId()) {
            // Zigbee设备管理
            case R.id.deviceoperator_zigbeedevcieMangager:
                Intent intent_zigbeeDeviceManager = new Intent(this.activity,
                        Activity_ZigbeeDeviceManager.class);
                this.activity.startActivity(intent_zigbeeDeviceManager);
                break;
            // Zigbee设备分享
            case R.id.deviceoperator_sharedevice:
                Intent intent_zigbeeDeviceShare = new Intent(this.activity,
                        Activity_ZigbeeDeviceShare.class);
                this.activity.startActivity(intent_zigbeeDeviceShare);
                break;
            // Zigbee设备智能模式
            case R.id.deviceoperator_zigbeedevcieModel:
                Intent intent_zigbeeDeviceSmart = new Intent(this.activity,
                        Activity_ZigbeeDeviceSmart.class);
                this.activity.startActivity(intent_zigbeeDeviceSmart);
                break;
            // 查看图片
            case R.id.deviceoperator_viewPicture:
                Intent intent_viewPicture = new Intent(this.activity,
                        Activity_LookAlarmPicture.class);
                this.activity.startActivity(intent_viewPicture);

                // Resets the unread count for this device to "0" once the picture screen is
                // started, then broadcasts command 49 under the CMD_SERVICE_MSG extra on that
                // action.
                this.activity.deviceInfo.put("MessageNumber", "0");

                Intent intent = new Intent(
                        "android.provider.Telephony.SERVICE_MSG_ACTION");
                intent.putExtra("CMD_SERVICE_MSG", 49);
                this.activity.sendBroadcast(intent);
                break;

            // 查看视频
            case R.id.deviceoperatorVideo:
                Intent intent_videoList = new Intent(this.activity,
                        Activity_VideoFileList.class);
                this.activity.startActivity(intent_videoList);
                break;
            // 下载录像
            case R.id.deviceoperator_downloadRecord:
                // Stays null unless a branch below builds it, so an exception thrown before the
                // intent is assigned means no screen is started.
                Intent intent_ftpDownLoadFrom = null;
                try {
                    //根据IsHttpDown决定使用http下载或ftp下载
                    if (((String) this.activity.deviceInfo.get("IsHttpDown")).equals("1")) {
                        intent_ftpDownLoadFrom = new Intent(
                                this.activity, Activity_DownloadHTTP.class);
                        // The HTTP screen still gets its extras under the keys defined by
                        // Activity_DownloadFTP, with host and port taken from connectInfo.
                        intent_ftpDownLoadFrom.putExtra(
                                Activity_DownloadFTP.extraIpKey,
                                this.activity.connectInfo.host);

                        intent_ftpDownLoadFrom.putExtra(
                                Activity_DownloadFTP.extraFtpPortKey,
                                this.activity.connectInfo.port);

                    } else {
                        intent_ftpDownLoadFrom = new Intent(
                                this.activity,
                                Activity_DownloadFTP.class);
                        intent_ftpDownLoadFrom.putExtra(
                                Activity_DownloadFTP.extraIpKey,
                                this.activity.connectInfo.host);
                        // The FTP branch ignores connectInfo.port and always passes the fixed port
                        // string "5555".
                        intent_ftpDownLoadFrom.putExtra(
                                Activity_DownloadFTP.extraFtpPortKey, "5555");
                    }
                    // Username and password are added for both branches, under the same
                    // Activity_DownloadFTP keys.
                    intent_ftpDownLoadFrom.putExtra(
                            Activity_DownloadFTP.extraFtpUsernameKey,
                            this.activity.connectInfo.userName);
                    intent_ftpDownLoadFrom.putExtra(
                            Activity_DownloadFTP.extraFtpPasswordKey,
                            this.activity.connectInfo.password);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this.activity, "请升级主设备版本",
                            Toast.LENGTH_SHORT).show();
                }
                if (intent_ftpDownLoadFrom != null) {
                    this.activity.startActivity(intent_ftpDownLoadFrom);
                }
                break;
            // 查看报表
            case R.id.deviceoperator_viewpersonChart:
                Intent intent_personChart = new Intent(this.activity,
                        Activity_PersonChart.class);
                this.activity.startActivity(intent_personChart);
                break;
            // 接收图片设置
            case R.id.deviceoperator_recePictureSetting:
                Intent intent_receivePictureSetting = new Intent(
                        this.activity, Activity_ReceivePictureSetting.class);
                this.activity
                        .startActivity(intent_receivePictureSetting);
                break;
            // 接收提示音设置
            case R.id.deviceoperator_receSoundSetting:
                // The target screen uses this static mode, so it must be set before startActivity;
                // it also stays set for later launches.
                Activity_NotificationSound.mode = SoundMode.MODE_TWO;

                Intent intent_galleryRing = new Intent(this.activity,
                        Activity_NotificationSound.class);

                // Request code 200 marks this launch when its result comes back to the activity's
                // onActivityResult.
                this.activity.startActivityForResult(intent_galleryRing, 200);
                break;
            // 登陆参数
            case R.id.deviceoperator_loginParms:
                // Private devices open the editor in mode 2 and all others in mode 1;
                // CaremaInfoModifyDeviceListener only reacts to a save in these two modes.
                if (this.activity.isPrivateDevice) {
                    Activity_CaremaInfoModify.mode = 2;
                } else {
                    Activity_CaremaInfoModify.mode = 1;
                }

                Intent intent_loginParms = new Intent(this.activity,
                        Activity_CaremaInfoModify.class);
                this.activity.startActivity(intent_loginParms);
                break;
            // 设备参数设置
            case R.id.deviceoperator_deviceParms:
                Intent intent_deviceParms = new Intent(this.activity,
                        Activity_CameraAdvancedSetting.class);
                this.activity.startActivity(intent_deviceParms);
                break;
            // 解绑设备
            case R.id.btn_deleteDevice:
                // This only asks for confirmation; no unbind request is sent from this listener.
                Activity_CameraOperator.showDeleteDialog(this.activity);
                break;
            case R.id.btn_test:
                Toast.makeText(this.activity, "测试", Toast.LENGTH_LONG).show();
                break;
            case R.id.btn_back:
                this.activity.finish();
                break;
            default:
                break;
        }
    }
}
