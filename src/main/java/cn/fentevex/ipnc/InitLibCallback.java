/*
 * Called once the video library reports that it is initialized.
 */
package cn.fentevex.ipnc;

public abstract interface InitLibCallback {
    public abstract void InitLibCompletion();
}
