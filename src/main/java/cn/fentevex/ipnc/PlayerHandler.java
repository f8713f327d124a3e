/*
 * Delivers player results on the Looper of the thread that constructed it, so VideoPlayer must be
 * built on a thread that has one. Messages with what 100 are unpacked and passed to
 * notifyListener; other values are ignored.
 */
package cn.fentevex.ipnc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class PlayerHandler extends Handler
{

	final VideoPlayer player;

	PlayerHandler(VideoPlayer owner)
	{
		super();
		this.player = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if(msg.what == 100)
		{
			Bundle bundle = msg.getData();
			String tempID = bundle.getString("tempID");
			int result = bundle.getInt("tempretval");
			this.player.notifyListener(tempID, result);
		}
	}
	
}
