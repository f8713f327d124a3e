/*
 * Holds one user account on a device: user name, password and an integer permission level.
 */
package cn.fentevex.ipnc.model;

/**
 * 设备用户(用户名、密码、权限等级)
 */
public final class UserEntry {
    public String userName;
    public String password;
    public int level;

    public UserEntry(String userName, String password, int level) {
        this.userName = userName;
        this.password = password;
        this.level = level;
    }
}
