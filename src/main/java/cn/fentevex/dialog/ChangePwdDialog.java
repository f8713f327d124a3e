/*
 * A password dialog with two layouts, chosen by a PwdDialogMode value given at construction.
 * CONNECT hides the confirmation row and relabels the OK button. CHANGE shows both entries. The
 * click listener reads mode, listener, context and both inputs through package-private fields.
 */
package cn.fentevex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.fentevex.artandroidclient.R;

public final class ChangePwdDialog extends Dialog {
	@SuppressWarnings("unused")
	private static String TAG = "ChangepwdDialog";
	Context context = null;
	PasswordListener listener = null;
	/**
	 * Expected to be PwdDialogMode.CONNECT or CHANGE; other values show the full layout, and OK
	 * then does nothing.
	 */
	int mode;

	private Button okButton;
	private Button cancelButton;

	/**
	 * The confirmation input is still looked up in CONNECT mode, but only its parent row is
	 * hidden.
	 */
	EditText passwordInput;
	EditText rePasswordInput;
	private LinearLayout rePasswordLayout;

	// controller
	private android.view.View.OnClickListener clickListener = new ChangePwdClickListener(
			this);

	public ChangePwdDialog(Context context, PasswordListener listener, int mode) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.mode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_changepwd);

		// mode布局适应
		passwordInput = (EditText) findViewById(R.id.Enter_password);
		rePasswordInput = (EditText) findViewById(R.id.ReEnter_password);
		okButton = (Button) findViewById(R.id.input_pwd_ok);
		cancelButton = (Button) findViewById(R.id.input_pwd_cancel);
		rePasswordLayout = (LinearLayout) findViewById(R.id.layout_repassword);
		// GONE frees the row's space as well as hiding it. The new button label is a fixed
		// literal, not a string resource.
		if (this.mode == PwdDialogMode.CONNECT) {
			rePasswordLayout.setVisibility(View.GONE);
			okButton.setText("连接WiFi");
		}

		// 添加监听器
		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}
}
