/*
 * Bundles the text values sent with user registration, login and check-code requests, such as
 * country, phone number, password and phone mode.
 */
package cn.fentevex.ipnc.model;

/**
 * 用户注册、登录、验证码等请求的参数
 */
public final class BindRequest {
    public String countryCode;
    public String country;
    public String phoneNumber;
    public String phonePassword;
    public String checkCode;
    public String clientCode;
    public String phoneMode;

    /**
     * Stores each argument as given, with no checks, so any of them may be null.
     */
    public BindRequest(String countryCode, String country, String phoneNumber, String phonePassword,
                       String checkCode, String clientCode, String phoneMode) {
        this.countryCode = countryCode;
        this.country = country;
        this.phoneNumber = phoneNumber;
        this.phonePassword = phonePassword;
        this.checkCode = checkCode;
        this.clientCode = clientCode;
        this.phoneMode = phoneMode;
    }
}
