/*
 * Receives each configuration result as device id, request type, result code (102 for bad
 * arguments, 100 for download progress) and payload.
 */
package cn.fentevex.ipnc;

public abstract interface DeviceCfgListener {
    public abstract void cfgCompletion(String str, int i, int i2, Object obj);
}
