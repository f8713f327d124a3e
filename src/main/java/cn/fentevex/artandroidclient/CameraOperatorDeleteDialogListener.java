/*
 * Confirm button of the unbind dialog: it shows a progress dialog, then sends DeleteDevice with
 * the user ID, the admin flag and the camera ID read from deviceInfo.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

//设备操作模块中的对话框监听
final class CameraOperatorDeleteDialogListener implements
        DialogInterface.OnClickListener {
    final Activity_CameraOperator activity;

    CameraOperatorDeleteDialogListener(Activity_CameraOperator activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface btnDialog, int clickedId) {
        // 显示等待操作对话框
        this.activity.loadingDialog.showDialog(
                R.string.String_deviceOperator_deleteing, false);
        String userID = (String) this.activity.deviceInfo.get("_ID");
        // IsAdmin counts as admin only when it is exactly "1"; any other value sends false.
        boolean isAdmin = ((String) this.activity.deviceInfo.get("IsAdmin"))
                .equals("1");
        String cameraID = (String) this.activity.deviceInfo.get("CameraID");
        // CameraOperatorDeviceListener.addDeviceFinish is where this activity's loadingDialog gets
        // hidden again.
        this.activity.dataManager.DeleteDevice(userID, isAdmin, cameraID);

        btnDialog.dismiss();
    }
}
