/*
 * A dialog for editing a frame-rate choice and a bitrate, with the values read from and written
 * back to DeviceInfo2 fields. The name field holds the comma-separated frame-rate options, port
 * holds the index of the current option, and address holds the bitrate text. The spinner listener
 * keeps selectedFrameRate current, and NetParamsClickListener reads it with bitrateInput when OK
 * is pressed.
 */
package cn.fentevex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import cn.fentevex.artandroidclient.R;
import cn.fentevex.ipnc.model.DeviceInfo2;

import java.util.ArrayList;

public final class NetParamsDialog extends Dialog {

	private Spinner frameRateSpinner = null;
	EditText bitrateInput = null;
	private Button okButton = null;
	private Button cancelButton = null;

	/**
	 * Filled in onCreate from originalParams.name; the adapter shows this same list.
	 */
	private ArrayList<String> frameRateOptions = new ArrayList<String>();
	ArrayAdapter<String> frameRateAdapter = null;
	private Context context = null;
	/**
	 * Must not be null, since onCreate reads name, port and address from it.
	 */
	DeviceInfo2 originalParams = null;
	DeviceInfo2 updatedParams = null;
	NetParamsListener listener = null;

	private FrameRateItemSelectedListener itemSelectedListener = null;
	/**
	 * Starts at 0 and is set from originalParams.port in onCreate, so pressing OK without touching
	 * the spinner returns the original index.
	 */
	int selectedFrameRate = 0;

	// controller
	private View.OnClickListener clickListener = new NetParamsClickListener(this);

	public NetParamsDialog(Context context, DeviceInfo2 networkParams,
			NetParamsListener listener) {
		super(context);
		this.context = context;
		this.originalParams = networkParams;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_changenetparms);
		setTitle(R.string.String_ChangeNetparms_title);

		// 初始化布局控件
		this.frameRateSpinner = (Spinner) findViewById(R.id.Choose_framerate);
		this.bitrateInput = (EditText) findViewById(R.id.Choose_bitrate);
		this.okButton = (Button) findViewById(R.id.change_image_ok);
		this.cancelButton = (Button) findViewById(R.id.change_image_cancel);

		// 帧率选项以逗号分隔
		String[] options = this.originalParams.name.split(",");
		for (String string : options) {
			frameRateOptions.add(string);
		}
		frameRateAdapter = new ArrayAdapter<String>(this.context,
				android.R.layout.simple_spinner_item, frameRateOptions);
		frameRateAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		frameRateSpinner.setAdapter(frameRateAdapter);

		// port is used as a zero-based position in the option list.
		selectedFrameRate = this.originalParams.port;
		frameRateSpinner.setSelection(selectedFrameRate);
		bitrateInput.setText(this.originalParams.address);
		// The listener is attached after the initial selection has been set.
		this.itemSelectedListener = new FrameRateItemSelectedListener(this);
		frameRateSpinner.setOnItemSelectedListener(itemSelectedListener);

		this.okButton.setOnClickListener(clickListener);
		this.cancelButton.setOnClickListener(clickListener);
	}
}
