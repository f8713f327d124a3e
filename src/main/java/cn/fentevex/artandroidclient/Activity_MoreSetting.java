/*
 * Settings screen with a notification-sound entry; clicks go to MoreSettingClickListener. When a
 * child screen returns result code 404, the code that Activity_NotificationSound.finishWithResult
 * sets, the returned sound choice is copied into ReceiveMsgService's static fields, saved through
 * AppPrefs and announced by broadcast. All of that happens only when the child marks the data as
 * changed.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.ipnc.util.Logger;
import cn.fentevex.prefs.AppPrefs;

public class Activity_MoreSetting extends Activity
{
	private TextView titleView;
	private Button backButton;
	private RelativeLayout soundSettingLayout;

	private AppPrefs soundSettings;

	private View.OnClickListener clickListener = new MoreSettingClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemsetting);
		titleView = (TextView) findViewById(R.id.title_detail);
		backButton = (Button) findViewById(R.id.btn_back);
		soundSettingLayout = (RelativeLayout) findViewById(R.id.notificationsound_setting);

		titleView.setText(R.string.String_tabmore_moresetting);
		backButton.setOnClickListener(clickListener);
		soundSettingLayout.setOnClickListener(clickListener);

		soundSettings = new AppPrefs(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The extras default to sound on, index 0 and changed, so a result without IsDataChanged
		// is still saved.
		if (404 == resultCode)
		{
			Bundle backData = data.getExtras();
			boolean tempuseSound = backData.getBoolean("IsUseSetting", true);
			int tempchooseSoundIndex = backData.getInt("postition", 0);

			if (backData.getBoolean("IsDataChanged", true))
			{
				ReceiveMsgService.soundEnabled = tempuseSound;
				ReceiveMsgService.soundIndex = tempchooseSoundIndex;

				// 去保存数据
				soundSettings.SaveIsUseSound(tempuseSound);
				soundSettings.SaveCurrentUseSoundIndex(tempchooseSoundIndex);

				// Sent with CMD_SERVICE_MSG 53 only after the static fields and the preferences
				// have been updated.
				Intent intent = new Intent("android.provider.Telephony.SERVICE_MSG_ACTION");
				intent.putExtra("CMD_SERVICE_MSG", 53);
				sendBroadcast(intent);
			}
			else
			{
				Logger.info("Activity_MoreSetting", "----数据未改变", true);
			}

			// The success toast shows whether or not anything changed.
			Toast.makeText(this, R.string.String_setsuccessful, Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
