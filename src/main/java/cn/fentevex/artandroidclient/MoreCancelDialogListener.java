/*
 * Dialog button listener for Fragment_More that only dismisses the dialog it belongs to, whichever
 * button was pressed.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

/**
 * Fragment_More 回调监听器
 */
final class MoreCancelDialogListener implements
		android.content.DialogInterface.OnClickListener 
{
	private final Fragment_More fragment;
	
	MoreCancelDialogListener(Fragment_More more)
	{
		this.fragment=more;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}
	
}
