/*
 * Message handler for Fragment_My. Only code 1000 does anything: it clears
 * ReceiveMsgService.restartOnDestroy and finishes the host activity. Other codes are ignored.
 */
package cn.fentevex.artandroidclient;

import android.os.Handler;
import android.os.Message;

import cn.fentevex.artandroidclientservice.ReceiveMsgService;

/**
 * Fragment_My 消息处理类
 */
final class MyHandler extends Handler
{
	private final Fragment_My fragment;
	
	MyHandler(Fragment_My value)
	{
		this.fragment=value;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		switch(msg.what)
		{
		case 1000:
			ReceiveMsgService.restartOnDestroy=false;
			this.fragment.getActivity().finish();
			break;
			default:
				break;
		}
	}
	
}
