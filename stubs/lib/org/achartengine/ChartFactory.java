/*
 * Stand-in for the AChartEngine chart library (org.achartengine), which no registry serves. Not the
 * real library: only the members that cn.fentevex.chart.ChartBuilder/LineChartBuilder and
 * Activity_PersonChart call. GraphicalView draws a plain line chart on its Canvas and finds the
 * series point nearest a tap.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Builds chart views. */
public class ChartFactory {
    private ChartFactory() {
    }

    /** A line chart of every series in the dataset, drawn with the renderer's settings. */
    public static final GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, dataset, renderer);
    }
}
