/*
 * Holds the state of one tab: tag, listener, custom view, icon, text and content description. The
 * position g starts at -1 and changes only through setPosition. While it is negative, setters only
 * store the value; once it is zero or more, each visual setter asks a.t to refresh the tab at that
 * index. The tag and listener setters never refresh. Resource-id overloads resolve the resource
 * and delegate to the object overloads, so the same refresh rule applies. select hands this tab to
 * a.selectTab.
 */
package android.support.v7.internal.a;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public final class o extends android.support.v7.app.c {
	public o(j actionBar) {
		super();
		// -1 marks a tab with no index yet, so updateTab is skipped until setPosition supplies
		// one.
		g = -1;
		a = actionBar;
	}

	@Override
	public final Object getTag() {
		return c;
	}

	@Override
	public final android.support.v7.app.c setTag(Object obj) {
		c = obj;
		return this;
	}

	public final android.support.v7.app.d getCallback() {
		return b;
	}

	@Override
	public final android.support.v7.app.c setTabListener(android.support.v7.app.d listener) {
		b = listener;
		return this;
	}

	@Override
	public final View getCustomView() {
		return h;
	}

	@Override
	public final android.support.v7.app.c setCustomView(View view) {
		h = view;
		if (g >= 0)
			a.t.updateTab(g);
		return this;
	}

	@Override
	public final android.support.v7.app.c setCustomView(int resId) {
		// Inflates with a null parent, so the layout is not attached to any container and its root
		// layout params are not resolved against one.
		return setCustomView(LayoutInflater.from(a.getThemedContext()).inflate(resId, null));
	}

	@Override
	public final Drawable getIcon() {
		return d;
	}

	@Override
	public final int getPosition() {
		return g;
	}

	public final void setPosition(int position) {
		g = position;
	}

	@Override
	public final CharSequence getText() {
		return e;
	}

	@Override
	public final android.support.v7.app.c setIcon(Drawable drawable) {
		d = drawable;
		if (g >= 0)
			a.t.updateTab(g);
		return this;
	}

	@Override
	public final android.support.v7.app.c setIcon(int resId) {
		return setIcon(a.a().getDrawable(resId));
	}

	@Override
	public final android.support.v7.app.c setText(CharSequence charsequence) {
		e = charsequence;
		if (g >= 0)
			a.t.updateTab(g);
		return this;
	}

	@Override
	public final android.support.v7.app.c setText(int resId) {
		return setText(a.j.getResources().getText(resId));
	}

	@Override
	public final void select() {
		a.selectTab(this);
	}

	@Override
	public final android.support.v7.app.c setContentDescription(int resId) {
		return setContentDescription(a.j.getResources().getText(resId));
	}

	@Override
	public final android.support.v7.app.c setContentDescription(CharSequence charsequence) {
		f = charsequence;
		if (g >= 0)
			a.t.updateTab(g);
		return this;
	}

	@Override
	public final CharSequence getContentDescription() {
		return f;
	}

	private Object c;
	private android.support.v7.app.d b;
	private View h;
	private Drawable d;
	private CharSequence e;
	private CharSequence f;
	private int g;
	final j a;
}
