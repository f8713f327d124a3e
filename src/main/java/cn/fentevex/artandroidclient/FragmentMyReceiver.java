/*
 * Receives a broadcast and refreshes the device list on Fragment_My. It reacts only when the
 * integer extra "MSG_CMD_FRAGMENT_MY" is 33.
 */
package cn.fentevex.artandroidclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FragmentMyReceiver extends BroadcastReceiver
{
    /*****************************************************************************
     * 构造函数
     * 
     * 参数：[IN] fragment 关联的被动界面
     *****************************************************************************/
    private FragmentMyReceiver(Fragment_My fragment)
    {
        this.fragment = fragment;
    }
    
    /**
     * The byte parameter is not used; this constructor only makes the private one reachable within
     * the package.
     */
    FragmentMyReceiver(Fragment_My fragment, byte ignored)
    {
        this(fragment);
    }
    
    /*****************************************************************************
     * 接收界面刷新广播
     *****************************************************************************/
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // A missing extra reads as 0, so such broadcasts are ignored.
        if (intent.getIntExtra("MSG_CMD_FRAGMENT_MY", 0) == 33)
        {
            Fragment_My.notifyDeviceListChanged(fragment);
        }
    }
    
    final Fragment_My fragment;
}
