/*
 * Integer codes for the two sound modes. getSoundModes returns a fresh copy, so callers cannot
 * alter the stored array.
 */
package cn.fentevex.artandroidclient;

public final class SoundMode {
    final public static int MODE_ONE = 1;
    final public static int MODE_TWO = 2;

    private final static int[] modes = {
            MODE_ONE,
            MODE_TWO,
    };

    public static int[] getSoundModes() {
        return modes.clone();
    }
}
