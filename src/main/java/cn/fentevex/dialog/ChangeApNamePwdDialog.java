/*
 * A dialog with no title bar for entering a new network name and a password twice. It can be
 * filled in advance from existing credentials. Its click listener reads the package-private input
 * fields, context and listener directly.
 */
package cn.fentevex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.fentevex.artandroidclient.R;
import cn.fentevex.ipnc.model.Credentials;

public final class ChangeApNamePwdDialog extends Dialog {
	// 布局UI
	private Button okButton;
	private Button cancelButton;
	/**
	 * Package-private so ChangeApNamePwdClickListener can read the text; these stay null until
	 * onCreate runs.
	 */
	EditText wifiNameInput;
	EditText passwordInput;
	EditText rePasswordInput;

	// 数据
	Context context = null;
	/**
	 * Holds the initial values only; when null the inputs start empty.
	 */
	private Credentials apInfo = null;
	ChangeApNamePwdListener listener = null;

	// controller
	private View.OnClickListener clickListener = new ChangeApNamePwdClickListener(
			this);

	public ChangeApNamePwdDialog(Context context, Credentials apInfo,
			ChangeApNamePwdListener listener) {
		super(context);
		this.context = context;
		this.apInfo = apInfo;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs window features requested before content is set, so this must stay ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_changeapnamepwd);

		setTitle(R.string.String_ChangeApNamePwdDialog_title);

		// 初始化布局控件
		wifiNameInput = (EditText) findViewById(R.id.Enter_wifiname);
		passwordInput = (EditText) findViewById(R.id.Enter_wifipassword);
		rePasswordInput = (EditText) findViewById(R.id.ReEnter_wifipassword);
		okButton = (Button) findViewById(R.id.wifi_change_ok);
		cancelButton = (Button) findViewById(R.id.wifi_change_cancel);
		// The stored password goes into both password fields, so confirming without edits passes
		// the match check.
		if (apInfo != null) {
			wifiNameInput.setText(apInfo.username);
			passwordInput.setText(apInfo.password);
			rePasswordInput.setText(apInfo.password);
		}

		// 添加监听器
		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

}
