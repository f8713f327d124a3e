/*
 * Holds the available picture formats as strings and the current format as an int, which the
 * setter replaces.
 */
package cn.fentevex.ipnc.model;

/**
 * 图片格式的实体类
 */
public final class PicFormatInfo {
    /** 图片格式数组 */
    public String[] formats;
    /** 当前图片格式 */
    public int currentPicFormat;

    public PicFormatInfo(String[] formats, int currentPicFormat) {
        this.formats = formats;
        this.currentPicFormat = currentPicFormat;
    }

    public final void setmCurrentPicFormat(int currentPicFormat) {
        this.currentPicFormat = currentPicFormat;
    }
}
