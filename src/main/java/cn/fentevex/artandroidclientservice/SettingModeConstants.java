/*
 * Holds the mode values 1, 2 and 3. getValues returns a clone of the array, so callers cannot
 * change the shared copy.
 */
package cn.fentevex.artandroidclientservice;

public final class SettingModeConstants {

    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;
    private static final int[] VALUES = {VALUE_ONE, VALUE_TWO, VALUE_THREE};

    protected SettingModeConstants() {
    }

    public static int[] getValues() {
        return VALUES.clone();
    }
}
