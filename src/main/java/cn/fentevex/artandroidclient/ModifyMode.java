/*
 * Two int mode constants; values returns a copy, so callers cannot change the shared array.
 */
package cn.fentevex.artandroidclient;

/**
 * Activity_ZigbeeDeviceModify 界面模式
 */
public final class ModifyMode 
{
	public static final int ADD=1;
	public static final int MODIFY=2;

	private static final int[] MODES={ADD,MODIFY};

	public static int[] values()
	{
		return MODES.clone();
	}

	protected ModifyMode()
	{

	}
	
}
