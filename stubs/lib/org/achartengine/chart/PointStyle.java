/*
 * Stand-in for the AChartEngine chart library (org.achartengine), which no registry serves. Not the
 * real library: only the members that cn.fentevex.chart.ChartBuilder/LineChartBuilder and
 * Activity_PersonChart call. GraphicalView draws a plain line chart on its Canvas and finds the
 * series point nearest a tap.
 */
package org.achartengine.chart;

/** How the points of a series are marked. */
public enum PointStyle {
    /**
     * Only POINT here; AChartEngine also has X, CIRCLE, TRIANGLE, SQUARE and DIAMOND.
     */
    POINT
}
