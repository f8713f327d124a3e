/*
 * Selects which account flow the sign screens follow: register, modify password or rebind.
 */
package cn.fentevex.artandroidclient;

public enum SignType {
    SignType_Register,
    SignType_Modifypassword,
    SignType_Rebind,
}
