/*
 * On every animation frame, invalidates the parent view of a.o so that parent is redrawn during
 * the animation.
 */
package android.support.v7.internal.a;

import android.support.v4.view.ViewPropertyAnimatorUpdateListener;
import android.view.View;

final class m implements ViewPropertyAnimatorUpdateListener {
	m(j actionBar) {
		a = actionBar;
	}

	@Override
	public final void onAnimationUpdate(View view) {
		((View) a.o.getParent()).invalidate();
	}

	final j a;
}
