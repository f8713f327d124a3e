/*
 * Splash screen. onCreate marks OEM builds by changing the background and setting the static
 * isOem. It creates AppPrefs, starts native library setup with initListener, and shows the version
 * name while storing versionCode statically. The package-private methods cover the rest of
 * startup. One turns on crash reporting for release builds, one loads the last saved user into
 * public statics, and one picks the next screen. Another sorts the current connection into AP,
 * WIFI, MOBILE or NONE on ReceiveMsgService.networkType. onDestroy closes the user database if it
 * was opened.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentevex.CommonOperatorFuction.ReleaseFlags;
import cn.fentevex.artandroidclientservice.NetworkState;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.database.UserInfoDbHelper;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;
import cn.fentevex.wifi.WifiDhcpHelper;
import cn.fentevex.prefs.AppPrefs;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

public class Activity_AppStart extends Activity
{
	// 自动登陆
	public static boolean							autoLogin	= true;
	public static int								versionCode;
	public static String							userName;
	public static String							userPhone;
	public static String							password;
	// 闪屏
	static int										splashDelay	= 3000;
	/**
	 * Read by Activity_AppGuide to choose the OEM guide background.
	 */
	public static Boolean							isOem		= false;
	Timer											splashTimer;

	private LinearLayout							startLayout;


	AppPrefs										prefs;

	private TextView								versionView;

	// 库文件加载完成监听
	private cn.fentevex.ipnc.InitLibCallback	initListener = new AppStartInitListener(
																			this);

	// 存储用户信息的数据管理类
	UserInfoDbHelper								dbHelper = null;
	// 用户信息表
	ArrayList<HashMap<String, String>>				rows = null;
	// 最后一条用户记录
	HashMap<String, String>							lastRow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_appstart);

		if (getOemChannel().equals("OEM")){
			startLayout = (LinearLayout) findViewById(R.id.appstart_layout);
			startLayout.setBackgroundResource(R.drawable.ic_launcher_oem);
	    	isOem = true;
		}
		
		prefs = new AppPrefs(this);
		// Library setup starts before the version is read; its result is delivered to
		// initListener.
		IpncSdk.InitVitamioLibs(this,initListener);
		versionView = (TextView) findViewById(R.id.text_version);
		String version_name = null;
		PackageInfo pinfo = null;
		// 版本声明
		try
		{
			pinfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		} catch (NameNotFoundException e1)
		{
			e1.printStackTrace();
		}
		version_name = pinfo.versionName;
		// Stored statically so other classes can read the running version code without this
		// activity.
		versionCode = pinfo.versionCode;

		versionView.setText(version_name);
	}

	// 发布版本才初始化崩溃上报
	void initCrashReport()
	{
		// Crash reporting starts only when ReleaseFlags reports a release build.
		if (ReleaseFlags.getIsRelease())
			CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}

	// 读取最后一次登录的用户信息
	void loadLastUser()
	{
		dbHelper = new UserInfoDbHelper(this);
		rows = new ArrayList<HashMap<String, String>>();
		dbHelper.getLastrowData(rows);
		Iterator<HashMap<String, String>> iterator = rows.iterator();
		// Only the first row that getLastrowData returns is used.
		if (iterator.hasNext())
			lastRow = iterator.next();
		if (lastRow != null)
		{
			userName = lastRow.get("USERNAME");
			userPhone = lastRow.get("USERPHONE");
			password = lastRow.get("PASSWORD");
			// "1" means auto-login is on; a row without IsAutoLogin throws here.
			autoLogin = lastRow.get("IsAutoLogin").equals("1");
		}
	}

	// 首次启动进引导页，否则按是否自动登录跳转
	void startNextActivity()
	{
		// First launch wins over auto-login; every branch calls finish so the splash screen leaves
		// the back stack.
		if (prefs.getIsFirstLoad())
		{
			startActivity(new Intent(this, Activity_AppGuide.class));
			finish();
		} else if (autoLogin)
		{
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else
		{
			startActivity(new Intent(this, Activity_UserLogin.class));
			finish();
		}
	}

	// 检查当前网络类型
	void checkNetworkState()
	{
		try
		{
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// getNetworkInfo can return null, which leaves that state null.
			NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
			NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : null;
			// WiFi is checked first, so with both WiFi and mobile data connected the state is WIFI
			// or AP.
			if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState)
			{
				String gateway = WifiDhcpHelper.ApConnectedgetway(getApplicationContext());
				// A non-null gateway from WifiDhcpHelper marks the link as AP and becomes
				// MainActivity.defaultIp; a null gateway means plain WIFI.
				if (gateway != null)
				{
					MainActivity.defaultIp = gateway;
					ReceiveMsgService.networkType = NetworkState.AP;
					Logger.info("Activity_AppStart", "Ap\u7f51\u7edc\u8fde\u63a5\u6210\u529f", false);
				} else
				{
					ReceiveMsgService.networkType = NetworkState.WIFI;
					Logger.info("Activity_AppStart", "wifi\u7f51\u7edc\u8fde\u63a5\u6210\u529f", false);
				}
			} else if (mobileState != null && NetworkInfo.State.CONNECTED == mobileState)
			{
				Logger.info("Activity_AppStart", "\u8fde\u63a5\u5230\u7684\u662f\u6570\u636e\u6d41\u91cf", false);
				ReceiveMsgService.networkType = NetworkState.MOBILE;
			} else
			{
				Logger.info("Activity_AppStart", "\u672a\u8fde\u63a5\u7f51\u7edc", false);
				// Neither link connected gives NONE; an exception leaves networkType at its
				// previous value.
				ReceiveMsgService.networkType = NetworkState.NONE;
			}
		} catch (Exception e)
		{
			ErrorLogger.OutputException(e);
		}
	}

	// 读取渠道标识，OEM 版本返回 "OEM"
	private String getOemChannel()
	{
		String ret = null;
		try
		{
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			ret = appInfo.metaData.getString("OEM");
		} catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// A missing "OEM" meta-data value, or a failed package lookup, gives "noOEM", so callers
		// can use equals directly.
		if (ret == null)
			ret = "noOEM";
		return ret;
	}
	@Override
	protected void onDestroy()
	{
		// 关闭登录信息数据库
		try
		{
			// dbHelper exists only after loadLastUser ran, so it may still be null here.
			if (dbHelper != null)
				dbHelper.close();
		} catch (Exception e)
		{
		}
		super.onDestroy();
	}

}
