/*
 * Copies the frame-rate spinner's selection into NetParamsDialog's selectedFrameRate.
 */
package cn.fentevex.dialog;

import android.view.View;
import android.widget.AdapterView;

final class FrameRateItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final NetParamsDialog dialog;

	FrameRateItemSelectedListener(NetParamsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// ArrayAdapter's item id equals the position, so the stored value is the option's index,
		// not the rate.
		this.dialog.selectedFrameRate = (int) this.dialog.frameRateAdapter
				.getItemId(position);
		return;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
