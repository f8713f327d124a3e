/*
 * Callback for a user login result: id, request type, result code, payload.
 */
package cn.fentevex.ipnc;

public interface UserLoginListener {
    void OnUserLoginCompletion(String str, int i, int i2, Object obj);
}
