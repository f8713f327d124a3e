/*
 * Cancel button of the unbind confirmation: it only dismisses the dialog, so the device stays
 * bound and no request is sent.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

// 解绑操作取消的对话框监听

final class CameraOperatorCancelDialogListener implements DialogInterface.OnClickListener {

	final Activity_CameraOperator activity;

	CameraOperatorCancelDialogListener(Activity_CameraOperator activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface btnDialog, int clickedId) {
		// 关闭对话框
		btnDialog.dismiss();
	}
}
