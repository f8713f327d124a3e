/*
 * Callback interface whose single method, onShareSmart, returns an int.
 */
package cn.fentevex.AdapterEX;

public interface ShareSmartCallback {
	public int onShareSmart();
}
