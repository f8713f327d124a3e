/*
 * Login callback for Fragment_My that acts on LOGIN_BIND results only. It parses the device list
 * JSON, hands it to the fragment on success, shows a toast in either case, hides the loading
 * dialog and refreshes the list if a refresh was requested.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.ipnc.BindOperation;
import cn.fentevex.ipnc.UserLoginListener;
import cn.fentevex.javabean.GetDeviceInfoFromDataServer;

import com.alibaba.fastjson.JSON;

/**
 * Fragment_My 登录完成监听器
 */
final class MyLoginCompletionListener implements UserLoginListener
{
	private final Fragment_My fragment;
	
	MyLoginCompletionListener(Fragment_My value)
	{
		this.fragment=value;
	}

	@Override
	public void OnUserLoginCompletion(String username, int command,
			int result, Object resultValue)
	{
		if(command==BindOperation.LOGIN_BIND)
		{
			GetDeviceInfoFromDataServer getdevice;
			// resultValue must be a JSON string. An errcode of "ok" means success; any other code
			// only shows the failure toast.
			getdevice=JSON.parseObject((String)resultValue, GetDeviceInfoFromDataServer.class);
			if(getdevice.getErrcode().equals("ok"))//如果获取设备列表成功
			{
				this.fragment.dealwithDeviceJavabean(getdevice);
				Toast.makeText(fragment.getActivity(), R.string.String_Fragment_my_getNetlist_successful, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(fragment.getActivity(), R.string.String_Fragment_my_getlist_failed, Toast.LENGTH_SHORT).show();
			}
			// The loading dialog is hidden on both success and failure, before the optional list
			// refresh.
			Fragment_My.hideLoadingDialog(this.fragment);	
			if(this.fragment.refreshNeeded)
			{
				this.fragment.refreshDeviceList();
			}
		}	
	}

}
