/*
 * Stand-in for the AChartEngine chart library (org.achartengine), which no registry serves. Not the
 * real library: only the members that cn.fentevex.chart.ChartBuilder/LineChartBuilder and
 * Activity_PersonChart call. GraphicalView draws a plain line chart on its Canvas and finds the
 * series point nearest a tap.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Chart-wide settings (titles, axis ranges, label counts, colours, text sizes, margins) and one
 * XYSeriesRenderer per series. An axis range left unset (NaN) is taken from the data. Zoom is
 * stored only; this stand-in draws no zoom buttons.
 */
public class XYMultipleSeriesRenderer {
    private final ArrayList<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    private float axisTitleTextSize = 12;
    private float chartTitleTextSize = 15;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private float pointSize = 3;
    private int[] margins = new int[] { 20, 30, 10, 20 };
    private double xMin = Double.NaN;
    private double xMax = Double.NaN;
    private double yMin = Double.NaN;
    private double yMax = Double.NaN;
    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private boolean showGrid = false;
    private int gridColor = Color.argb(75, 200, 200, 200);
    private int xLabels = 5;
    private int yLabels = 5;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private boolean zoomButtonsVisible = false;
    private boolean zoomEnabled = true;
    private boolean clickEnabled = false;
    private int selectableBuffer = 15;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setChartTitle(String title) { this.chartTitle = title; }
    public String getChartTitle() { return chartTitle; }
    public void setXTitle(String title) { this.xTitle = title; }
    public String getXTitle() { return xTitle; }
    public void setYTitle(String title) { this.yTitle = title; }
    public String getYTitle() { return yTitle; }
    public void setAxisTitleTextSize(float size) { this.axisTitleTextSize = size; }
    public float getAxisTitleTextSize() { return axisTitleTextSize; }
    public void setChartTitleTextSize(float size) { this.chartTitleTextSize = size; }
    public float getChartTitleTextSize() { return chartTitleTextSize; }
    public void setLabelsTextSize(float size) { this.labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }
    /**
     * The legend size is only stored here, whereas AChartEngine draws the chart legend at this
     * size.
     */
    public void setLegendTextSize(float size) { this.legendTextSize = size; }
    public void setPointSize(float size) { this.pointSize = size; }
    public float getPointSize() { return pointSize; }
    /** @param margins top, left, bottom, right in pixels */
    public void setMargins(int[] margins) { this.margins = margins; }
    public int[] getMargins() { return margins; }
    public void setXAxisMin(double min) { this.xMin = min; }
    public double getXAxisMin() { return xMin; }
    public void setXAxisMax(double max) { this.xMax = max; }
    public double getXAxisMax() { return xMax; }
    public void setYAxisMin(double min) { this.yMin = min; }
    public double getYAxisMin() { return yMin; }
    public void setYAxisMax(double max) { this.yMax = max; }
    public double getYAxisMax() { return yMax; }
    public void setAxesColor(int color) { this.axesColor = color; }
    public int getAxesColor() { return axesColor; }
    public void setLabelsColor(int color) { this.labelsColor = color; }
    public int getLabelsColor() { return labelsColor; }
    public void setShowGrid(boolean showGrid) { this.showGrid = showGrid; }
    public boolean isShowGrid() { return showGrid; }
    public void setGridColor(int color) { this.gridColor = color; }
    public int getGridColor() { return gridColor; }
    /** @param xLabels about how many labels the x axis gets */
    public void setXLabels(int xLabels) { this.xLabels = xLabels; }
    public int getXLabels() { return xLabels; }
    public void setYLabels(int yLabels) { this.yLabels = yLabels; }
    public int getYLabels() { return yLabels; }
    public void setXLabelsAlign(Paint.Align align) { this.xLabelsAlign = align; }
    public Paint.Align getXLabelsAlign() { return xLabelsAlign; }
    public void setYLabelsAlign(Paint.Align align) { this.yLabelsAlign = align; }
    public Paint.Align getYLabelsAlign() { return yLabelsAlign; }
    public void setZoomButtonsVisible(boolean visible) { this.zoomButtonsVisible = visible; }
    public void setZoomEnabled(boolean enabled) { this.zoomEnabled = enabled; }
    /** With clicks enabled a tap on the chart calls its OnClickListener. */
    public void setClickEnabled(boolean enabled) { this.clickEnabled = enabled; }
    public boolean isClickEnabled() { return clickEnabled; }
    /** @param buffer how far (pixels) from a point a tap may land and still choose it */
    public void setSelectableBuffer(int buffer) { this.selectableBuffer = buffer; }
    public int getSelectableBuffer() { return selectableBuffer; }
}
