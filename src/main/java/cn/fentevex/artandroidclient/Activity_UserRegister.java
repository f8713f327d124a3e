/*
 * Entry screen for registering, changing a password or rebinding, chosen by the static signType.
 * The user picks a country from a spinner and enters a phone number. submitPhoneNumber checks it
 * and asks the server about that number through IpncSdk with a query-user operation, and the reply
 * reaches the registered result listener. openAlreadyRegistered and openSmsVerification then pass
 * the phone, the parsed country name, the country code and signType to the next screen as extras.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.AdapterEX.CountryListAdapter;
import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.CustomView.ProgressDialogHelper;
import cn.fentevex.model.CountryCode;
import cn.fentevex.ipnc.IpncSdk;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 用户注册
 */
public class Activity_UserRegister extends Activity {

	ArrayList<CountryCode> countryList;
	private CountryListAdapter countryAdapter;
	EditText phoneNumberEdit;
	private TextView titleView, protocolView;
	private Button signInButton, backButton;
	private Spinner countrySpinner = null;
	IpncSdk loginSdk = null;
	private Timer countdownTimer = null;
	ProgressDialogHelper progressDialog = null;
	private LinearLayout protocolLayout;

	String countryCode = null, countryName = null, phoneNumber = null;
	/**
	 * Static, so it is shared by every instance and keeps its value between screens. It must be
	 * set before this activity starts, because onCreate reads it to pick the hint, the title and
	 * whether the protocol row is shown.
	 */
	public static SignType signType = SignType.SignType_Register;
	/**
	 * Index into countryList. Index 0 is the entry whose numbers must be exactly 11 characters
	 * long.
	 */
	int selectedCountryIndex = 0;

	private AdapterView.OnItemSelectedListener spinnerSelectedListener = new UserRegisterSpinnerListener(
			this);
	private View.OnClickListener clickListener = new UserRegisterClickListener(this);
	private cn.fentevex.ipnc.UserLoginListener bindCompletionListener = new UserRegisterResultListener(
			this);

	/**
	 * Validates the phone number (11 digits for the first country entry),
	 * resolves the selected country and asks the server about the number.
	 */
	static void submitPhoneNumber(Activity_UserRegister register) {
		register.phoneNumber = register.phoneNumberEdit.getText().toString();
		String phone = register.phoneNumber;
		boolean valid;
		// With the first country, an empty number or any length other than 11 is rejected. For
		// example, "1380013800" (10 characters) shows the error toast. For other countries only an
		// empty number is rejected.
		if (register.selectedCountryIndex == 0
				&& (TextUtils.isEmpty(phone) || phone.length() != 11)) {
			Toast.makeText(register, R.string.String_UserSign_phonenumberErr,
					Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (TextUtils.isEmpty(phone)) {
			Toast.makeText(register, R.string.String_UserSign_phonenumberErr,
					Toast.LENGTH_SHORT).show();
			valid = false;
		} else {
			valid = true;
		}
		if (valid) {
			if (register.countryList != null) {
				register.countryCode = register.countryList
						.get(register.selectedCountryIndex).code;
				// The entry's name is split on "+". Only a name with exactly one "+" yields a
				// country name. Otherwise countryName keeps its previous value, which is null on a
				// fresh screen.
				String[] parts = register.countryList
						.get(register.selectedCountryIndex).name.split("\\+");
				if (parts.length == 2) {
					// Text up to the last space before the "+" is kept, and inner spaces become
					// "+". For example, "United States +1" splits into "United States " and "1".
					// The last space is at index 13, so substring(0, 13) gives "United States",
					// which becomes "United+States".
					String namePart = parts[0];
					register.countryName = namePart.substring(0,
							namePart.lastIndexOf(" ")).replace(" ", "+");
				}
			}
			// Only the phone number is sent; the country fields are kept for the next screen.
			register.loginSdk.userLoginbindDevice(
					cn.fentevex.ipnc.BindOperation.QUERY_USER,
					register.phoneNumber);
		}
	}

	static void openAlreadyRegistered(Activity_UserRegister register) {
		// The extra keys must match those read by the target screen exactly. "countryCode" starts
		// in lower case, unlike the other keys.
		Intent intent = new Intent(register, Activity_UserAlreadyRegistered.class);
		intent.putExtra("PhoneNumber", register.phoneNumber);
		intent.putExtra("CountryName", register.countryName);
		intent.putExtra("countryCode", register.countryCode);
		intent.putExtra("style", signType);
		register.startActivity(intent);
	}

	static void openSmsVerification(Activity_UserRegister register) {
		Intent intent = new Intent(register, Activity_SMSVerificationCode.class);
		intent.putExtra("PhoneNumber", register.phoneNumber);
		intent.putExtra("CountryName", register.countryName);
		intent.putExtra("countryCode", register.countryCode);
		intent.putExtra("style", signType);
		register.startActivity(intent);
	}

	static void hideProgress(Activity_UserRegister register) {
		// Any exception is swallowed, so a missing or already-closed dialog does not break the
		// reply handling.
		try {
			register.progressDialog.HiddenProgressDialog();
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usersignin);

		phoneNumberEdit = (EditText) findViewById(R.id.phone_number_text);

		titleView = (TextView) findViewById(R.id.title_detail);
		signInButton = (Button) findViewById(R.id.btn_sign_in);
		protocolView = (TextView) findViewById(R.id.view_protocol);
		countrySpinner = (Spinner) findViewById(R.id.country_spinner);
		backButton = (Button) findViewById(R.id.btn_back);
		protocolLayout = (LinearLayout) findViewById(R.id.layout_protocol);

		signInButton.setOnClickListener(clickListener);
		protocolView.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		phoneNumberEdit.setText(Activity_AppStart.userPhone);

		countryList = DeviceOperatorUtil.GetCountryData();
		countryAdapter = new CountryListAdapter(Activity_UserRegister.this, countryList);
		countrySpinner.setAdapter(countryAdapter);
		countrySpinner.setOnItemSelectedListener(spinnerSelectedListener);
		// Restores the spinner to the last chosen index before any user selection.
		countrySpinner.setSelection(selectedCountryIndex);

		if (signType == SignType.SignType_Register) {
			phoneNumberEdit.setHint(R.string.String_UserSign_register_phone_number_hint);
			titleView.setText(R.string.String_UserSign_title_sign);
			// Only registration shows the protocol row. The other two modes use INVISIBLE, which
			// keeps the row's space in the layout.
			protocolLayout.setVisibility(View.VISIBLE);
		} else if (signType == SignType.SignType_Modifypassword) {
			phoneNumberEdit.setHint(R.string.String_UserSign_login_phone_number_hint);
			titleView.setText(R.string.String_UserSign_title_changepwd);
			protocolLayout.setVisibility(View.INVISIBLE);
		}else  if (signType == SignType.SignType_Rebind) {
			phoneNumberEdit.setHint(R.string.String_UserSign_login_phone_number_hint);
			titleView.setText(R.string.String_UserSign_bind_title);
			protocolLayout.setVisibility(View.INVISIBLE);
		}

		loginSdk = new IpncSdk();
		loginSdk.SetOnUserLoginBindCompletionListener(bindCompletionListener,
				true);

		progressDialog = new ProgressDialogHelper(this, null);
	}

	@Override
	protected void onDestroy() {
		if (loginSdk != null) {
			loginSdk.DestoryIpncsdk();
			loginSdk = null;
		}
		super.onDestroy();
	}
}
