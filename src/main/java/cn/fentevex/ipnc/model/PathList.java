/*
 * Pairs a path with an array of file names; the array is stored as given, not copied.
 */
package cn.fentevex.ipnc.model;

/**
 * 获取文件列表(图片)实体类
 */
public final class PathList {
    /** 文件路径 */
    public String path;
    /** 文件列表 */
    public String[] files;

    public PathList(String path, String[] files) {
        this.path = path;
        this.files = files;
    }
}
