/*
 * Holds a device's date and time and the format and position settings of its on-screen time stamp,
 * all kept as text.
 */
package cn.fentevex.ipnc.model;

/**
 * 设备时间及时间戳显示设置
 */
public final class DateTimeConfig {
    public String dateFormat;
    public String datePosition;
    public String tstampFormat;
    public String timePosition;
    /** yyyy/MM/dd */
    public String date;
    /** HH:mm:ss */
    public String time;

    /**
     * Takes the six values in field order and stores them unchanged.
     */
    public DateTimeConfig(String dateFormat, String datePosition, String tstampFormat, String timePosition,
                          String date, String time) {
        this.dateFormat = dateFormat;
        this.datePosition = datePosition;
        this.tstampFormat = tstampFormat;
        this.timePosition = timePosition;
        this.date = date;
        this.time = time;
    }
}
