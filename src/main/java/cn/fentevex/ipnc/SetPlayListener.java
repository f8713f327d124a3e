/*
 * Callback reporting a play setting result as a string and an int.
 */
package cn.fentevex.ipnc;

public abstract interface SetPlayListener {
    void OnSetPlayCompletion(String str, int i);
}
