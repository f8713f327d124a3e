/*
 * Single callback used to ask for a refresh.
 */
package cn.fentevex.CustomView;

public abstract interface RefreshListener
{
	public abstract void onRefresh();

}
