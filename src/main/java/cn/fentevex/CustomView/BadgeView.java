package cn.fentevex.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small number badge drawn over a target view. The target is put into a FrameLayout in its own
 * place in the parent, and the badge sits in a corner of that frame.
 * Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right, anything else centre.
 */
public class BadgeView extends TextView
{
	private GradientDrawable background = new GradientDrawable();
	private int position = 2;

	public BadgeView(Context context, View target)
	{
		super(context);
		float density = getResources().getDisplayMetrics().density;
		int pad = (int) (5 * density);
		setPadding(pad, 0, pad, 0);
		setTextSize(12);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		background.setCornerRadius(10 * density);
		background.setColor(Color.RED);
		setBackgroundDrawable(background);
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		parent.addView(frame, index, params);
		frame.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		applyPosition();
	}

	public void setBadgeBackgroundColor(int color)
	{
		background.setColor(color);
		invalidate();
	}

	public void setBadgePosition(int position)
	{
		this.position = position;
		applyPosition();
	}

	public void show()
	{
		setVisibility(View.VISIBLE);
	}

	public void hide()
	{
		setVisibility(View.GONE);
	}

	private void applyPosition()
	{
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		switch (position)
		{
		case 1:
			params.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 2:
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		case 3:
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case 4:
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		default:
			params.gravity = Gravity.CENTER;
			break;
		}
		setLayoutParams(params);
	}
}
