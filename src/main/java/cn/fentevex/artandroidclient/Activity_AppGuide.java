/*
 * Two-page onboarding pager; the second page carries the login and sign-in buttons. On OEM builds
 * the first page gets a different background, using the flag Activity_AppStart set. onCreate
 * registers an app-start-finish receiver and creates a Timer. Timed events reach timerHandler as
 * empty messages with what 1. stopSlideTask drops those pending messages. onDestroy unregisters
 * the receiver, cancels the timer and clears the handler.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.fentevex.AdapterEX.SimpleViewPagerAdapter;
import cn.fentevex.CustomBroadcastReceiver.AppStartFinishReceiver;

import java.util.ArrayList;
import java.util.Timer;

public class Activity_AppGuide extends Activity
{

	private RelativeLayout					guideLayout;
	private View							page1;
	private View							page2;

	private ViewPager						pager;
	private ArrayList<View>					pages;
	private SimpleViewPagerAdapter			pagerAdapter;

	private Button							loginButton;
	private Button							signinButton;

	// 闪屏计时
	Timer									splashTimer;

	private final int						delayMillis			= 3000;
	// 指导页面计数
	int										pageIndex			= 0;
	// 引导页是否加载过
	boolean									guideFinished		= false;
    // 启动完成广播
	private IntentFilter					finishFilter;
	private AppStartFinishReceiver			finishReceiver;

	// 处理定时事件
	Handler									timerHandler		= new AppGuideHandler(this);

	private ViewPager.OnPageChangeListener	pageChangeListener	= new AppGuidePageListener(this);
	private View.OnClickListener			buttonClickListener	= new AppGuideClickListener(
																		this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_appguide);

		LayoutInflater inflater = LayoutInflater.from(this);
		// 取出引导页
		page1 = inflater.inflate(R.layout.guidepage_1, null);
		page2 = inflater.inflate(R.layout.guidepage_2, null);

		// isOem is a static set in Activity_AppStart, so it stays false unless that screen ran
		// first in this process.
		if (Activity_AppStart.isOem)
		{
			guideLayout = (RelativeLayout) page1.findViewById(R.id.guide_1_layout);
			guideLayout.setBackgroundResource(R.drawable.guide_1_oem);
		}
		pager = (ViewPager) findViewById(R.id.viewpager);
		// Both buttons live in page2's inflated view, so they are looked up there, not in the
		// activity layout.
		signinButton = (Button) page2.findViewById(R.id.sigin_btn);
		loginButton = (Button) page2.findViewById(R.id.login_btn);
		pages = new ArrayList<View>();
		pages.add(page1);
		pages.add(page2);

		pagerAdapter = new SimpleViewPagerAdapter(pages);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageChangeListener);
		loginButton.setOnClickListener(buttonClickListener);
		signinButton.setOnClickListener(buttonClickListener);

		finishReceiver = new AppStartFinishReceiver(
				Activity_AppGuide.this);
		finishFilter = new IntentFilter("android.provider.Telephony.MSG_ACTION_APP_START_FINISH");
		// Unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(finishReceiver, finishFilter);

		// 开启定时
		splashTimer = new Timer();

	}

	// 通知 handler 处理定时事件
	void sendTimerMessage()
	{
		if (timerHandler != null)
		{
			// Code 1 is the same message code stopSlideTask removes, so the two must stay in step.
			timerHandler.sendEmptyMessage(1);
		}
	}

	// 停止自动滑动：丢弃尚未处理的定时消息
	static void stopSlideTask(Activity_AppGuide activity)
	{
		if (activity.timerHandler != null)
			activity.timerHandler.removeMessages(1);
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(finishReceiver); // 注销广播接收器
		if (splashTimer != null)
		{
			splashTimer.cancel();
			// Cancelling stops the timer's thread; nulling lets the Timer be collected.
			splashTimer = null;
		}
		if (timerHandler != null)
		{
			timerHandler.removeCallbacksAndMessages(null);
			// With the handler null, a late sendTimerMessage does nothing.
			timerHandler = null;
		}
		super.onDestroy();
	}

}
