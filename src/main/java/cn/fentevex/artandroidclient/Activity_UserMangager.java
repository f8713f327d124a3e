/*
 * Shows the signed-in user's name and phone from the static fields of Activity_AppStart. The back
 * button, the name row and the change-password row share one click listener.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Activity_UserMangager extends Activity {

	private Button backButton;
	private TextView titleView, userNameView, userPhoneView;
	private RelativeLayout userNameLayout, changePasswordLayout;

	/**
	 * Built with this activity, so the listener can act on this screen.
	 */
	private View.OnClickListener clickListener = new UserManagerClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermangager);

		backButton = (Button) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.title_detail);

		userNameView = (TextView) findViewById(R.id.text_username);
		userPhoneView = (TextView) findViewById(R.id.text_userphone);
		userNameLayout = (RelativeLayout) findViewById(R.id.user_name);
		changePasswordLayout = (RelativeLayout) findViewById(R.id.change_password);

		titleView.setText(R.string.String_usermangager_userMangager);
		backButton.setOnClickListener(clickListener);
		userNameLayout.setOnClickListener(clickListener);
		changePasswordLayout.setOnClickListener(clickListener);

		// Both values come from the shared static fields, not from the database.
		userNameView.setText(Activity_AppStart.userName);
		userPhoneView.setText(Activity_AppStart.userPhone);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the name is refreshed on resume; the phone is set once in onCreate and stays as
		// shown.
		userNameView.setText(Activity_AppStart.userName);
	}
}
