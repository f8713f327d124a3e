package cn.fentevex.ipnc.model;

/**
 * wifi热点密码类型
 */
public enum WifiType {

    /** 无密码 */
    WifiTypeNOPassword,
    /** wpa类型 */
    WifiTypeWPA,
    /** wep类型 */
    WifiTypeWEP

}
