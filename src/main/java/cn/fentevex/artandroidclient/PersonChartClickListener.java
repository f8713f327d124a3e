/*
 * Buttons on the chart screen: done opens the activity's popup menu rather than finishing, back
 * finishes the screen, and other view ids are ignored.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class PersonChartClickListener implements View.OnClickListener {

    PersonChartClickListener(Activity_PersonChart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                activity.menu.show();
                break;

            case R.id.btn_back:
                activity.finish();
                break;

            default:
                break;
        }
    }

    final Activity_PersonChart activity;
}
