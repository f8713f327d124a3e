/*
 * Searches the local network for devices, lists them, and adds the ones the user ticks to the
 * device registry. onCreate wires the list, the buttons and the search callback, shows a loading
 * dialog and starts the search with the camera id from AddInfoPrefs. The static helpers act on an
 * activity passed in and read or change its fields directly. onDestroy detaches the search
 * listener, releases the SDK and closes the dialog.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.AdapterEX.SearchDeviceAdapter;
import cn.fentevex.CustomView.ListLoadListener;
import cn.fentevex.CustomView.LoadingDialog;
import cn.fentevex.CustomView.MyListView;
import cn.fentevex.core.model.SearchedDevice;
import cn.fentevex.devicebind.DeviceRegistry;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.SearchListener;
import cn.fentevex.model.DeviceInfo;
import cn.fentevex.prefs.AddInfoPrefs;

import java.util.ArrayList;

public class Activity_SearchAddDevice extends Activity 
{
	private Button backButton;
	private Button doneButton;
	private TextView titleView;
	MyListView deviceList;
	
	private LoadingDialog loadingDialog;
	
	//设备搜索器
	private IpncSdk deviceSearcher = null;
	//WIFI管理器
	private WifiManager wifiManager = null;
	//设备列表适配器
	SearchDeviceAdapter adapter = null;
	//搜索到的设备列表
	ArrayList devices = null;
	//是否完成一轮搜索
	boolean searchFinished = false;
	
	//设备添加管理器
	DeviceRegistry deviceAddManager = null;
	
	//按钮响应器
	private View.OnClickListener clickListener = new SearchButtonListener(this);
	//设备列表点击侦听器
	private AdapterView.OnItemClickListener itemClickListener = new DeviceItemClickListener(this);
	//搜索列表刷新侦听器
	private ListLoadListener listListener = new SearchListListener(this);
	//设备搜索的回调
	private SearchListener searchListener = new DeviceSearchCallback(this);

	/**
	 * 添加列表中选中的设备
	 */
	static void addSelectedDevices(Activity_SearchAddDevice activity)
	{
		// A first pass counts the ticked devices, so nothing is written and only a prompt is shown
		// when none are selected.
		int selectedCount = 0;
		for (SearchedDevice device : (ArrayList<SearchedDevice>) activity.devices)
		{
			selectedCount = device.selected ? selectedCount + 1 : selectedCount;
		}
		if(selectedCount == 0)
		{
			Toast.makeText(activity, "请选择要添加的设备", Toast.LENGTH_SHORT).show();
		}
		else
		{
			for (int index = 0; index < activity.devices.size(); index++)
			{
				SearchedDevice device = (SearchedDevice) activity.devices.get(index);
				if(!device.selected)
				{
					continue;
				}
				// Fixed defaults for a searched device: id "0", public "1", channel "4", alarm
				// pictures received all day, default sound. The device id also serves as its name,
				// and the default camera credentials are used.
				DeviceInfo record = new DeviceInfo();
				record.id = "0";
				record.cameraID = device.id;
				record.isPublic = "1";
				record.lanIP = device.ip;
				record.lanPort = device.port;
				record.customName = device.id;
				record.camUser = MainActivity.defaultUser;
				record.camPwd = MainActivity.defaultPassword;
				record.channel = "4";
				record.isReceivePicture = "1";
				//有效时段：0 到 1439 分钟（全天）
				record.receivePictureStartTime = "0";
				record.receivePictureEndTime = "1439";
				record.isUseCustomSound = "0";
				record.customSoundPosition = "0";
				// Each ticked device is written separately, in list order, through the same
				// DeviceRegistry.
				activity.deviceAddManager.addDeviceToDBAndArray(record, "1", "0", "-1.0", "-1.0");
			}
			Toast.makeText(activity, "设备添加成功", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 刷新搜索到的设备列表
	 */
	static void refreshList(Activity_SearchAddDevice activity)
	{
		// The first call creates the adapter over activity.devices and binds it to the list; later
		// calls only notify it of changes.
		if(activity.adapter == null)
		{
			activity.adapter = new SearchDeviceAdapter(activity, activity.devices);
			activity.deviceList.bindAdapter(activity.adapter);
		}
		else
		{
			activity.adapter.notifyDataSetChanged();
		}
	}

	static boolean markSearchFinished(Activity_SearchAddDevice activity)
	{
		// Always returns true after setting the flag.
		activity.searchFinished = true;
		return true;
	}

	static void hideLoading(Activity_SearchAddDevice activity)
	{
		activity.showLoading(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchadddevice);
		
		//初始化控件
		backButton = (Button)findViewById(R.id.btn_back);
		doneButton = (Button)findViewById(R.id.btn_done);
		titleView = (TextView)findViewById(R.id.title_detail);
		deviceList = (MyListView)findViewById(R.id.lansearch_list);
		
		titleView.setText("搜索添加");
		deviceList.setOnItemClickListener(itemClickListener);
		deviceList.setLoadListener(listListener);
		backButton.setOnClickListener(clickListener);
		doneButton.setOnClickListener(clickListener);
		
		//注册设备扫描侦听器
		deviceSearcher = new IpncSdk();
		// The callback is registered before Search_Device runs, so results from the start of the
		// search reach it.
		deviceSearcher.SetSearchCompletionListener(searchListener, true);
		
		//初始化设备添加管理器
		deviceAddManager = new DeviceRegistry(this,false);
		//初始化对话框
		loadingDialog = new LoadingDialog(this);
		
		//初始化WIFI操作工具
		wifiManager = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
		//显示圆圈
		showLoading(true);
		// The dialog is shown and the flag is cleared before the search starts.
		searchFinished = false;
		//在局域网中搜索正在添加的设备
		deviceSearcher.Search_Device(wifiManager, new AddInfoPrefs(this).ReadAddInfo().cameraId);
	}

	@Override
	protected void onDestroy()
	{
		// The listener is cleared before the SDK is destroyed, and the dialog is closed before
		// super.onDestroy.
		deviceSearcher.SetSearchCompletionListener(null, false);
		deviceSearcher.DestoryIpncsdk();
		showLoading(false);
		super.onDestroy();
	}

	final void showLoading(boolean showFlag)
	{
		if(showFlag)
		{
			loadingDialog.show("正在搜索列表");
		}
		else
		{
			loadingDialog.close();
		}
	}
}
