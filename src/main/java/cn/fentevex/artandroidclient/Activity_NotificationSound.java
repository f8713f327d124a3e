/*
 * Lets the user turn a notification sound on or off and choose one entry from
 * MainActivity.ringtoneList, playing it as a preview through a MediaPlayer. The static mode
 * chooses where the starting values come from: ReceiveMsgService's static fields or the current
 * device's info map. Those values are kept as originals, and finishWithResult compares the final
 * choice with them to report IsDataChanged along with result code 404. Clicks, switch changes and
 * list taps are handled by separate listener classes.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.fentevex.AdapterEX.SoundListAdapter;
import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.CustomView.SwitchChangeListener;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.ipnc.util.Logger;
import cn.fentevex.sound.SoundItem;

import java.util.HashMap;

public class Activity_NotificationSound extends Activity
{
	/**
	 * Public and static, so callers set it before starting the activity; it is read only in
	 * onCreate.
	 */
	public static int mode = SoundMode.MODE_ONE;

	private TextView titleView;
	private TextView typeView;
	private Button backButton;
	private Button doneButton;

	private ListView soundList;
	private SlideSwitchView slideSwitch;
	private SoundListAdapter soundAdapter;

	/**
	 * Starting values, kept so finishWithResult can tell whether the user changed anything.
	 */
	boolean originalUseSetting;
	boolean useSetting;
	int originalPosition;
	int position;
	MediaPlayer player = null;

	private View.OnClickListener clickListener = new NotificationSoundClickListener(this);

	private SwitchChangeListener switchListener = new NotificationSoundSwitchListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new NotificationSoundItemClickListener(this);

	//返回设置结果并关闭页面
	void finishWithResult()
	{
		// Cases: off→off gives false even if the index moved; off→on and on→off give true; on→on
		// gives false for the same index and true for a new one, such as 2→3.
		boolean changed = useSetting || originalUseSetting;
		boolean dataChanged = useSetting && originalUseSetting && position == originalPosition ? false : changed;
		Logger.info("Activity_NotificationSound",
				"currentIsUseSetting = " + useSetting + ",currrentpostition = " + position, false);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsUseSetting", useSetting);
		bundle.putInt("postition", position);
		bundle.putBoolean("IsDataChanged", dataChanged);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(404, intent);
		finish();
	}

	//试听铃声
	void playSound(Uri uri)
	{
		// The previous player is stopped and released before a new one is made, so only one
		// preview plays at a time.
		if (player != null)
		{
			if (player.isPlaying())
			{
				player.stop();
			}
			player.release();
			player = null;
		}
		// MediaPlayer.create returns null when the URI can't be prepared, so start is guarded.
		player = MediaPlayer.create(this, uri);
		if (player != null)
		{
			player.setLooping(false);
			player.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notificationsoundsetting);
		titleView = (TextView) findViewById(R.id.title_detail);
		typeView = (TextView) findViewById(R.id.tv_titletype);
		backButton = (Button) findViewById(R.id.btn_back);
		doneButton = (Button) findViewById(R.id.btn_done);
		slideSwitch = (SlideSwitchView) findViewById(R.id.used_slideSwitch);
		soundList = (ListView) findViewById(R.id.sound_list);

		titleView.setText(R.string.String_systemsetting_notificationmsg);
		backButton.setOnClickListener(clickListener);
		doneButton.setOnClickListener(clickListener);
		slideSwitch.setOnChangeListener(switchListener);
		soundList.setOnItemClickListener(itemClickListener);

		if (mode == SoundMode.MODE_ONE)
		{
			// Mode one takes the app-wide values held in ReceiveMsgService.
			useSetting = ReceiveMsgService.soundEnabled;
			position = ReceiveMsgService.soundIndex;
			typeView.setText(R.string.String_systemsetting_opensound);
		}
		else if (mode == SoundMode.MODE_TWO)
		{
			DeviceEntry dev = MainActivity.cameraList.get(MainActivity.currentTab);
			HashMap<String, String> paramMap = dev.info;
			// "1" means enabled; customSoundpostition must be a decimal integer string, or
			// parseInt throws.
			useSetting = paramMap.get("IsUsecustomSound").equals("1");
			position = Integer.parseInt(paramMap.get("customSoundpostition"));
			typeView.setText(R.string.String_systemsetting_usechoosesound);
		}

		// Copied after both branches so the originals match what the screen starts with.
		originalUseSetting = useSetting;
		originalPosition = position;

		slideSwitch.setChecked(useSetting);
		Logger.info("Activity_NotificationSound", "----currentIsUseSetting = " + useSetting + ",currrentpostition ="
				+ position, false);
		// 设置选择效果
		for (SoundItem item : MainActivity.ringtoneList)
		{
			item.checked = false;
		}
		if (MainActivity.ringtoneList != null)
		{
			// A stored index past the end of the list leaves no entry checked.
			if (position <= MainActivity.ringtoneList.size() - 1)
			{
				MainActivity.ringtoneList.get(position).checked = true;
			}
		}
		refreshAdapter();
		updateListVisibility();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			// The player is released so it doesn't keep playing or hold its resources after the
			// screen closes.
			if (player != null)
			{
				if (player.isPlaying())
				{
					player.stop();
				}
				player.release();
				player = null;
			}
		}
		catch(Exception e){}
	}

	final void refreshAdapter()
	{
		if (soundAdapter == null)
		{
			soundAdapter = new SoundListAdapter(this, MainActivity.ringtoneList);
			soundList.setAdapter(soundAdapter);
		}
		else
		{
			soundAdapter.notifyDataSetChanged();
		}
	}

	final void updateListVisibility()
	{
		if (useSetting)
		{
			soundList.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE hides the list but keeps its space in the layout.
			soundList.setVisibility(View.INVISIBLE);
		}
	}
}
