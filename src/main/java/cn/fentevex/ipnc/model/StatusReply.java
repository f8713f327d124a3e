/*
 * Holds a success flag with a message and a detail string, all public fields set by the
 * constructor.
 */
package cn.fentevex.ipnc.model;

/**
 * 执行结果状态回复实体类
 */
public final class StatusReply {
    /** 状态回复结果对象 */
    public boolean ok;
    /** 状态回复信息 */
    public String message;
    /** 状态回复消息详情 */
    public String detail;

    public StatusReply(boolean ok, String message, String detail) {
        this.ok = ok;
        this.message = message;
        this.detail = detail;
    }
}
