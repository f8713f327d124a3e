/*
 * Turns the chosen chart-type spinner entry into the chart screen's chartType value.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class PersonChartTypeListener implements android.widget.AdapterView.OnItemSelectedListener {

	final Activity_PersonChart personChart;

	PersonChartTypeListener(Activity_PersonChart pc) {
		this.personChart = pc;
	}

	@Override
	public final void onItemSelected(android.widget.AdapterView<?> parent, View view, int pos, long id) {
		// The adapter's item id is used rather than the position, and the long id is narrowed to
		// int.
		int itemId = (int) this.personChart.typeAdapter.getItemId(pos);
		// Id 0 maps to 1 and id 1 maps to 2; every other id, such as 2 or 7, maps to 3.
		if (itemId == 0) {
			this.personChart.chartType = 1;
		} else if (itemId == 1) {
			this.personChart.chartType = 2;
		} else {
			this.personChart.chartType = 3;
		}
	}

	@Override
	public final void onNothingSelected(android.widget.AdapterView<?> parent) {
	}
}
