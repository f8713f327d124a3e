/*
 * Screen where the user enters the SMS check code sent to a phone number as part of registering,
 * changing a password or rebinding. onCreate reads the phone number, country and sign type from
 * the intent and creates a dedicated IpncSdk with a login-bind result listener. It then calls
 * startDeviceBind, which shows a "sending" dialog and submits a bind request. Resend countdown
 * state (a Timer, its task and the seconds left) is driven through messages to a Handler.
 * onDestroy releases the SDK, stops the countdown and clears the Handler.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.fentevex.CustomView.ProgressDialogHelper;
import cn.fentevex.ipnc.BindOperation;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.UserLoginListener;
import cn.fentevex.ipnc.model.BindRequest;

import java.util.Timer;
import java.util.UUID;

// 短信校验码界面事件
public class Activity_SMSVerificationCode extends Activity {

	String phoneNumber;
	private String countryName;
	private String countryCode;

	IpncSdk sdkClient;
	private Button backButton;
	private TextView titleText;
	/**
	 * Chooses the bind operation in startDeviceBind, the label of the next button, and is passed
	 * on to the password screen.
	 */
	SignType signType;

	private ProgressDialogHelper waitDialog = null;

	Button getCodeButton;

	EditText codeEditText;
	private Button nextButton;

	SmsCountdownTask countdownTask;
	Timer countdownTimer;
	/**
	 * Seconds left before another code can be requested; prepareCountdown resets it to 60.
	 */
	int countdownSeconds = 60;

	public View.OnClickListener clickListener = new SmsVerificationClickListener(this);
	private UserLoginListener loginBindListener = new SmsVerificationLoginListener(this);

	/**
	 * Once onDestroy has set this to null, sendUpdateMessage stops posting.
	 */
	Handler handler = new SmsCountdownHandler(this);

	// 由设备号、SIM卡序列号和 ANDROID_ID 生成设备唯一标识
	static String getDeviceUuid(Activity_SMSVerificationCode code) {
		// Concatenating with "" turns a null ID or serial into the text "null", so hashCode is
		// never called on null.
		TelephonyManager telephonyManager = (TelephonyManager) code
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "" + telephonyManager.getDeviceId();
		String simSerial = "" + telephonyManager.getSimSerialNumber();
		long androidIdHash = ("" + Settings.Secure.getString(
				code.getContentResolver(), Settings.Secure.ANDROID_ID)).hashCode();
		// The device ID hash fills the upper 32 bits of the low half, the SIM serial hash is OR-ed
		// in, and the ANDROID_ID hash becomes the high half of the UUID.
		long deviceIdBits = (long) deviceId.hashCode() << 32;
		long leastBits = simSerial.hashCode() | deviceIdBits;
		return new UUID(androidIdHash, leastBits).toString();
	}

	// 跳转到设置用户密码界面
	static void startSetPasswordActivity(Activity_SMSVerificationCode code) {
		Intent intent = new Intent(code, Activity_SetUserPassword.class);
		intent.putExtra("mPhoneNumber", code.phoneNumber);
		// The sign type is forwarded so the password screen can tell which flow it is completing.
		intent.putExtra("style", code.signType);
		code.startActivity(intent);
	}

	// 每次发送成功后重新从60秒开始倒计时
	final void prepareCountdown() {
		countdownSeconds = 60;
	}

	static void sendUpdateMessage(Activity_SMSVerificationCode code) {
		try {
			if (code.handler != null) {
				// Message code 200 is posted to the countdown handler; any exception while posting
				// is ignored.
				code.handler.sendEmptyMessage(200);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_verification_code);

		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("PhoneNumber");
		countryName = intent.getStringExtra("CountryName");
		countryCode = intent.getStringExtra("countryCode");
		signType = (SignType) intent.getSerializableExtra("style");

		TextView textTipsView = (TextView) findViewById(R.id.text_tips);
		textTipsView.setText("请输入手机" + phoneNumber + "收到的短信校验码");

		nextButton = (Button) findViewById(R.id.btn_smscode_next);
		getCodeButton = (Button) findViewById(R.id.btn_get_smscode);
		codeEditText = (EditText) findViewById(R.id.check_smscode_text);
		backButton = (Button) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.title_detail);

		if (signType == SignType.SignType_Rebind) {
			nextButton.setText(R.string.String_UserSign_rebind_title_text);
		}
		sdkClient = new IpncSdk();

		// 注册用户登录绑定结果事件侦听器
		sdkClient.SetOnUserLoginBindCompletionListener(loginBindListener, true);

		waitDialog = new ProgressDialogHelper(Activity_SMSVerificationCode.this, null);

		nextButton.setOnClickListener(clickListener);
		getCodeButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		titleText.setText(R.string.String_UserSign_sms_code);
		// The first code is requested as soon as the screen opens, without waiting for a tap.
		startDeviceBind();
	}
	@Override
	protected void onDestroy() {

		super.onDestroy();

		// After release the fields are set to null so that later callbacks find nothing left to
		// use.
		if (sdkClient != null) {
			sdkClient.DestoryIpncsdk();
			sdkClient = null;
		}

		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		if (handler != null) {
			// Passing null removes every pending message and callback, so no countdown update
			// arrives after destruction.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
	// 开始绑定设备
	 final void startDeviceBind() {
		updateWaitDialog(true, 1);
		// Only registration sends the country code and name; password change and rebind send just
		// the phone number, with the other fields empty.
		if (signType == SignType.SignType_Register) {
			sdkClient.userLoginbindDevice(BindOperation.REGISTER, new BindRequest(
					countryCode, countryName, phoneNumber, "", "", "", ""));
		} else if (signType == SignType.SignType_Modifypassword) {
			sdkClient.userLoginbindDevice(BindOperation.MODIFY_PASSWORD, new BindRequest("", "",
					phoneNumber, "", "", "", ""));
		}else if(signType==SignType.SignType_Rebind){
			// For any other sign type, or null, the dialog is shown but no request is sent.
			sdkClient.userLoginbindDevice(BindOperation.REBIND, new BindRequest("", "",
					phoneNumber, "", "", "", ""));
		}
	}
	// 更新对话框
	final void updateWaitDialog(boolean isShow, int actionCode) {
		if (isShow) {
			// Codes 3 and 4 show the same "modifying" text; any other code leaves the dialog
			// unchanged.
			switch (actionCode) {
			case 1:
				try {
					// The false argument is passed to showDialog with each message; failures while
					// showing are ignored.
					waitDialog.showDialog(R.string.String_UserSign_sending, false);
				} catch (Exception ex) {
				}
				break;
			case 2:
				try {
					waitDialog.showDialog(R.string.String_UserSign_signing, false);
				} catch (Exception ex) {
				}
				break;
			case 3:
				try {
					waitDialog.showDialog(R.string.String_UserSign_modifying, false);
				} catch (Exception ex) {
				}
				break;
				case 4:
				try {
					waitDialog.showDialog(R.string.String_UserSign_modifying, false);
				} catch (Exception ex) {
				}
				break;
			}
		} else {
			try {
				waitDialog.HiddenProgressDialog();
			} catch (Exception ex) {
			}
		}
	}
	
}
