package cn.fentevex.ipnc;

/**
 * 云台控制命令(SetPTZConfigDevice 的事件类型)
 */
public final class PtzCommands {

    /**
     * Constants only. The values 1 to 15 are passed as the event type, so renumbering one changes
     * the command a device gets.
     */
    protected PtzCommands() {

    }

    public static final int left = 1;
    public static final int right = 2;
    public static final int up = 3;
    public static final int down = 4;
    public static final int stop = 5;
    public static final int presetAdd = 6;
    public static final int presetCall = 7;
    public static final int focusNear = 8;
    public static final int focusFar = 9;
    public static final int zoomIn = 10;
    public static final int zoomOut = 11;
    public static final int presetRemove = 12;
    public static final int openLip = 13;
    public static final int closeLip = 14;
    public static final int autoRun = 15;
}
