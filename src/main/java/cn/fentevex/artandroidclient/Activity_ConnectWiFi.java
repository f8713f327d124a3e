/*
 * Shows the SSIDs of nearby Wi-Fi networks, first asking the system to turn Wi-Fi on if it is off.
 * The scan list is read once in onCreate and kept in scanResults, so it does not refresh while the
 * screen is open. Item clicks and the back button go to handler objects built with this activity.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.fentevex.AdapterEX.WifiListAdapter;
import cn.fentevex.dialog.ChangePwdDialog;
import cn.fentevex.dialog.PasswordListener;

public class Activity_ConnectWiFi extends Activity
{
	private ListView wifiListView;
	List<ScanResult> scanResults;
	ChangePwdDialog wifiManagerHelper;
	String selectedSsid;
	private Button backButton;
	
	private OnClickListener clickListener = new ConnectWiFiClickListener(this);
	private OnItemClickListener itemClickListener = new ConnectWiFiItemClickListener(this);
	
	PasswordListener scanListener = new ConnectWiFiCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect_wifi);
		wifiListView = (ListView)findViewById(R.id.wifi_list);
		WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		if(!wifiManager.isWifiEnabled())
		{
			// Switching Wi-Fi on does not finish at once, so the scan read next may still reflect
			// the state before it.
			wifiManager.setWifiEnabled(true);
		}
		// Reads the latest scan list once; it may be empty when no networks are in range
		// or scans are unavailable.
		scanResults = wifiManager.getScanResults();
		// A null result is replaced with an empty list, so the loop and adapter below still work.
		if(scanResults == null)
		{
			scanResults = new ArrayList<ScanResult>();
		}
		ArrayList<String> wifiNames = new ArrayList<String>();
		for (ScanResult result : scanResults)
			wifiNames.add(result.SSID);
		wifiListView.setAdapter(new WifiListAdapter(this, wifiNames));
		wifiListView.setOnItemClickListener(itemClickListener);
		
		backButton = (Button)findViewById(R.id.btn_back);
		findViewById(R.id.title_detail);
		backButton.setOnClickListener(clickListener);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
