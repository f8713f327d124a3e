/*
 * Handles phone-and-password login. Taps go to a shared click listener, and doLogin validates the
 * input, shows the progress dialog and sends a bind-on-login request through the IpncSdk instance.
 * The result arrives on the completion listener registered in onCreate, and hideProgress and
 * saveUserAndEnterMain are the static steps for a failed or successful reply. Phone and password
 * pass through the static fields of Activity_AppStart, so other screens see what was typed here.
 * The SDK, both database helpers and the broadcast receiver are created in onCreate and released
 * in onDestroy.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.CustomBroadcastReceiver.AppStartFinishReceiver;
import cn.fentevex.ipnc.IpncSdk;

import java.util.UUID;

/**
 * 用户登录
 */
public class Activity_UserLogin extends Activity {

	/**
	 * Opened in onCreate and closed in onDestroy. saveUserAndEnterMain uses it, so it must not run
	 * after the activity is destroyed.
	 */
	cn.fentevex.database.UserInfoDbHelper userDatabase = null;

	EditText phoneNumberEdit;
	EditText passwordEdit;
	private TextView signInView, changePasswordView, titleView;
	private Button loginButton;
	ImageView passwordVisibleImage, passwordInvisibleImage;
	private cn.fentevex.database.DeviceDbHelper deviceDatabase = null;
	/**
	 * Created in onCreate and set to null after DestoryIpncsdk in onDestroy. doLogin dereferences
	 * it without a null check.
	 */
	IpncSdk loginSdk = null;
	private AppStartFinishReceiver finishReceiver;
	private IntentFilter intentFilter;
	private cn.fentevex.CustomView.ProgressDialogHelper progressDialog = null;

	/**
	 * Every clickable view in onCreate shares this one listener, which is built with a reference
	 * to this activity.
	 */
	private View.OnClickListener clickListener = new UserLoginClickListener(this);
	private cn.fentevex.ipnc.UserLoginListener loginCompletionListener = new UserLoginResultListener(
			this);

	/**
	 * Validates the entered phone and password and, if valid, sends the login
	 * request bound to an identifier derived from this device.
	 */
	static void doLogin(Activity_UserLogin login) {
		Activity_AppStart.userPhone = login.phoneNumberEdit.getText().toString();
		Activity_AppStart.password = login.passwordEdit.getText().toString();
		TelephonyManager telephonyManager = (TelephonyManager) login
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with "" turns a null id into the text "null" rather than throwing. The
		// next two lines rely on the same trick for the SIM serial and the Android id.
		String deviceId = "" + telephonyManager.getDeviceId();
		String simSerial = "" + telephonyManager.getSimSerialNumber();
		String androidId = ""
				+ Settings.Secure.getString(login.getContentResolver(), "android_id");
		// The Android id hash gives the high 64 bits. The low 64 bits are the device-id hash
		// shifted into the top half, ORed with the SIM hash. The SIM hash is an int widened to
		// long with sign extension, so a negative value also sets all 32 upper bits of the low
		// half.
		String uniqueId = new UUID(androidId.hashCode(),
				(long) deviceId.hashCode() << 32 | simSerial.hashCode()).toString();
		String phone = Activity_AppStart.userPhone;
		String password = Activity_AppStart.password;
		boolean valid;
		// Both fields must be non-empty and the password at least 6 characters long. For example,
		// "12345" (length 5) shows the "too short" toast, and an empty phone shows the empty-field
		// toast. In either case nothing is sent.
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
			if (password.length() < 6) {
				Toast.makeText(login, R.string.String_UserLogin_pwdshort,
						Toast.LENGTH_SHORT).show();
				valid = false;
			} else {
				valid = true;
			}
		} else {
			Toast.makeText(login, R.string.String_UserLogin_pwdEmpty,
					Toast.LENGTH_SHORT).show();
			valid = false;
		}
		if (valid) {
			// The dialog is shown before the asynchronous request so that it covers the whole
			// wait. It stays up until hideProgress or the activity finishes.
			login.showProgress(true);
			String clientCode = cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil
					.GetClientCode(login);
			// Only the phone, password, client code and the derived unique id are filled in; the
			// other three request fields are empty strings.
			login.loginSdk.userLoginbindDevice(
					cn.fentevex.ipnc.BindOperation.LOGIN_BIND,
					new cn.fentevex.ipnc.model.BindRequest("", "",
							Activity_AppStart.userPhone,
							Activity_AppStart.password, "", clientCode,
							uniqueId));
		}
	}

	static void hideProgress(Activity_UserLogin login) {
		login.showProgress(false);
	}

	/**
	 * Stores the logged-in user for auto login and opens the main screen.
	 */
	static void saveUserAndEnterMain(Activity_UserLogin login) {
		// Writing IsAutoLogin as "1" marks the stored user for automatic login on a later start.
		ContentValues values = new ContentValues();
		values.put("USERPHONE", Activity_AppStart.userPhone);
		values.put("PASSWORD", Activity_AppStart.password);
		values.put("IsAutoLogin", "1");
		// If a user row already exists, row "1" is updated; otherwise a new row is inserted. This
		// keeps a single stored user rather than adding one per login.
		if (login.userDatabase.Is_Addeduser() != null) {
			login.userDatabase.update_UseInfo(values, "1");
		} else {
			login.userDatabase.insert_UseInfo(values);
		}
		login.startActivity(new Intent(login, MainActivity.class));
		// The login screen finishes after MainActivity starts, so Back from the main screen does
		// not return here.
		login.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userlogin);
		// OEM builds replace the layout's title text with a fixed string.
		if (Activity_AppStart.isOem == true) {
			titleView = (TextView) findViewById(R.id.user_login_title);
			titleView.setText("云视");
		}

		userDatabase = new cn.fentevex.database.UserInfoDbHelper(this);
		deviceDatabase = new cn.fentevex.database.DeviceDbHelper(this);

		phoneNumberEdit = (EditText) findViewById(R.id.login_phone_number_text);
		passwordEdit = (EditText) findViewById(R.id.login_password_text);

		changePasswordView = (TextView) findViewById(R.id.change_password);
		signInView = (TextView) findViewById(R.id.btn_signin);
		loginButton = (Button) findViewById(R.id.btn_login);

		passwordVisibleImage = (ImageView) findViewById(R.id.password_visible_img);
		passwordInvisibleImage = (ImageView) findViewById(R.id.password_invisible_img);

		changePasswordView.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		signInView.setOnClickListener(clickListener);
		passwordVisibleImage.setOnClickListener(clickListener);
		passwordInvisibleImage.setOnClickListener(clickListener);

		loginSdk = new IpncSdk();
		loginSdk.SetOnUserLoginBindCompletionListener(loginCompletionListener,
				true);
		progressDialog = new cn.fentevex.CustomView.ProgressDialogHelper(this, null);
		// The phone field is pre-filled from the shared static value whenever one is set, for
		// example by an earlier login or registration.
		if (!TextUtils.isEmpty(Activity_AppStart.userPhone)) {
			phoneNumberEdit.setText(Activity_AppStart.userPhone);
		}

		// The receiver is registered for a custom action string and receives this activity. It is
		// unregistered in onDestroy.
		finishReceiver = new AppStartFinishReceiver(Activity_UserLogin.this);
		intentFilter = new IntentFilter(
				"android.provider.Telephony.MSG_ACTION_APP_START_FINISH");
		registerReceiver(finishReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The phone is re-read each time the screen comes to the front, so a value changed on
		// another screen shows up here.
		if (!TextUtils.isEmpty(Activity_AppStart.userPhone)) {
			phoneNumberEdit.setText(Activity_AppStart.userPhone);
		}
	}

	@Override
	protected void onDestroy() {
		// Every exception in the cleanup is swallowed. If one step throws, the steps after it are
		// skipped, but super.onDestroy still runs.
		try {
			if (loginSdk != null) {
				loginSdk.DestoryIpncsdk();
				loginSdk = null;
			}
			userDatabase.close();
			deviceDatabase.close();

			unregisterReceiver(finishReceiver);
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	/**
	 * Shows or hides the shared dialog. It does nothing if the dialog is null and ignores any
	 * exception, so it can be called at any point in the login flow.
	 */
	final void showProgress(final boolean show) {
		try {
			if (show == true) {
				if (progressDialog != null) {
					progressDialog.showDialog(
							R.string.String_UserLogin_logining, false);
				}
			} else {
				if (progressDialog != null) {
					progressDialog.HiddenProgressDialog();
				}
			}
		} catch (Exception ex) {
		}
	}
}
