/*
 * Plain stand-in for the Vitamio player library (io.vov.vitamio), which no package registry serves.
 * It holds only what the app calls: Vitamio.isInitialized(Context). This stand-in needs no native
 * libraries, so it is always initialized.
 */
package io.vov.vitamio;

import android.content.Context;

public final class Vitamio {

    private Vitamio() {
    }

    /** The stand-in player needs no native libraries to unpack, so it is always ready. */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
