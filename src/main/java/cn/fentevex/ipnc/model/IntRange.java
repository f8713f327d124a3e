/*
 * Holds public start and end integers; start is not required to be below end.
 */
package cn.fentevex.ipnc.model;

/**
 * 设置设备时间实体
 */
public final class IntRange {
    /** 开始 */
    public int start;
    /** 结束 */
    public int end;

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
