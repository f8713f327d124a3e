/*
 * Logout confirmation handler. It turns off auto-login in both the static Activity_AppStart flag
 * and the stored user info, opens Activity_UserLogin, clears the restart flag and finishes the
 * current activity.
 */
package cn.fentevex.artandroidclient;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;

import cn.fentevex.artandroidclientservice.ReceiveMsgService;

/**
 * Fragment_More 对话框监听器
 * 退出帐户对话框
 */
final class MoreLogoutDialogListener implements
		android.content.DialogInterface.OnClickListener 
{
	private final Fragment_More fragment;
	
	MoreLogoutDialogListener(Fragment_More more)
	{
		this.fragment=more;
	}
	
	public void onClick(DialogInterface dialog,
			int which) 
	{
		dialog.dismiss();
		Activity_AppStart.autoLogin=false;
		// Both the static flag and the stored IsAutoLogin value "0" are changed, so this run and
		// the saved setting agree.
		ContentValues cv = new ContentValues();
		cv.put("IsAutoLogin", "0");
		this.fragment.db.update_UseInfo(cv, "1");
		Intent intent=new Intent(this.fragment.getActivity(),Activity_UserLogin.class);
		this.fragment.startActivity(intent);
		ReceiveMsgService.restartOnDestroy=false;
		this.fragment.getActivity().finish();
	}

}
