/*
 * Fills achartengine objects for a chart: addXYSeries turns parallel titles and x/y arrays into
 * one XYSeries each on a dataset, and setChartSettings gives a renderer fixed text sizes, grid,
 * labels and zoom plus the caller's titles, axis ranges and colors. The methods share no state and
 * can be called in either order.
 */
package cn.fentevex.chart;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public abstract class ChartBuilder {
    /**
     * Series i takes titles[i], xValues.get(i) and yValues.get(i), so both lists need at least
     * titles.length entries; the point count follows the x array, so each y array must be at least
     * as long, e.g. 3 x values with 2 y values throws at k = 2.
     */
    public void addXYSeries(XYMultipleSeriesDataset renderer, String[] titles, List<double[]> xValues,
                            List<double[]> yValues, int scale) {
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            XYSeries series = new XYSeries(titles[i], scale);
            double[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            int seriesLength = xV.length;
            for (int k = 0; k < seriesLength; k++) {
                series.add(xV[k], yV[k]);
            }
            renderer.addSeries(series);
        }
    }

    public void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
                                 String yTitle, double xMin, double xMax, double yMin, double yMax,
                                 int axesColor, int labelsColor) {
        renderer.setAxisTitleTextSize(16);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(15);
        renderer.setLegendTextSize(15);
        renderer.setPointSize(5f);
        // Margins are given in the order top, left, bottom, right.
        renderer.setMargins(new int[]{20, 30, 15, 20});

        // set text of title
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);

        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
        renderer.setShowGrid(true);
        renderer.setGridColor(Color.GREEN);
        renderer.setXLabels(24);
        renderer.setYLabels(10);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setPointSize((float) 10);
        renderer.setZoomButtonsVisible(true);
        renderer.setZoomEnabled(true);
        renderer.setClickEnabled(true);
        renderer.setSelectableBuffer(30);
    }
}
