/*
 * Runs cleanup on the held j when an animation ends. It resets translations when a.D is set and
 * hides a.r and a.o. It clears a.o's transitioning flag, ends any pending action-mode callback and
 * re-requests window insets on a.n.
 */
package android.support.v7.internal.a;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

final class k extends ViewPropertyAnimatorListenerAdapter {
	k(j actionBar) {
		super();
		a = actionBar;
	}

	@Override
	public final void onAnimationEnd(View view) {
		if (a.D && a.s != null) {
			ViewCompat.setTranslationY(a.s, 0.0F);
			ViewCompat.setTranslationY(a.o, 0.0F);
		}
		if (a.r != null && a.A == 1) {
			a.r.setVisibility(8);
		}
		a.o.setVisibility(8);
		a.o.setTransitioning(false);
		j.access$3100(a);
		j actionBar = a;
		if (actionBar.c != null) {
			actionBar.c.onDestroyActionMode(actionBar.b_3);
			// Both fields are cleared after the callback, so a later animation end does not call
			// onDestroyActionMode again for the same mode.
			actionBar.b_3 = null;
			actionBar.c = null;
		}
		if (a.n != null)
			ViewCompat.requestApplyInsets(a.n);
	}

	final j a;
}
