/*
 * A plain dialog with two buttons that offers to rebind a phone. Its click listener does all the
 * work.
 */
package cn.fentevex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.fentevex.artandroidclient.R;

public final class RebindPhoneDialog extends Dialog {

	private Button rebindButton;
	private Button cancelButton;
	
	/**
	 * Created with the dialog and shared by both buttons, which it tells apart by view id.
	 */
	private View.OnClickListener clickListener = new RebindPhoneClickListener(this);
		
	public RebindPhoneDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rebind_phone);
		setTitle(R.string.string_rebind_phone_dialog_bind);
		
		// The button ids must exist in dialog_rebind_phone, or the setOnClickListener calls below
		// fail.
		cancelButton = (Button) findViewById(R.id.btn_cancle);
		rebindButton = (Button) findViewById(R.id.btn_rebind);		
		
		cancelButton.setOnClickListener(clickListener);
		rebindButton.setOnClickListener(clickListener);
	}
}
