/*
 * Callback for an unclassified error, with a flag and the affected device's configuration.
 */
package cn.fentevex.ipnc;

import cn.fentevex.ipnc.model.DeviceConfig;

public abstract interface UnknownErrorListener {
    public abstract void OnUnknowErrorHappedCompletion(boolean z, DeviceConfig deviceInfo);
}
