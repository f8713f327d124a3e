/*
 * Callback for a login-alarm result, with an int code and a payload.
 */
package cn.fentevex.ipnc;

public abstract interface LoginAlarmListener {
    public abstract void OnLoginAlarmCompletion(int i, Object obj);
}
