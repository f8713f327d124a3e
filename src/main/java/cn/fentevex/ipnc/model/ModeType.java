/*
 * Constants for the two mode types, with a method listing them.
 */
package cn.fentevex.ipnc.model;

/**
 * 模式类型
 */
public final class ModeType {

    /** 第一模式 */
    public final static int typeOne = 1;
    /** 第二模式 */
    public final static int typeTwo = 2;

    private final static int[] allTypes = {typeOne, typeTwo};

    public static int[] values() {
        // Returns a copy so callers cannot change the shared array.
        return allTypes.clone();
    }

    protected ModeType() {

    }

}
