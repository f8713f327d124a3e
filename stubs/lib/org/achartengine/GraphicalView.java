/*
 * Stand-in for the AChartEngine chart library (org.achartengine), which no registry serves. Not the
 * real library: only the members that cn.fentevex.chart.ChartBuilder/LineChartBuilder and
 * Activity_PersonChart call. GraphicalView draws a plain line chart on its Canvas and finds the
 * series point nearest a tap.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * A line chart: chart title on top, y labels and title on the left, x labels and title below,
 * optional grid, axes, then each series as a polyline with its points. Values map linearly from
 * the renderer's axis range (or the data's range where unset) onto the plot area.
 * The last touch position is kept; with clicks enabled a finished tap calls the OnClickListener,
 * and getCurrentSeriesAndPoint() gives the point nearest that tap.
 */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF plot = new RectF();
    private float touchX = Float.NaN;
    private float touchY = Float.NaN;
    // axis range in use: xMin, xMax, yMin, yMax
    private final double[] range = new double[4];

    /**
     * Unlike the library, whose view is built around a chart object made by ChartFactory, this
     * stub's view takes the dataset and renderer directly and keeps them.
     */
    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /**
     * This stub ignores zoom and pan. A touch only records its position and, with clicks enabled,
     * calls performClick when the finger lifts. In the library, when zoom or pan is enabled,
     * dragging or pinching the view moves or scales the chart.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        if (!renderer.isClickEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    /**
     * @return the series point nearest the last touch, if it lies within the renderer's selectable
     *         buffer (pixels); otherwise null
     */
    public SeriesSelection getCurrentSeriesAndPoint() {
        if (Float.isNaN(touchX) || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        layoutPlot(getWidth(), getHeight());
        SeriesSelection best = null;
        double bestDistance = renderer.getSelectableBuffer();
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double dx = toScreenX(series.getX(i)) - touchX;
                double dy = toScreenY(series.getY(i)) - touchY;
                double distance = Math.sqrt(dx * dx + dy * dy);
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    best = new SeriesSelection(s, i, series.getX(i), series.getY(i));
                }
            }
        }
        return best;
    }

    private void layoutPlot(int width, int height) {
        int[] m = renderer.getMargins();
        float labels = renderer.getLabelsTextSize();
        float axisTitle = renderer.getAxisTitleTextSize();
        float chartTitle = renderer.getChartTitleTextSize();
        plot.set(m[1] + axisTitle * 1.5f + labels * 3f, m[0] + chartTitle * 1.5f,
                width - m[3], height - m[2] - labels * 1.5f - axisTitle * 1.5f);
        double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE, yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                xMin = Math.min(xMin, series.getX(i));
                xMax = Math.max(xMax, series.getX(i));
                yMin = Math.min(yMin, series.getY(i));
                yMax = Math.max(yMax, series.getY(i));
            }
        }
        range[0] = !Double.isNaN(renderer.getXAxisMin()) ? renderer.getXAxisMin() : (xMin == Double.MAX_VALUE ? 0 : xMin);
        range[1] = !Double.isNaN(renderer.getXAxisMax()) ? renderer.getXAxisMax() : (xMax == -Double.MAX_VALUE ? 1 : xMax);
        range[2] = !Double.isNaN(renderer.getYAxisMin()) ? renderer.getYAxisMin() : (yMin == Double.MAX_VALUE ? 0 : yMin);
        range[3] = !Double.isNaN(renderer.getYAxisMax()) ? renderer.getYAxisMax() : (yMax == -Double.MAX_VALUE ? 1 : yMax);
        if (range[1] <= range[0]) {
            range[1] = range[0] + 1;
        }
        if (range[3] <= range[2]) {
            range[3] = range[2] + 1;
        }
    }

    private float toScreenX(double x) {
        return (float) (plot.left + (x - range[0]) * plot.width() / (range[1] - range[0]));
    }

    private float toScreenY(double y) {
        return (float) (plot.bottom - (y - range[2]) * plot.height() / (range[3] - range[2]));
    }

    /** A round step (1, 2 or 5 times a power of ten) giving about count labels over the range. */
    private static double niceStep(double range, int count) {
        double raw = range / Math.max(1, count);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        return (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude;
    }

    private static String label(double value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(Math.round(value * 10) / 10.0);
    }

    /**
     * This stub draws no legend and no zoom buttons, while the library shows a legend by default.
     * It also ignores the point style and marks every point with a circle of half the renderer's
     * point size, at least one pixel.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        layoutPlot(width, height);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);

        // chart title
        paint.setColor(renderer.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(renderer.getChartTitleTextSize());
        canvas.drawText(renderer.getChartTitle() == null ? "" : renderer.getChartTitle(), width / 2f,
                renderer.getMargins()[0] + renderer.getChartTitleTextSize(), paint);

        // grid and labels
        paint.setTextSize(renderer.getLabelsTextSize());
        double xStep = niceStep(range[1] - range[0], renderer.getXLabels());
        for (double value = Math.ceil(range[0] / xStep) * xStep; value <= range[1] + xStep / 1000; value += xStep) {
            float x = toScreenX(value);
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(x, plot.top, x, plot.bottom, paint);
            }
            paint.setColor(renderer.getLabelsColor());
            paint.setTextAlign(renderer.getXLabelsAlign());
            canvas.drawText(label(value), x, plot.bottom + renderer.getLabelsTextSize() * 1.2f, paint);
        }
        double yStep = niceStep(range[3] - range[2], renderer.getYLabels());
        for (double value = Math.ceil(range[2] / yStep) * yStep; value <= range[3] + yStep / 1000; value += yStep) {
            float y = toScreenY(value);
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            paint.setColor(renderer.getLabelsColor());
            paint.setTextAlign(renderer.getYLabelsAlign());
            canvas.drawText(label(value), plot.left - 4, y + renderer.getLabelsTextSize() / 3, paint);
        }

        // axes
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);

        // axis titles
        paint.setColor(renderer.getLabelsColor());
        paint.setTextSize(renderer.getAxisTitleTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(renderer.getXTitle() == null ? "" : renderer.getXTitle(), plot.centerX(),
                height - renderer.getMargins()[2], paint);
        canvas.save();
        float titleX = renderer.getMargins()[1] + renderer.getAxisTitleTextSize();
        canvas.rotate(-90, titleX, plot.centerY());
        canvas.drawText(renderer.getYTitle() == null ? "" : renderer.getYTitle(), titleX, plot.centerY(), paint);
        canvas.restore();

        // series
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer r = s < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(s)
                    : new XYSeriesRenderer();
            paint.setColor(r.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r.getLineWidth());
            Path path = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = toScreenX(series.getX(i));
                float y = toScreenY(series.getY(i));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
            paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            float size = renderer.getPointSize();
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = toScreenX(series.getX(i));
                float y = toScreenY(series.getY(i));
                canvas.drawCircle(x, y, Math.max(1f, size / 2), paint);
            }
            paint.setStyle(Paint.Style.FILL);
        }
    }
}
