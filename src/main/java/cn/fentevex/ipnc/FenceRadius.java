/*
 * Integer codes that CameraSdk.updateFence maps to radii of 100, 300 and 500.
 */
package cn.fentevex.ipnc;

// 电子围栏半径
public final class FenceRadius {
    protected FenceRadius() {

    }

    public static final int small = 1;
    public static final int medium = 2;
    public static final int large = 3;
}
