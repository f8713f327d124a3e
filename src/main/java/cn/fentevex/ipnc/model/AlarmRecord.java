/*
 * Describes one file or folder on the device's SD card, as listed over FTP or HTTP. Each listing
 * fills a different part of the record through its own constructor, so readers must check which
 * time field is set.
 */
package cn.fentevex.ipnc.model;

/**
 * 设备SD卡上的文件或文件夹(FTP或HTTP列表中的一项)
 */
public final class AlarmRecord {
    /** ModeType.typeOne 文件夹, ModeType.typeTwo 文件 */
    public int type;
    /** 文件名(HTTP列表中为相对SD卡根目录的路径) */
    public String name;
    /** 文件大小(字节) */
    public long size;
    /** 文件大小文本(K) */
    public String sizeText;
    /** 修改时间(毫秒) */
    public long time;
    /** 时间文本 */
    public String timeText;
    /** 日期文本 */
    public String date;
    /** 是否选中 */
    public boolean selected;
    /** 下载进度(百分比) */
    public long progress;

    /** FTP列表项 */
    public AlarmRecord(int type, String name, long size, long time, boolean selected, long progress) {
        // The FTP form sets size and time in milliseconds and leaves sizeText, timeText and date
        // null.
        this.type = type;
        this.name = name;
        this.size = size;
        this.time = time;
        this.selected = selected;
        this.progress = progress;
    }

    /** HTTP列表项 */
    public AlarmRecord(int type, String name, String timeText, String date, boolean selected, long progress) {
        // The HTTP form carries only text times, so size and time stay 0 and sizeText stays null.
        this.type = type;
        this.name = name;
        this.timeText = timeText;
        this.date = date;
        this.selected = selected;
        this.progress = progress;
    }

    @Override
    public final String toString() {
        // Prints timeText when it is set and otherwise the numeric time; an FTP item with time
        // 1500 prints "time=1500", while date and sizeText are never printed.
        return "{type=" + type + ",name=" + name + ",size=" + size + ",time=" + (timeText != null ? timeText : String.valueOf(time))
                + ",selected=" + selected + ",progress=" + progress + "}";
    }
}
