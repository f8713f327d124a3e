package cn.fentevex.CustomView;

/**
 * Callback invoked when the list is pulled down to load it again; the listener ends the load with
 * MyListView.onRefreshComplete().
 */
public interface ListLoadListener
{
	public abstract void onLoad();

}
