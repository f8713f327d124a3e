/*
 * Integer result codes for user requests such as login and device binding; the named constants run
 * from 1 to 13, and 0 is kept apart to mean that the result is the server's raw JSON.
 */
package cn.fentevex.ipnc;

/**
 * 用户请求(userLoginbindDevice)的结果代码; 0 表示结果为服务器返回的原始JSON
 */
public final class ResultCode {

    /**
     * The constructor does nothing, and because the class is final it can only be called from
     * within this package.
     */
    protected ResultCode() {

    }

    /** 回复中含 "ok" */
    public static final int SUCCESS = 1;
    /** 请求失败或未知原因 */
    public static final int FAILED = 2;
    public static final int BINDED = 3;
    public static final int NO_IPNC_ID = 4;
    public static final int EXISTS = 5;
    public static final int NOT_LIMITS = 6;
    public static final int LOGON = 7;
    public static final int OVER_TIMES = 8;
    public static final int CHECK_TIMEOUT = 9;
    public static final int CHECKCODE_ERROR = 10;
    /** not login / not phonenumber / illegal phoneNumber */
    public static final int NOT_LOGIN = 11;
    public static final int PHONEMODE_ERROR = 12;
    public static final int PASSWORD_ERROR = 13;
}
