/*
 * Handles the two buttons of Fragment_My. Refresh marks the fragment as needing a refresh and
 * reloads its devices, and add-camera opens the QR scanner only when a network is available.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.fentevex.artandroidclientservice.NetworkState;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;

/**
 * Fragment_My 控件点击事件监听器
 */
final class MyClickListener implements View.OnClickListener
{
	private final Fragment_My fragment;

	MyClickListener(Fragment_My value)
	{
		this.fragment=value;
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		//刷新设备按钮
		case R.id.btn_refresh_list:
			Fragment_My.markRefreshNeeded(fragment);
			this.fragment.refreshDevices();
			break;
		//添加设备按钮，判断网络状态，有网络时进入扫描二维码界面
		case R.id.btn_add_cam:
			// Only the WIFI and MOBILE network types count as connected; any other value of
			// ReceiveMsgService.networkType shows the no-network toast instead.
			if(ReceiveMsgService.networkType!=NetworkState.WIFI&&ReceiveMsgService.networkType!=NetworkState.MOBILE)
			{
				Toast.makeText(fragment.getActivity(), R.string.String_tabmy_nonetwork, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent intent=new Intent(this.fragment.getActivity(),Activity_ScanQR.class);
				this.fragment.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
