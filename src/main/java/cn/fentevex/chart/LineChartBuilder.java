package cn.fentevex.chart;

import android.content.Context;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Line chart: initDataset and initRenderer first, then setChartSettings on the renderer, then
 * executeForView builds the view from both.
 */
public class LineChartBuilder extends ChartBuilder {
    private String name;
    private String desc;
    private XYMultipleSeriesDataset dataset;
    private XYMultipleSeriesRenderer renderer;

    public LineChartBuilder(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public void initDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {
        dataset = new XYMultipleSeriesDataset();
        addXYSeries(dataset, titles, xValues, yValues, 0);
    }

    /**
     * One series renderer per colour; styles are read by the same index, so both arrays need the
     * same length.
     */
    public XYMultipleSeriesRenderer initRenderer(int[] colors, PointStyle[] styles, boolean fillPoints,
                                                 int lineWidth) {
        renderer = new XYMultipleSeriesRenderer();
        for (int i = 0; i < colors.length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            r.setFillPoints(fillPoints);
            r.setLineWidth(lineWidth);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    public GraphicalView executeForView(Context context) {
        return ChartFactory.getLineChartView(context, dataset, renderer);
    }
}
