package cn.fentevex.CustomView;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper
{
	private Toast toast;

	public ToastHelper(Context context)
	{
		// One Toast is reused so a new message replaces the old one instead of queueing.
		this.toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public final void show(String text, int duration)
	{
		this.toast.setText(text);
		this.toast.setDuration(duration);
		this.toast.show();
	}

	public final void show(int resId, int duration)
	{
		this.toast.setText(resId);
		this.toast.setDuration(duration);
		this.toast.show();
	}
}
