/*
 * Integer codes for the picture list's two modes. getPictureModes returns a fresh copy, so callers
 * cannot change the stored array.
 */
package cn.fentevex.artandroidclient;

final class PictureMode {
    final public static int VIEW_MODE = 1;
    final public static int SELECT_MODE = 2;

    private final static int[] modes = {
            VIEW_MODE,
            SELECT_MODE,
    };

    public static int[] getPictureModes() {
        return modes.clone();
    }
}
