/*
 * Exit confirmation handler: dismisses the dialog, clears ReceiveMsgService.restartOnDestroy, then
 * finishes the activity that hosts Fragment_More.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

import cn.fentevex.artandroidclientservice.ReceiveMsgService;

/**
 * Fragment_More 回调监听器
 */
final class MoreExitDialogListener implements
		android.content.DialogInterface.OnClickListener 
{
	private final Fragment_More fragment;
	
	MoreExitDialogListener(Fragment_More more)
	{
		this.fragment=more;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
		// The flag is cleared before finish, so it is already false when the activity is torn
		// down.
		ReceiveMsgService.restartOnDestroy=false;
		this.fragment.getActivity().finish();
	}
	
}
