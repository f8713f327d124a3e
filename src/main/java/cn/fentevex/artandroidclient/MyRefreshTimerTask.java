/*
 * Timer task that, on each run, asks Fragment_My to send its refresh message and does no work
 * itself.
 */
package cn.fentevex.artandroidclient;

import java.util.TimerTask;

/**
 * Fragment_My 倒记时时钟任务
 */
final class MyRefreshTimerTask extends TimerTask 
{
	private final Fragment_My fragment;
	
	MyRefreshTimerTask(Fragment_My value)
	{
		this.fragment=value;
	}
	@Override
	public void run() 
	{
		Fragment_My.sendRefreshMessage(this.fragment);
	}
}
