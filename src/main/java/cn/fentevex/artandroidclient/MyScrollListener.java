/*
 * Scroll listener for Fragment_My's device list. It ignores scroll movement and, once scrolling
 * stops, stores the list's horizontal and vertical scroll offsets and its first visible position
 * in the fragment.
 */
package cn.fentevex.artandroidclient;

import android.widget.AbsListView;

/**
 * Fragment_My 列表滚动事件监听器
 * 记录当前的滚动坐标和第一个可见项
 */
final class MyScrollListener implements android.widget.AbsListView.OnScrollListener
{
	private final Fragment_My fragment;

	MyScrollListener(Fragment_My value)
	{
		this.fragment=value;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		// Values are saved only in the idle state, so they reflect where the list came to rest.
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			this.fragment.firstVisible=this.fragment.deviceList.getScrollX();
			this.fragment.lastVisible=this.fragment.deviceList.getScrollY();
			this.fragment.selectedPosition=this.fragment.deviceList.getFirstVisiblePosition();
		}
	}
}
