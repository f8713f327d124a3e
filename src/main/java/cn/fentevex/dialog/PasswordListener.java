package cn.fentevex.dialog;

public interface PasswordListener {
	/**
	 * Receives the entered password; the dialog dismisses itself right after.
	 */
	public void onExecuteTask(String newPassword);
}
