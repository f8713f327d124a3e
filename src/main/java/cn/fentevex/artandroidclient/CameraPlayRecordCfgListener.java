/*
 * Routes configuration results for the playback screen. Command 32 carries version data, which is
 * merged into deviceParams before checkDeviceFeatures is called. Every other command is passed to
 * handleCfgResult with its parameters.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.ipnc.DeviceCfgListener;

final class CameraPlayRecordCfgListener implements DeviceCfgListener {
	
	final Activity_CameraPlayRecord activity;

	CameraPlayRecordCfgListener(Activity_CameraPlayRecord activity) {
		this.activity = activity;
	}

	@Override
	public final void cfgCompletion(String deviceId, int command, int parms,
										Object returnObj) {
		switch (command) {
			// 版本信息
			case 32: {
				DeviceOperatorUtil.UpdateHashMapVersionInfo(
						this.activity.deviceParams, parms,
						returnObj);
				// 检查设备功能是否支持
				this.activity.checkDeviceFeatures();
			}
				break;
			default: {
				activity.handleCfgResult(command, parms, 
						returnObj);
			}
				break;
		}
	}
}
