/*
 * Dialog click listener for Fragment_More that dismisses the dialog on any button and does nothing
 * else.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

/**
 * Fragment_More 对话框监听器
 */
final class MoreDismissListener implements
		android.content.DialogInterface.OnClickListener 
{
	private final Fragment_More fragment;
	
	MoreDismissListener(Fragment_More more)
	{
		this.fragment=more;
	}
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}
}
