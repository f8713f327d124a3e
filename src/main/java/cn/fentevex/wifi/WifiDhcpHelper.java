package cn.fentevex.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.fentevex.ipnc.util.Logger;

public final class WifiDhcpHelper
{
  private static String TAG = "WifiDhcpInfo";

  // Returns the gateway address only when it lies in the 192.168.8 subnet, otherwise null
  public static String ApConnectedgetway(Context context)
  {
    long l = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().gateway;
    // Masking each shifted value with 0xFF gives one octet in 0–255 even when the gateway int is
    // negative.
    String str = new StringBuffer().append(String.valueOf((int)(0xFF & l))).append('.').append(String.valueOf((int)(0xFF & l >> 8))).append('.').append(String.valueOf((int)(0xFF & l >> 16))).append('.').append(String.valueOf((int)(0xFF & l >> 24))).toString();
    Logger.info(TAG, "----getwayIpS=" + str, false);
    if (!str.startsWith("192.168.8"))
      return null;
    return str;
  }
}
