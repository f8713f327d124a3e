/*
 * A dialog for choosing one picture format from the list held in a PicFormatInfo. The spinner
 * lists pictureParams.formats and starts at currentPicFormat. FormatItemSelectedListener tracks
 * the chosen index in selectedFormat, which PictureParamsClickListener applies on OK.
 */
package cn.fentevex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import cn.fentevex.artandroidclient.R;
import cn.fentevex.ipnc.model.PicFormatInfo;

public final class PictureParamsDialog extends Dialog {

	private Spinner formatSpinner = null;
	ArrayAdapter<String> formatAdapter = null;
	private Context context = null;
	/**
	 * The spinner listener keeps this as an index into pictureParams.formats; it stays 0 until the
	 * listener reports a selection.
	 */
	int selectedFormat;
	/**
	 * Must not be null: onCreate reads formats and currentPicFormat from it, and OK writes back
	 * into it.
	 */
	PicFormatInfo pictureParams = null;
	PictureParamsListener listener;

	// controller
	private FormatItemSelectedListener itemSelectedListener = new FormatItemSelectedListener(
			this);
	private View.OnClickListener clickListener = new PictureParamsClickListener(this);

	public PictureParamsDialog(Context context, PicFormatInfo pictureParams,
			PictureParamsListener listener) {
		super(context);
		this.context = context;
		this.pictureParams = pictureParams;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pitcure_parms_info);
		setTitle(R.string.String_ChangePicFormat_title);

		// 初始化布局控件
		formatSpinner = (Spinner) findViewById(R.id.ChoosePicFormat);
		// The buttons are local because only onCreate needs them after their click listener is
		// set.
		Button okButton = (Button) findViewById(R.id.changePicOK);
		Button cancelButton = (Button) findViewById(R.id.changePicCancle);

		// 图片格式下拉列表选项初始化
		formatAdapter = new ArrayAdapter<String>(this.context,
				android.R.layout.simple_spinner_item, this.pictureParams.formats);
		// The drop-down rows use the same simple_spinner_item layout as the closed spinner.
		formatAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_item);
		formatSpinner.setAdapter(formatAdapter);
		// currentPicFormat is read as a zero-based position in formats.
		formatSpinner.setSelection(this.pictureParams.currentPicFormat);
		formatSpinner.setOnItemSelectedListener(itemSelectedListener);

		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

}
