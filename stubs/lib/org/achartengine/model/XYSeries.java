/*
 * Stand-in for the AChartEngine chart library (org.achartengine), which no registry serves. Not the
 * real library: only the members that cn.fentevex.chart.ChartBuilder/LineChartBuilder and
 * Activity_PersonChart call. GraphicalView draws a plain line chart on its Canvas and finds the
 * series point nearest a tap.
 */
package org.achartengine.model;

import java.util.ArrayList;

/** One line of (x, y) points, kept in the order they are added. */
public class XYSeries {
    private final String title;
    private final int scaleNumber;
    private final ArrayList<double[]> points = new ArrayList<double[]>();

    /**
     * scaleNumber is only stored; AChartEngine uses it to pick which y scale the series is drawn
     * against.
     */
    public XYSeries(String title, int scaleNumber) {
        this.title = title;
        this.scaleNumber = scaleNumber;
    }

    public synchronized void add(double x, double y) {
        points.add(new double[] { x, y });
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return points.get(index)[0];
    }

    public synchronized double getY(int index) {
        return points.get(index)[1];
    }
}
