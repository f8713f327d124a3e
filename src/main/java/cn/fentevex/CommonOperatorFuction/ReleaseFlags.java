/*
 * getIsRelease is hard-coded to return true for every caller.
 */
package cn.fentevex.CommonOperatorFuction;

public final class ReleaseFlags
{
  public static boolean getIsRelease()
  {
    return true;
  }
}
