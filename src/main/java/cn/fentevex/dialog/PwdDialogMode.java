/*
 * Integer mode values for ChangePwdDialog: connect with a password, or change one.
 */
package cn.fentevex.dialog;

public final class PwdDialogMode {
	public final static int CONNECT = 1;
	public final static int CHANGE = 2;
}
