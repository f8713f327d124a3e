package cn.fentevex.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import cn.fentevex.artandroidclient.R;

/**
 * 加载中对话框: a spinner with one line of text.
 */
public class LoadingDialog extends Dialog
{
	private TextView messageText;

	public LoadingDialog(Context context)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		messageText = (TextView) findViewById(R.id.loading_message);
	}

	/**
	 * 创建并显示dialog
	 * */
	public static LoadingDialog show(Context context, String msg,
			DialogInterface.OnKeyListener keyListener, boolean cancelable)
	{
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setOnKeyListener(keyListener);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show(msg);
		return dialog;
	}

	/**
	 * 显示dialog 字符串类型
	 * */
	public void show(String msg)
	{
		messageText.setText(msg);
		show();
	}

	/**
	 * 显示dialog int
	 * */
	public void showLoading(int msgID, boolean cancelable)
	{
		setCancelable(cancelable);
		show(getContext().getString(msgID));
	}

	/**
	 * 隐藏dialog
	 * */
	public void close()
	{
		if (isShowing())
			dismiss();
	}
}
