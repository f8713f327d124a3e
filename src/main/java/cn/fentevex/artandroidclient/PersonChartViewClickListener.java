/*
 * Click handler for the chart screen: any click, from whichever view it is attached to, asks the
 * activity to show the selected point.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class PersonChartViewClickListener implements View.OnClickListener {

    PersonChartViewClickListener(Activity_PersonChart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSelectedPoint();
    }

    final Activity_PersonChart activity;
}
