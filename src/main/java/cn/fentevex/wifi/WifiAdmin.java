/*
 * Wraps the system WifiManager to switch Wi-Fi on and off, scan, build and join network
 * configurations, hold a Wi-Fi lock and report details of the current connection. Connection
 * details come from a WifiInfo snapshot taken in the constructor and refreshed only by
 * InitWifiInfo, so the getters report the state at the last refresh. startScan caches the scan
 * results and the configured-network list, which getWifiList, getConfiguration, lookUpScan and
 * connectConfiguration read, so startScan must run before them. acquireWifiLock and
 * releaseWifiLock need creatWifiLock to have run first.
 */
package cn.fentevex.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Iterator;
import java.util.List;

public final class WifiAdmin
{
  private List<ScanResult> scanResults;
  private List<WifiConfiguration> configuredNetworks;
  private WifiInfo wifiInfo;
  public WifiManager wifiManager;
  WifiManager.WifiLock wifiLock;

  public WifiAdmin(Context context)
  {
    this.wifiManager = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE));
    this.wifiInfo = this.wifiManager.getConnectionInfo();
  }

  public final void acquireWifiLock()
  {
    this.wifiLock.acquire();
  }

  public final void addNetwork(WifiConfiguration configuration)
  {
    // addNetwork returns the id the system assigns to the saved configuration; enabling it with
    // true asks the system to connect to that network.
    int networkId = this.wifiManager.addNetwork(configuration);
    this.wifiManager.enableNetwork(networkId, true);
  }

  public final int checkState()
  {
    return this.wifiManager.getWifiState();
  }

  public final void closeWifi()
  {
    if (this.wifiManager.isWifiEnabled())
      this.wifiManager.setWifiEnabled(false);
  }

  /**
   * The index is zero-based into the list cached by the last startScan; an index at or past its
   * size is ignored.
   */
  public final void connectConfiguration(int index)
  {
    if (index < this.configuredNetworks.size())
      this.wifiManager.enableNetwork(((WifiConfiguration)this.configuredNetworks.get(index)).networkId, true);
  }

  public final void connectNetwork(WifiConfiguration configuration)
  {
    this.wifiManager.enableNetwork(configuration.networkId, true);
  }

  // type: 1 = open, 2 = WEP, 3 = WPA
  public final WifiConfiguration CreateWifiInfo(String ssid, String password, int type)
  {
    // Every allowed-bit set starts cleared, so only the bits set for the chosen type apply; any
    // type other than 1, 2 or 3 yields a configuration holding just the quoted SSID.
    WifiConfiguration configuration = new WifiConfiguration();
    configuration.allowedAuthAlgorithms.clear();
    configuration.allowedGroupCiphers.clear();
    configuration.allowedKeyManagement.clear();
    configuration.allowedPairwiseCiphers.clear();
    configuration.allowedProtocols.clear();
    configuration.SSID = ("\"" + ssid + "\"");
    // A saved network with the same quoted SSID is removed from the system right here, even though
    // the new configuration is only returned, not added.
    WifiConfiguration existing = IsExsits(ssid);
    if (existing != null)
      this.wifiManager.removeNetwork(existing.networkId);
    if (type == 1)
    {
      configuration.wepKeys[0] = "";
      configuration.allowedKeyManagement.set(0);
      configuration.wepTxKeyIndex = 0;
    }
    if (type == 2)
    {
      configuration.hiddenSSID = true;
      configuration.wepKeys[0] = ("\"" + password + "\"");
      configuration.allowedAuthAlgorithms.set(1);
      configuration.allowedGroupCiphers.set(3);
      configuration.allowedGroupCiphers.set(2);
      configuration.allowedGroupCiphers.set(0);
      configuration.allowedGroupCiphers.set(1);
      configuration.allowedKeyManagement.set(0);
      configuration.wepTxKeyIndex = 0;
    }
    if (type == 3)
    {
      // The passphrase is wrapped in double quotes, the same way the SSID is above.
      configuration.preSharedKey = ("\"" + password + "\"");
      configuration.hiddenSSID = true;
      configuration.allowedAuthAlgorithms.set(0);
      configuration.allowedGroupCiphers.set(2);
      configuration.allowedKeyManagement.set(1);
      configuration.allowedPairwiseCiphers.set(1);
      configuration.allowedGroupCiphers.set(3);
      configuration.allowedPairwiseCiphers.set(2);
      configuration.status = 2;
    }
    return configuration;
  }

  public final void creatWifiLock()
  {
    // acquireWifiLock and releaseWifiLock both act on the lock created here, tagged "WifiAdmin".
    this.wifiLock = this.wifiManager.createWifiLock("WifiAdmin");
  }

  public final void disconnectWifi(int networkId)
  {
    this.wifiManager.disableNetwork(networkId);
    this.wifiManager.disconnect();
  }

  /**
   * Each connection getter returns the text "NULL", or 0 for the int getters, when no WifiInfo
   * snapshot is held.
   */
  public final String getBSSID()
  {
    if (this.wifiInfo == null)
      return "NULL";
    return this.wifiInfo.getBSSID();
  }

  public final List<WifiConfiguration> getConfiguration()
  {
    return this.configuredNetworks;
  }

  public final String getIpAddress()
  {
    if (this.wifiInfo == null)
      return "NULL";
    return intToIp(this.wifiInfo.getIpAddress());
  }

  public final int getIPAddress()
  {
    if (this.wifiInfo == null)
      return 0;
    return this.wifiInfo.getIpAddress();
  }

  public final String getMacAddress()
  {
    if (this.wifiInfo == null)
      return "NULL";
    return this.wifiInfo.getMacAddress();
  }

  public final int getNetworkId()
  {
    if (this.wifiInfo == null)
      return 0;
    return this.wifiInfo.getNetworkId();
  }

  public final WifiManager getWifiManager()
  {
    return this.wifiManager;
  }

  public final String getWifiInfo()
  {
    if (this.wifiInfo == null)
      return "NULL";
    return this.wifiInfo.toString();
  }

  public final List<ScanResult> getWifiList()
  {
    return this.scanResults;
  }

  public final String getwifiSSID()
  {
    if (this.wifiInfo == null)
      return "NULL";
    return this.wifiInfo.getSSID();
  }

  /**
   * Saved configurations hold the SSID in double quotes, so "Home" matches a stored "\"Home\"";
   * null comes back when the system gives no list or nothing matches.
   */
  public final WifiConfiguration IsExsits(String ssid)
  {
    List<WifiConfiguration> networks = this.wifiManager.getConfiguredNetworks();
    if (networks == null)
      return null;
    Iterator localIterator = networks.iterator();
    while (localIterator.hasNext())
    {
      WifiConfiguration configuration = (WifiConfiguration)localIterator.next();
      if (configuration.SSID.equals("\"" + ssid + "\""))
        return configuration;
    }
    return null;
  }

  public final WifiInfo InitWifiInfo()
  {
    this.wifiInfo = this.wifiManager.getConnectionInfo();
    return this.wifiInfo;
  }

  // The address is stored with the first octet in the lowest byte
  public final String intToIp(int address)
  {
    return (address & 0xFF) + "." + (0xFF & address >> 8) + "." + (0xFF & address >> 16) + "." + (0xFF & address >> 24);
  }

  public final StringBuilder lookUpScan()
  {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < this.scanResults.size(); i++)
    {
      // Entries are numbered from 1, so the first line starts "Index_1:", and each ends with a
      // newline.
      builder.append("Index_" + new Integer(i + 1).toString() + ":");
      ScanResult scanResult = (ScanResult)this.scanResults.get(i);
      builder.append(scanResult.toString());
      builder.append("\n");
    }
    return builder;
  }

  public final void openWifi()
  {
    if (!this.wifiManager.isWifiEnabled())
      this.wifiManager.setWifiEnabled(true);
  }

  /**
   * The isHeld check keeps release from being called on a lock that is not held.
   */
  public final void releaseWifiLock()
  {
    if (this.wifiLock.isHeld())
      this.wifiLock.release();
  }

  /**
   * startScan only requests a new scan; getScanResults returns what the system holds now, so the
   * cached list can come from an earlier scan.
   */
  public final void startScan()
  {
    this.wifiManager.startScan();
    this.scanResults = this.wifiManager.getScanResults();
    this.configuredNetworks = this.wifiManager.getConfiguredNetworks();
  }
}
