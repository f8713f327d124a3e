/*
 * Edits the user name. The click listener drives back and done, and saveUserName writes
 * Activity_AppStart.userName into user row "1" and closes the screen. The database helper lives
 * from onCreate until onDestroy.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Activity_UserNameChange extends Activity {

	EditText userNameEdit;
	cn.fentevex.database.UserInfoDbHelper userDatabase;
	private Button backButton, doneButton;
	private TextView titleView;

	private View.OnClickListener clickListener = new UserNameChangeClickListener(this);

	/**
	 * Stores the static Activity_AppStart.userName, not the text in userNameEdit. The caller must
	 * copy the edited text into that field before calling, or the old name is written. Only the
	 * USERNAME column of row "1" changes.
	 */
	static void saveUserName(Activity_UserNameChange change) {
		ContentValues values = new ContentValues();
		values.put("USERNAME", Activity_AppStart.userName);
		change.userDatabase.update_UseInfo(values, "1");
		change.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeusername);

		backButton = (Button) findViewById(R.id.btn_back);
		doneButton = (Button) findViewById(R.id.btn_done);
		titleView = (TextView) findViewById(R.id.title_detail);
		userNameEdit = (EditText) findViewById(R.id.E_username);

		titleView.setText(R.string.String_changeusername_title);
		// The field starts with the current shared name, so Done without edits writes the same
		// value back.
		userNameEdit.setText(Activity_AppStart.userName);

		backButton.setOnClickListener(clickListener);
		doneButton.setOnClickListener(clickListener);

		userDatabase = new cn.fentevex.database.UserInfoDbHelper(this);
	}

	@Override
	protected void onDestroy() {
		// Guarded by a null check, since the helper is only created at the end of onCreate.
		if (userDatabase != null) {
			userDatabase.close();
		}
		super.onDestroy();
	}

}
