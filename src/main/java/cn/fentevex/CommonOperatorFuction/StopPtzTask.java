/*
 * Timer task scheduled after a zoom delay. It sends a PTZ stop with IntRange(8, 0) through the
 * control's device, then sets the control's ptzBusy flag to true.
 */
package cn.fentevex.CommonOperatorFuction;

import cn.fentevex.ipnc.PtzCommands;
import cn.fentevex.ipnc.model.IntRange;

import java.util.TimerTask;

final class StopPtzTask extends TimerTask{
	final DevicePTZControl control;

	StopPtzTask(DevicePTZControl control) {
		this.control = control;
	}

	@Override
	public void run() {
		IntRange param = new IntRange(8, 0);
		control.device.SetPTZConfigDevice(PtzCommands.stop, param);
		control.ptzBusy = true;
	}
}
