/*
 * Copies every date the picker reports into the chart screen's selected year, month and day
 * fields.
 */
package cn.fentevex.artandroidclient;

final class PersonChartDateListener implements android.widget.DatePicker.OnDateChangedListener {

	final Activity_PersonChart personChart;

	PersonChartDateListener(Activity_PersonChart pc) {
		this.personChart = pc;
	}

	@Override
	public final void onDateChanged(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		this.personChart.selectedYear = year;
		// monthOfYear is the picker's zero-based month (0 for January), stored without adding one.
		this.personChart.selectedMonth = monthOfYear;
		this.personChart.selectedDay = dayOfMonth;
	}
}
