/*
 * Keeps PictureParamsDialog's selectedFormat in step with the format spinner.
 */
package cn.fentevex.dialog;

import android.view.View;
import android.widget.AdapterView;

final class FormatItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final PictureParamsDialog dialog;

	FormatItemSelectedListener(PictureParamsDialog dialog) {
		this.dialog = dialog;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// ArrayAdapter returns the position as the item id, so this stores the selected index.
		// onNothingSelected leaves the last value in place.
		this.dialog.selectedFormat = (int) this.dialog.formatAdapter
				.getItemId(position);
		return;
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
