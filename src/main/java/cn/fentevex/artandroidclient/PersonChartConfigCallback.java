/*
 * Loads activity.monthData from usage files named in device replies, then rebuilds the chart
 * series. cmdCode 38 with status 200 fills slot 0 from one file, and cmdCode 39 with status 100
 * fills matching slots from a list. For both codes the series is rebuilt even when the status
 * check fails.
 */
package cn.fentevex.artandroidclient;

import android.util.Log;

import cn.fentevex.ipnc.DeviceCfgListener;
import cn.fentevex.ipnc.model.IdName;
import cn.fentevex.ipnc.model.PathList;

final class PersonChartConfigCallback implements DeviceCfgListener {
    PersonChartConfigCallback(Activity_PersonChart activity) {
        this.activity = activity;
    }

    @Override
    public void cfgCompletion(String macAddr, int cmdCode, int status, Object object) {

        if (cmdCode == 38) {
            if (status == 200) {
                IdName chartFilepathInfo = (IdName)object;
                activity.monthData[0] = Activity_PersonChart.readUsageFile(chartFilepathInfo.id);

                Log.i("ChartActivity", "----mChartFilepathInfo.filepath = " + chartFilepathInfo.id);
            }

            activity.buildSeries(activity.chartType);
        } else if (cmdCode == 39) {
            if (status == 100) {
                PathList chartFilepathList = (PathList)object;
                // monthData needs at least files.length slots. Null or empty names are skipped, so
                // files {a, null, b} updates slots 0 and 2 and leaves slot 1 as it was.
                for (int i = 0; i<  chartFilepathList.files.length; i++) {
                    if (chartFilepathList.files[i] != null && !chartFilepathList.files[i].equals("")) {
                        activity.monthData[i] = Activity_PersonChart.readUsageFile(chartFilepathList.files[i]);
                    }
                }
            }

            activity.buildSeries(activity.chartType);
        }
    }

    final Activity_PersonChart activity;
}
