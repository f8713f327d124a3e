/*
 * Callback for an alarm-message event, carrying an int code and an untyped payload.
 */
package cn.fentevex.ipnc;

public abstract interface AlarmMsgListener {
    public abstract void OnAlarmMsgOcurredCompletion(int i, Object obj);
}
