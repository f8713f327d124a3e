/*
 * Callbacks for a finished device addition and for a device being bound.
 */
package cn.fentevex.devicebind;

public abstract interface ZigbeeOperationListener
{
  public abstract void addDeviceFinish(int paramInt1, int paramInt2);
  
  public abstract void deviceBound(int paramInt1, int paramInt2, String paramString);
}
