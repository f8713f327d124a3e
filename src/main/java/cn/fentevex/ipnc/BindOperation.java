package cn.fentevex.ipnc;

/**
 * 用户请求类型(userLoginbindDevice 的事件代码), 即 UserApiClient.sendRequest 中各请求的编号
 */
public final class BindOperation {

    /**
     * The codes run 1 to 17 with no gaps. CommandCodeMap.commandIndex lists the same numbers in
     * order, so a new code goes at the end of both. The protected constructor on a final class
     * keeps instances to this package.
     */
    protected BindOperation() {

    }

    /** checkphone: 查询手机号是否已注册 */
    public static final int QUERY_USER = 1;
    /** checkmessagecode: 校验短信验证码 */
    public static final int VERIFY_SMS_CODE = 2;
    /** loginphone */
    public static final int LOGIN = 3;
    /** login: 注册时设置密码(创建账号) */
    public static final int SET_PASSWORD = 4;
    /** logon: 登录并获取设备列表(JSON) */
    public static final int LOGIN_BIND = 5;
    /** changephonepas: 修改密码 */
    public static final int CHANGE_PASSWORD = 6;
    /** rebindphone: 手机重新绑定 */
    public static final int BIND_DEVICE = 7;
    /** rebindcode: 重新绑定的验证码 */
    public static final int REBIND = 8;
    /** logincode: 注册的验证码 */
    public static final int REGISTER = 9;
    /** changepascode: 修改密码的验证码 */
    public static final int MODIFY_PASSWORD = 10;
    /** bindphone (JSON) */
    public static final int BIND_ADMIN_DEVICE = 11;
    /** unbindphone (JSON) */
    public static final int UNBIND_ADMIN_DEVICE = 12;
    /** addphoneuseripc (JSON) */
    public static final int BIND_SHARED_DEVICE = 13;
    /** subphoneuseripc (JSON) */
    public static final int UNBIND_SHARED_DEVICE = 14;
    /** useroperator (JSON) */
    public static final int SET_OPEN_SHARE = 15;
    /** setzigbeelimits */
    public static final int ZIGBEE_SHARE = 16;
    /** setipclocation */
    public static final int UPLOAD_LOCATION = 17;
}
