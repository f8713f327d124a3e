/*
 * beginDelayedTransition accepts a ViewGroup and has an empty body, so calling it changes nothing.
 */
package android.support.v7.internal.c;

import android.view.ViewGroup;

public final class a_2 {
	public static void beginDelayedTransition(ViewGroup viewgroup) {
	}
}
