/*
 * Counts unknown errors reported by the device SDK on the service's unusedCounter. Each error is
 * logged with the running count and the DeviceConfig result.
 */
package cn.fentevex.artandroidclientservice;

import cn.fentevex.ipnc.model.DeviceConfig;
import cn.fentevex.ipnc.util.Logger;

final class UnknownErrorHandler implements cn.fentevex.ipnc.UnknownErrorListener {
    final ReceiveMsgService receiveMsgService;

    UnknownErrorHandler(ReceiveMsgService service) {
        super();
        receiveMsgService = service;
    }

    @Override
    public final void OnUnknowErrorHappedCompletion(boolean hasError, DeviceConfig res) {
        // The counter is incremented before logging, so the first error logs a count of 1.
        receiveMsgService.unusedCounter++;
        Logger.info("ReceiveMsgService",
                "发生未知错误,错误次数:" + (receiveMsgService.unusedCounter) + ",mCheckInfoResult=" + res, true);
    }
}
