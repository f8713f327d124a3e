/*
 * Shows a device's people counts as a line chart by year, month or day, and exports the plotted
 * values to a spreadsheet. onCreate connects the views, takes the SDK handle and info map of
 * MainActivity's current tab, and installs this screen's config-completion listener, keeping the
 * earlier one for onDestroy to restore. loadData checks the chosen date, then either parses cached
 * monthly text files through readUsageFile or passes the missing names to the device. buildSeries
 * turns the parsed UsageRecord data into one x/y series, has drawChart render it, and sets the
 * total and labels that exportToXls later writes. chartType (1 year, 2 month, 3 day) and the
 * selected year, month and day are shared state read throughout.
 */
package cn.fentevex.artandroidclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.model.UsageRecord;
import cn.fentevex.chart.LineChartBuilder;
import cn.fentevex.ipnc.DeviceCfgListener;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.model.IdName;
import cn.fentevex.ipnc.model.PathList;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.xls.IndexRecord;
import cn.fentevex.xls.SheetType;
import cn.fentevex.xls.XlsExportRequest;
import cn.fentevex.xls.XlsFileWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Each listener object below is given this activity when it is built. Methods left
 * package-private, such as loadData, buildSeries, exportToXls and showSelectedPoint, and the
 * package-visible fields are reachable from those classes in the same package.
 */
public class Activity_PersonChart extends Activity {
    private static final String LOG_TAG = "ChartActivity";

    /**
     * Twelve slots. In the year view, slot i holds month i+1 of selectedYear; the month and day
     * views use only slot 0, for the selected month. Slots are not cleared between loads.
     */
    UsageRecord[] monthData = new UsageRecord[12];
    PopupMenu menu;
    GraphicalView chartView;
    private LineChartBuilder chartBuilder;

    ArrayAdapter typeAdapter = null;
    /**
     * 1 is the year view, 2 the month view and 3 the day view. buildSeries, drawChart,
     * showSelectedPoint and exportToXls each branch on this value.
     */
    int chartType = 0;

    private Button backButton;
    private Button doneButton;
    private TextView titleText;
    private Spinner typeSpinner;
    private DatePicker datePicker;
    private TextView resultText;
    private RelativeLayout chartContainer;

    private IpncSdk device = null;
    HashMap<String, String> deviceInfo = null;

    /**
     * Each list holds a single series, filled by buildSeries. exportToXls reads element 0 of both,
     * so it needs a chart to have been built first.
     */
    List<double[]> xValues;
    List<double[]> yValues;
    /**
     * Sum of the plotted y values, reset to 0 at the start of each buildSeries call.
     */
    double total;

    /**
     * Today's date, taken once in onCreate. The month is 0-based as in Calendar, so 0 is January.
     */
    private int currentYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;

    /**
     * The date picked by the user, starting at today. selectedMonth is 0-based and selectedDay is
     * 1-based.
     */
    int selectedYear = 0;
    int selectedMonth = 0;
    int selectedDay = 0;
    /**
     * Runs parallel to monthData in the year view. An empty string marks a month already cached
     * locally; otherwise the entry holds the file name that still has to be fetched.
     */
    private String[] fileNames = new String[12];
    private ProgressDialog progressDialog = null;
    /**
     * Local directory for the monthly text files. When DeviceOperatorUtil returns null, loadData
     * shows the nosd message instead of loading.
     */
    private String chartPath = null;
    /**
     * Workbook that stays open from its creation until an export succeeds. onDestroy closes it if
     * it is still set.
     */
    XlsFileWriter workbookExporter;
    String exportPath = null;
    /**
     * Set at the end of buildSeries and reused in exportToXls as sheet names and first-column
     * headers.
     */
    String yearLabel = null;
    String monthLabel = null;
    String dayLabel = null;
    /**
     * The listener the device had before this screen replaced it. onDestroy restores it.
     */
    private DeviceCfgListener previousListener = null;

    private PopupMenu.OnMenuItemClickListener menuItemListener = new PersonChartMenuListener(this);
    private View.OnClickListener clickListener = new PersonChartClickListener(this);

    private View.OnClickListener chartClickListener = new PersonChartViewClickListener(this);
    private DeviceCfgListener configListener = new PersonChartConfigCallback(this);
    private AdapterView.OnItemSelectedListener typeSelectedListener = new PersonChartTypeListener(this);
    private DatePicker.OnDateChangedListener dateChangedListener = new PersonChartDateListener(this);

    // 将当前图表数据导出为xls文件并分享
    void exportToXls() {
        // Loop index shared by whichever of the three branches runs.
        int i = 0;
        // The workbook is created for each export and written and closed before it is shared.
        if (workbookExporter == null) {
            // The export path is derived from the device's _ID and is fetched again each time a
            // new workbook is created.
            exportPath = DeviceOperatorUtil.GetnewdeviceXlsChartPath(deviceInfo.get("_ID"));
            workbookExporter = new XlsFileWriter();
            workbookExporter.CreateWorkbook(exportPath);
        }
        // Only the first series is written. Its x values become row labels and its y values become
        // the counts.
        double[] xs = xValues.get(0);
        double[] ys = yValues.get(0);
        XlsExportRequest request = new XlsExportRequest();
        ArrayList<IndexRecord> records = new ArrayList<>();
        // The total is truncated to int for the third column caption, so a total of 57.0 gives 57.
        request.column2Text = "总人数:" + String.valueOf((int) total) + "人次";
        // Each view writes to its own sheet slot and uses the matching label as both sheet name
        // and first header.
        if (chartType == 3) {
            request.sheetType = SheetType.SHEET_THIRD;
            request.sheetName = dayLabel;
            request.column0Text = dayLabel;
            request.column1Text = "单位/人次";
            for (; i < xs.length; i++) {
                // For x 13 and y 5, the row reads 13 followed by the hour suffix, with a count of
                // 5. The month view uses a day suffix and the year view a month suffix in the same
                // way.
                records.add(new IndexRecord(String.valueOf((int) xs[i]) + "时", String.valueOf((int) ys[i])));
            }
        } else if (chartType == 2) {
            request.sheetType = SheetType.SHEET_SECOND;
            request.sheetName = monthLabel;
            request.column0Text = monthLabel;
            request.column1Text = "单位/人次";
            for (; i < xs.length; i++) {
                records.add(new IndexRecord(String.valueOf((int) xs[i]) + "日", String.valueOf((int) ys[i])));
            }
        } else if (chartType == 1) {
            request.sheetType = SheetType.SHEET_FIRST;
            request.sheetName = yearLabel;
            request.column0Text = yearLabel;
            request.column1Text = "单位/人次";
            for (; i < xs.length; i++) {
                records.add(new IndexRecord(String.valueOf((int) xs[i]) + "月", String.valueOf((int) ys[i])));
            }
        }
        request.records = records;
        if (exportPath == null) {
            Toast.makeText(this, "导出失败", Toast.LENGTH_LONG).show();
        }
        // On success the workbook is closed and the field is cleared, so the next export creates a
        // new workbook. On failure it stays open, so a later export writes to it again and
        // onDestroy closes it.
        if (workbookExporter.ExportXlsFile(request)) {
            workbookExporter.CloseWookbook();
            workbookExporter = null;
            Toast.makeText(this, "导出成功,导出目录为:" + exportPath, Toast.LENGTH_LONG).show();
            // The finished file is offered through a share chooser.
            ShareChart(exportPath);
        } else {
            Toast.makeText(this, "导出失败", Toast.LENGTH_LONG).show();
        }
    }

    // 显示图表中被点击的点的数值
    void showSelectedPoint() {
        // The selection is null when the click did not land on a data point, and nothing is shown
        // in that case.
        SeriesSelection selection = chartView.getCurrentSeriesAndPoint();
        if (selection != null) {
            String yearText = getString(R.string.String_personChart_year);
            String personText = getString(R.string.String_personChart_person);
            String monthText = getString(R.string.String_personChart_month);
            // The message depends on the view: the year view names the month, the month view the
            // day, and the day view the hour. selectedMonth+1 turns the 0-based month into its
            // calendar number.
            if (chartType == 1) {
                String totalText = getString(R.string.String_personChart_totalmonth);
                Toast.makeText(this,
                        String.valueOf(selectedYear) + yearText + (int) selection.getXValue() + totalText
                        + (int) selection.getValue() + personText, Toast.LENGTH_LONG).show();
            } else if (chartType == 2) {
                String totalText = getString(R.string.String_personChart_totalday);
                Toast.makeText(this,
                        String.valueOf(selectedYear) + yearText + String.valueOf(selectedMonth + 1) + monthText
                        + (int) selection.getXValue() + totalText + (int) selection.getValue()
                        + personText, Toast.LENGTH_LONG).show();
            } else if (chartType == 3) {
                String dayText = getString(R.string.String_personChart_day);
                String totalText = getString(R.string.String_personChart_totalhour);
                Toast.makeText(this,
                        String.valueOf(selectedYear) + yearText + String.valueOf(selectedMonth + 1) + monthText
                        + String.valueOf(selectedDay) + dayText + (int) selection.getXValue() + totalText
                        + (int) selection.getValue() + personText, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personchart);
        backButton = (Button) this.findViewById(R.id.btn_back);
        doneButton = (Button) this.findViewById(R.id.btn_done);
        titleText = (TextView) this.findViewById(R.id.title_detail);

        typeSpinner = (Spinner) this.findViewById(R.id.choose_Type);
        datePicker = (DatePicker) this.findViewById(R.id.choose_date);
        resultText = (TextView) this.findViewById(R.id.show_result);
        chartContainer = (RelativeLayout) this.findViewById(R.id.chartBase_view);

        // The back and done buttons share one click listener.
        backButton.setOnClickListener(clickListener);
        doneButton.setOnClickListener(clickListener);

        // 为spinner加载条目
        typeAdapter = ArrayAdapter.createFromResource(this,
                R.array.charttypes, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(typeSelectedListener);

        // 设置屏幕标题
        titleText.setText(R.string.String_personChart_title);

        // The popup menu is anchored to the done button, and its item clicks go to
        // menuItemListener.
        menu = new PopupMenu(this,doneButton);
        menu.getMenuInflater().inflate(R.menu.menu_personcharupdateexport,menu.getMenu());
        menu.setOnMenuItemClickListener(menuItemListener);

        // 按照年月日显示
        chartType = 2;
        // The month view is the default, so spinner position 1 is selected alongside chartType 2.
        typeSpinner.setSelection(1);

        // 初始化DatePicker
        Calendar calendar = Calendar.getInstance();
        // Later date checks in loadData compare against these captured values, not the live clock.
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedYear = currentYear;
        selectedMonth = currentMonth;
        selectedDay = currentDay;
        // Starts the picker at today and registers dateChangedListener for changes.
        datePicker.init(currentYear, currentMonth, currentDay,dateChangedListener);

        // Charts the device shown on MainActivity's current tab.
        DeviceEntry entry = MainActivity.cameraList.get(MainActivity.currentTab);
        this.device = entry.sdk;       // 检查连接设备

        this.deviceInfo = entry.info;// 检查连接设备信息

        // Without an SDK handle or info map, only a toast is shown, nothing is loaded, and the
        // chart area stays empty.
        if (this.device == null || this.deviceInfo == null) {
            Toast.makeText(this, R.string.String_Device_notCheck,Toast.LENGTH_SHORT).show();
        } else {

            // 用于存放服务器文件的目录
            previousListener = this.device.GetcfgCompletionListener();
            this.device.SetcfgCompletionListener(this.configListener, true);
            this.chartPath = DeviceOperatorUtil.GetdeviceChartPath(this.deviceInfo.get("_ID"));
            // The first load runs immediately, using the default month view and today's date.
            this.loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Restores the saved listener and closes any workbook left open. Exceptions are ignored so
        // that super.onDestroy in finally still runs.
        try {
            if (this.previousListener != null) {
                this.device.SetcfgCompletionListener(this.previousListener, true);
            }
            if (workbookExporter != null) {
                workbookExporter.CloseWookbook();
            }
        } catch (Exception exception) {
        } finally {
            super.onDestroy();
        }
    }

    /**
     * Shows a progress dialog, validates the selected date, then either builds the chart from
     * cached files or sends a request for missing ones. An invalid date or a missing directory
     * dismisses the dialog here, and buildSeries dismisses it after drawing. When a device request
     * is sent, the dialog is still showing when this method returns.
     */
    final void loadData() {
        // The dialog is reused across loads. The last two arguments to show make it indeterminate
        // and cancelable.
        if (this.progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {
            progressDialog = ProgressDialog.show(this, "Loading...",
                    "Please wait...", true, true);
        }
        // 检测SD卡状态
        if (this.chartPath != null) {
            String month = "";
            // Zero-pads the month number: index 2 gives 03 and index 10 gives 11.
            if ((currentMonth + 1) <= 9) {
                month = "0" + String.valueOf(currentMonth + 1);
            } else {
                month = String.valueOf(currentMonth + 1);
            }
            String filename = String.valueOf(currentYear) + month+ ".txt";
            String filefullname = this.chartPath + "/" + filename;
            File file = new File(filefullname);
            // The file for the current month is still filling up, so the cached copy is
            // deleted before each load (opening and update) to force a fresh fetch from the device.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }

        if (this.chartPath != null) {
            // 先检查输入是否合法，年月同为当前年月时day不能大于当前日
            boolean InputIsRight = true;
            // Rejects a future date: a later year, a later month in the current year, or a later
            // day in the current month. For example, with today as day 10, day 11 of the same
            // month is refused and day 10 is accepted.
            if (selectedYear > currentYear
                    || (selectedYear == currentYear && selectedMonth > currentMonth)
                    || (selectedYear == currentYear
                    && selectedMonth == currentMonth && selectedDay > currentDay)) {

                InputIsRight = false;
                Toast.makeText(this, R.string.String_personChart_inputerror,
                        Toast.LENGTH_SHORT).show();
            }
            
            // 根据输入是否合法选择是否执行
            if (InputIsRight) {
                switch (this.chartType) {
                    case 1:
                        // 执行全年操作
                        for (int i = 1; i <= 12; i++) {
                            String month = "";
                            if (i <= 9) {
                                month = "0" + String.valueOf(i);
                            } else {
                                month = String.valueOf(i);
                            }
                            String filename = String.valueOf(selectedYear) + month + ".txt";
                            String filefullname = this.chartPath + "/" + filename;
                            // Cached months are parsed now and marked with an empty name. Only the
                            // remaining names carry a file to fetch in the request.
                            if (fileExists(filefullname)) {
                                this.fileNames[i - 1] = "";
                                this.monthData[i - 1] = readUsageFile(filefullname);
                            } else {
                                this.fileNames[i - 1] = filename;
                            }
                        }
                        // This request is sent on every year-view load, even when all twelve
                        // months are cached, and no chart is built within this method.
                        PathList pathList = new PathList(this.chartPath,this.fileNames);
                        this.device.GetDeviceParms(39, pathList);
                        break;
                    // The month and day views both read the single file for the selected month and
                    // store it in slot 0.
                    case 2:
                    case 3:
                        // 执行按年月日显示或者年月日显示
                        String month = "";
                        if ((selectedMonth + 1) <= 9) {
                            month = "0" + String.valueOf(selectedMonth + 1);
                        } else {
                            month = String.valueOf(selectedMonth + 1);
                        }
                        String filename = String.valueOf(selectedYear) + month+ ".txt";
                        String filefullname = this.chartPath + "/" + filename;
                        Log.i(LOG_TAG,"----Type_dayfilepath=" + filefullname);
                        if (fileExists(filefullname)) {
                            // A cached file is parsed and drawn straight away, which also
                            // dismisses the dialog.
                            this.monthData[0] = readUsageFile(filefullname);
                            Log.i(LOG_TAG, "----ReadFileFromPath");
                            buildSeries(chartType);
                        } else {
                            String month_1 = "";
                            if ((selectedMonth + 1) <= 9) {
                                month_1 = "0" + String.valueOf(selectedMonth + 1);
                            } else {
                                month_1 = String.valueOf(selectedMonth + 1);
                            }
                            String filename_1 = String.valueOf(selectedYear) + month_1 + ".txt";
                            // There is no local copy, so the directory and file name are passed to
                            // GetDeviceParms and the dialog stays up.
                            IdName idName = new IdName(this.chartPath, filename_1);
                            this.device.GetDeviceParms( 38, idName);
                        }
                        break;
                }
            } else {
                this.dismissProgress();
            }
        } else {
            this.dismissProgress();
            Toast.makeText(this, R.string.String_personChart_nosd,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any exception during the existence check counts as the file not being present.
     */
    private static boolean fileExists(String filefullname) {
        try {
            File file = new File(filefullname);
            if (file.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Builds one series from monthData for the given view, draws it, writes the total into
     * resultText, dismisses the dialog and sets the export labels. A null slot plots as all zeros.
     */
    final void buildSeries(int type) {
        int i;
        this.xValues = new ArrayList();
        this.yValues = new ArrayList();
        this.total = 0;
        switch (type) {
            case 1:
                // 实现年显示的方法
                double[] year_time = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

                // A month whose slot is null stays 0 in the y array and adds nothing to the total.
                double[] year_array = new double[year_time.length];
                double max_value_year = 0;
                for (int ii = 0; ii < 12; ii++) {
                    if (this.monthData[ii] != null) {
                        Log.i(LOG_TAG, "----" + this.monthData[ii].month);
                        // UsageRecord.total is the month sum that readUsageFile accumulated.
                        year_array[ii] = this.monthData[ii].total;
                        this.total += year_array[ii];
                        if (max_value_year < year_array[ii]) {
                            max_value_year = year_array[ii];
                        }
                    }
                }
                this.xValues.add(year_time);
                this.yValues.add(year_array);

                // draw chart
                drawChart(xValues, yValues, max_value_year);
                break;
            case 2:
                // 实现月显示的方法
                double[] month_time = {1,2,3,4,5,6,7,8,9,10,
                        11,12,13,14,15,16,17,18,19,20,
                        21,22,23,24,25,26,27,28,29,30,31};

                // All 31 days are plotted, and any day with no parsed data stays 0.
                double[] month_array = new double[month_time.length];
                double max_value_month = 0;
                if (this.monthData[0] != null) {
                    for (i = 0; i < month_array.length; i++) {
                        month_array[i] = this.monthData[0].dayCounts[i];
                        this.total += month_array[i];
                        if (max_value_month < month_array[i]) {
                            max_value_month = month_array[i];
                        }
                    }
                }
                this.xValues.add(month_time);
                this.yValues.add(month_array);
                // draw chart
                drawChart(xValues, yValues, max_value_month);
                break;
            case 3:
                // 实现日显示方法
                double[] hour_time = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
                        10, 11, 12, 13, 14, 15, 16, 17, 18, 19,20, 21, 22, 23 };
                double[] hour_array = new double[hour_time.length];
                double max_value_hour = 0;
                if (this.monthData[0] != null) {
                    for (i = 0; i < hour_array.length; i++) {
                        // selectedDay is 1-based, so day 5 reads row 4 of the 31x24 hour table.
                        hour_array[i] = this.monthData[0].hourCounts[selectedDay - 1][i];// 小时
                        this.total += hour_array[i];
                        // 找最大值
                        if (max_value_hour < hour_array[i]) {
                            max_value_hour = hour_array[i];
                        }
                    }
                }
                this.xValues.add(hour_time);
                this.yValues.add(hour_array);
                // draw chart
                drawChart(xValues, yValues, max_value_hour);
                break;
        }
        // 显示总共客流量
        String head = getString(R.string.String_personChart_totalnumber);
        String foot = getString(R.string.String_personChart_person);
        // The total is cast to long so it displays without a fractional part.
        this.resultText.setText(head + (long) this.total + foot);
        this.dismissProgress();
        // The labels take the selected date at build time, so they match the last chart drawn.
        this.yearLabel = String.valueOf(this.selectedYear)+ "年";
        this.monthLabel = this.yearLabel + String.valueOf(selectedMonth + 1) + "月";
        this.dayLabel = this.monthLabel + String.valueOf(selectedDay) + "日";
    }

    /**
     * Replaces the chart in chartContainer with a new line chart of the given series, scaling the
     * y axis from max_value.
     */
    private void drawChart(List<double[]> xValues, List<double[]> yValues,
                           double max_value) {
        // The old chart view is removed first so the container holds only one chart.
        this.chartContainer.removeView(this.chartView);
        String charttitle = getString(R.string.String_personChart_charttitle);
        String[] titles = { charttitle };
        int[] colors = { Color.GREEN };
        PointStyle[] pointStyles = new PointStyle[] { PointStyle.POINT };
        this.chartBuilder = new LineChartBuilder("TotalPerson", "hours");
        try {
            chartBuilder.initDataset(titles, xValues, yValues);
            XYMultipleSeriesRenderer renderer = chartBuilder.initRenderer(
                    colors, pointStyles, true, 3);

            // Sets the top of the y axis. For a max of 47: 47*3/2/10 = 7.05, plus 1 is 8.05, times
            // 10 is 80.5. An all-zero series gives 10. The arithmetic is in double, so nothing is
            // rounded.
            max_value = ((max_value * 3 / 2 / 10) + 1) * 10;
            String yTitle = getString(R.string.String_personChart_unitperson);
            // The x ranges of 0 to 13, 0 to 32 and 0 to 25 leave room past the last points, which
            // are 12, 31 and 23.
            if (this.chartType == 1) {
                String xTitle = getString(R.string.String_personChart_unitmonth);
                chartBuilder.setChartSettings(renderer, charttitle, xTitle,
                        yTitle, 0, 13, 0, max_value, Color.LTGRAY, Color.LTGRAY);
            } else if (this.chartType == 2) {
                String xTitle = getString(R.string.String_personChart_unitday);
                chartBuilder.setChartSettings(renderer, charttitle, xTitle,
                        yTitle, 0, 32, 0, max_value, Color.LTGRAY, Color.LTGRAY);
            } else {
                String xTitle = getString(R.string.String_personChart_unithour);
                chartBuilder.setChartSettings(renderer, charttitle, xTitle,
                        yTitle, 0, 25, 0, max_value, Color.LTGRAY, Color.LTGRAY);
            }
            this.chartView = this.chartBuilder.executeForView(this);
            // Clicks on the chart go to chartClickListener.
            this.chartView.setOnClickListener(this.chartClickListener);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.String_personChart_addchartfailed,
                    Toast.LENGTH_SHORT).show();
        }
        this.chartContainer.addView(this.chartView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    /**
     * Sends the file as an EXTRA_STREAM file URI with the Excel MIME type, through a chooser.
     */
    public void ShareChart(String filename) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(filename)));
        intent.setType("application/vnd.ms-excel");
        this.startActivity(Intent.createChooser(intent, "文件发送"));
    }

    /**
     * Does nothing when no dialog was ever created or when it is already hidden.
     */
    private void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Parses one monthly text file into a UsageRecord of per-hour counts for 31 days, per-day sums
     * and a month sum. Returns null only when opening or reading the file throws. An empty file,
     * or one whose first line is not the expected reply, yields a record of zeros.
     */
    static UsageRecord readUsageFile(String filename) {
        BufferedReader bufferedReader = null;
        UsageRecord usageRecord = null;
        try {
            FileInputStream filereader = new FileInputStream(filename);
            bufferedReader = new BufferedReader(new InputStreamReader(filereader));
            String lineData = null;
            // Fixed 31x24 table, indexed by day minus 1 and then by hour.
            int dayNumber = 31;
            int hourNumber = 24;
            int[][] hour_array = new int[dayNumber][hourNumber];
            // 记录一天的流量
            long[] day_array = new long[dayNumber];
            // 当前月总共流量
            long curren_monthcount = 0;
            int curren_hour_index = 0;
            int curren_hourcount = 0;
            int curren_day_index = 0;
            int curren_year = 0;
            int curren_month_index = 0;
            boolean isfirstline = true;
            while ((lineData = bufferedReader.readLine()) != null) {
                lineData = lineData.toString().trim();
                // 去除第一段日志多余数据"OK
                // getfacedetectfile="和"OK getfacedetectfile=notfindfile"
                if (isfirstline == true)// 检测第一行是否是"OK getfacedetectfile="
                {
                    isfirstline = false;
                    // The first line must carry the reply prefix without the not-found marker. The
                    // prefix is stripped and the rest of that line is parsed as data; otherwise
                    // reading stops.
                    if (lineData.contains("OK getfacedetectfile=")
                            && !lineData
                            .contains("OK getfacedetectfile=notfindfile")) {
                        if (lineData.contains("OK getfacedetectfile=")) {
                            lineData = lineData.replace("OK getfacedetectfile=","");
                        }
                    } else {
                        break;
                    }
                }
                Log.i(LOG_TAG, "----lineData = " + lineData);
                String hourdata = "";
                // A line of the form {year.month} sets the year and the 0-based month, so a month
                // part of 3 gives index 2. A number that fails to parse leaves the earlier values
                // in place.
                if (lineData.contains("{")) {
                    hourdata = lineData.replace("{", "").replace("}", "");
                    String[] monthindex = hourdata.split("\\.");
                    if (monthindex.length == 2) {
                        try {
                            curren_year = Integer.parseInt(monthindex[0]);
                            curren_month_index = Integer.parseInt(monthindex[1]) - 1;
                        } catch (Exception e) {
                        }
                    }
                } else if (lineData.contains("[")) {
                    // A day line such as [5th][...] has th][ turned into a comma and its brackets
                    // removed, giving 5 and the rest, so the day index is 4. That index applies to
                    // the hour lines that follow.
                    hourdata = lineData.replace("th][", ",").replace("[", "")
                            .replace("]", "");
                    String[] dayindex = hourdata.split(",");
                    if (dayindex.length == 2) {
                        try {
                            curren_day_index = Integer.parseInt(dayindex[0]) - 1;
                        } catch (Exception e) {
                        }
                    }
                } else if (lineData.contains("<")) {
                    // An hour line such as <13h>2>3> has < removed and both h> and > turned into
                    // commas, giving 13,2,3. Hour 13 then gets 5. split drops the trailing empty
                    // string, and empty fields are skipped.
                    hourdata = lineData.replace("<", "");
                    String[] hourdata_array = hourdata.replace("h>", ",").replace(">", ",")
                     .split(",");
                    if (hourdata_array.length > 0)
                    {
                        try {
                            Log.i(LOG_TAG,"----hourdata_array[0] = " + hourdata_array[0]);
                            curren_hour_index = Integer.parseInt(hourdata_array[0]);
                            Log.i(LOG_TAG,"----Curren_hour_index = " + curren_hour_index);
                            for (int i = 1; i < hourdata_array.length; i++) {
                                if (!hourdata_array[i].equals("") ) {
                                    curren_hourcount += Integer.parseInt(hourdata_array[i]);
                                }
                            }
                            // The hour cell is overwritten, while the day and month sums
                            // accumulate. An hour or day index outside the table throws here and
                            // is caught, so nothing is stored for that line.
                            hour_array[curren_day_index][curren_hour_index] = curren_hourcount;
                            day_array[curren_day_index] += curren_hourcount;
                            curren_monthcount += curren_hourcount;
                            // Reset so the next hour line starts counting from zero.
                            curren_hourcount = 0;
                        } catch (Exception e) {
                        }
                    }
                }
            }
            Log.i(LOG_TAG, "----year=" + curren_year);
            Log.i(LOG_TAG, "----month=" + curren_month_index);
            Log.i(LOG_TAG, "----Curren_day_index=" + curren_day_index);
            // The record is built from whatever was parsed, including all zeros when no data lines
            // matched.
            usageRecord = new UsageRecord(curren_year, curren_month_index, hour_array, curren_monthcount, day_array);
        } catch (FileNotFoundException e) {
            Log.i(LOG_TAG, "----FileNotFoundException" + e.toString());
        } catch (IOException e) {
            Log.i(LOG_TAG, "----IOException" + e.toString());
        } finally {
            // The reader is closed in finally, and a failure to close is logged instead of thrown.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    ErrorLogger.OutputException(e);
                }
            }
        }
        return usageRecord;
    }
}
