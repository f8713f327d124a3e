/*
 * Callback that receives the updated picture format settings.
 */
package cn.fentevex.dialog;

import cn.fentevex.ipnc.model.PicFormatInfo;

public interface PictureParamsListener {
	public void OnClickFinish(PicFormatInfo paramsInfo);
}
