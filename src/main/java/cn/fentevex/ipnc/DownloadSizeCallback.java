/*
 * Progress listener for one SD-card download. It stores each reported size on its own AlarmRecord,
 * then reports the whole fileList to the factory as type 51 with code 100 under the request's
 * device id. The listener therefore gets the list with every file's current progress, not just
 * this file's.
 */
package cn.fentevex.ipnc;

import cn.fentevex.ipnc.model.AlarmRecord;
import cn.fentevex.ipnc.model.ConnectInfo;
import cn.fentevex.ipnc.util.DownloadProgressListener;

final class DownloadSizeCallback implements DownloadProgressListener {
    final AlarmRecord fileInfo;
    final ConnectInfo request;
    final DeviceCfgFactory owner;

    DownloadSizeCallback(DeviceCfgFactory owner, AlarmRecord alarmRecord, ConnectInfo connectInfo) {
        this.owner = owner;
        this.fileInfo = alarmRecord;
        this.request = connectInfo;
    }

    @Override
    public final void onDownloadSize(long j) {
        DeviceCfgFactory deviceCfgFactory;
        DeviceCfgFactory deviceCfgFactory2;
        this.fileInfo.progress = j;
        deviceCfgFactory = this.owner;
        String str = this.request.deviceId;
        deviceCfgFactory2 = this.owner;
        deviceCfgFactory.notifyResult(str, 51, 100, deviceCfgFactory2.fileList);
    }
}
