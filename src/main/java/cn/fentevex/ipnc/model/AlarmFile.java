/*
 * Holds one picture received through an alarm push: which device sent it, its file name and where
 * it is stored.
 */
package cn.fentevex.ipnc.model;

/**
 * 报警推送所收到的图片文件
 */
public final class AlarmFile {
    public String deviceId;
    public String fileName;
    public String path;

    public AlarmFile(String deviceId, String fileName, String path) {
        this.deviceId = deviceId;
        this.fileName = fileName;
        this.path = path;
    }
}
