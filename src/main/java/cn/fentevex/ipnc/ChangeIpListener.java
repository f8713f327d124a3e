/*
 * Callback fired when an IP change completes, with an int result and a payload.
 */
package cn.fentevex.ipnc;

public interface ChangeIpListener {
    void OnChangeipCompletion(int i, Object obj);
}
