/*
 * Callback that receives the validated network name and password.
 */
package cn.fentevex.dialog;

import cn.fentevex.ipnc.model.Credentials;

public interface ChangeApNamePwdListener {
	public void OnChangeApNamePwdCompletion(Credentials apInfo);
}
