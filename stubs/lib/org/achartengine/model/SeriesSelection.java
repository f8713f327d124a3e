/*
 * Stand-in for the AChartEngine chart library (org.achartengine), which no registry serves. Not the
 * real library: only the members that cn.fentevex.chart.ChartBuilder/LineChartBuilder and
 * Activity_PersonChart call. GraphicalView draws a plain line chart on its Canvas and finds the
 * series point nearest a tap.
 */
package org.achartengine.model;

/** A chosen point: which series, which point of it, and its x and y values. */
public class SeriesSelection {
    /**
     * There are no getters for the two indexes, unlike AChartEngine's getSeriesIndex and
     * getPointIndex.
     */
    private final int seriesIndex;
    private final int pointIndex;
    private final double xValue;
    private final double value;

    public SeriesSelection(int seriesIndex, int pointIndex, double xValue, double value) {
        this.seriesIndex = seriesIndex;
        this.pointIndex = pointIndex;
        this.xValue = xValue;
        this.value = value;
    }

    public double getXValue() {
        return xValue;
    }

    public double getValue() {
        return value;
    }
}
