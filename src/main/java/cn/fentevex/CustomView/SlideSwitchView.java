package cn.fentevex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch. A click flips it and tells the listener; setChecked only sets the state.
 */
public class SlideSwitchView extends View
{
	private boolean checked = false;
	private SwitchChangeListener listener = null;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SlideSwitchView(Context context)
	{
		this(context, null);
	}

	public SlideSwitchView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SlideSwitchView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setClickable(true);
	}

	public void setOnChangeListener(SwitchChangeListener listener)
	{
		this.listener = listener;
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
		invalidate();
	}

	public boolean isChecked()
	{
		return checked;
	}

	@Override
	public boolean performClick()
	{
		checked = !checked;
		invalidate();
		if (listener != null)
			listener.onSwitchChange(this, checked);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (56 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float h = getHeight();
		// never wider than twice the height, so a stretched view still looks like a switch
		float w = Math.min(getWidth(), h * 2);
		float r = h / 2;
		// 底色: 开为绿色, 关为灰色
		paint.setColor(checked ? Color.rgb(76, 175, 80) : Color.LTGRAY);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		// 滑块: 开在右边, 关在左边
		paint.setColor(Color.WHITE);
		float cx = checked ? w - r : r;
		canvas.drawCircle(cx, r, r - 3, paint);
	}
}
