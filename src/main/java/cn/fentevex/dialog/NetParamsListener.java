package cn.fentevex.dialog;

import cn.fentevex.ipnc.model.DeviceInfo2;

public interface NetParamsListener {
	/**
	 * Receives a new object; the one given to the dialog is left unchanged.
	 */
	public void OnClickFinish(DeviceInfo2 networkParamsOut);
}
