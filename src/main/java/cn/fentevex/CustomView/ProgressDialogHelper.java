/*
 * Keeps at most one LoadingDialog per helper and shows a message in it, given as text or as a
 * string resource id. A dialog already on screen is reused rather than stacked.
 * HiddenProgressDialog dismisses the dialog and forgets it. The back key reaches this helper
 * through DialogKeyListener, which hides the dialog and then calls the optional callback.
 * Exceptions are logged, and showDialog then returns null.
 */
package cn.fentevex.CustomView;

import android.content.Context;
import android.content.DialogInterface;

import cn.fentevex.ipnc.util.ErrorLogger;

public final class ProgressDialogHelper
{
	private LoadingDialog dialog = null;
	private Context context = null;
	/**
	 * Built with this helper so a back press can hide this dialog and reach this helper's
	 * callback.
	 */
	private DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this);
	
	/**
	 * Package-private so DialogKeyListener can read it; null means a back press only hides the
	 * dialog.
	 */
	CancelCallback callback = null;
	
	public ProgressDialogHelper(Context context,CancelCallback keyCall)
	{
		this.callback = keyCall;
		this.context = context;
	}
	
	/**
	 * 显示dialog 字符串类型
	 * */
	public final LoadingDialog showDialog(String msg, boolean cancelable)
	{
		try
		{
			if (dialog == null || !dialog.isShowing())
				dialog = LoadingDialog
						.show(context, msg, keyListener, cancelable);

			return dialog;
		} catch (Exception e)
		{
			ErrorLogger.OutputException(e);
		}
		return null;
	}
	/**
	 * 显示dialog int
	 * */
	public final LoadingDialog showDialog(int msgID, boolean cancelable)
	{
		try
		{
			String msg = context.getString(msgID);
			// A dialog already showing is reused, as in the String overload.
			if (dialog == null || !dialog.isShowing())
				dialog = LoadingDialog.show(context, msg, keyListener,
						cancelable);

			return dialog;
		} catch (Exception e)
		{
			ErrorLogger.OutputException(e);
		}
		return null;
	}
	/**
	 * 隐藏dialog
	 * */
	public final void HiddenProgressDialog()
	{
		try
		{
			if (dialog != null)
			{
				dialog.dismiss();
				// Cleared so that the next showDialog builds a new dialog instead of returning the
				// dismissed one.
				dialog = null;
			}
		} catch (Exception e)
		{
			ErrorLogger.OutputException(e);
		}
	}
	
}
