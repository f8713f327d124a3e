/*
 * When an animation ends, calls access$3100 on the held j and then asks a.o to lay itself out
 * again.
 */
package android.support.v7.internal.a;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

final class l extends ViewPropertyAnimatorListenerAdapter {
	l(j actionBar) {
		super();
		a = actionBar;
	}

	@Override
	public final void onAnimationEnd(View view) {
		j.access$3100(a);
		a.o.requestLayout();
	}

	final j a;
}
