/*
 * Holds a user name and password as public fields set by the constructor.
 */
package cn.fentevex.ipnc.model;

/**
 * 用户名和密码
 */
public final class Credentials {
    /** 用户名 */
    public String username;
    /** 密码 */
    public String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

}
