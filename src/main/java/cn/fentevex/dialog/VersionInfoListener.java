/*
 * Callback for the version dialog; its click listener passes true on OK.
 */
package cn.fentevex.dialog;

public interface VersionInfoListener {
	public void OnViewVersionInfoCompletion(boolean canceled);
}
