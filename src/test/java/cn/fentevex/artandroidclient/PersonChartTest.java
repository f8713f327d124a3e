/*
 * Drives the people-count chart screen under Robolectric after a login with a camera whose server
 * holds a face-count file for the current month. setUp writes that file. chartShown opens the
 * screen from the device hub and waits until the chart has a size. update feeds the type spinner,
 * date picker, done button and update menu item, in that order. tap finds a drawn point by probing
 * the chart with touches. The tests read the chart's type, values and total, the copies stored
 * under the camera's chart folder, and the workbook that export hands to a share chooser.
 */
package cn.fentevex.artandroidclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.stubs.CameraServer;
import cn.fentevex.stubs.StandIns;
import cn.fentevex.testutil.AppTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import jxl.Sheet;
import jxl.Workbook;

import org.achartengine.model.SeriesSelection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The people-count chart and its xls export, reached from the start through the device hub. */
@RunWith(RobolectricTestRunner.class)
public class PersonChartTest
{
	static final String PHONE = "13800000001", CAM = "100001";
	/**
	 * month is 1-based: Calendar.MONTH counts from 0, so January gives 0 + 1 = 1, the form used in
	 * file names and by update.
	 */
	final Calendar now = Calendar.getInstance();
	final int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
	CameraServer camera;

	/**
	 * Day 1 sums to 3 + 4 + 5 = 12 and day 2 to 6, so the month shown first totals 18; the tests
	 * assert exactly these figures.
	 */
	@Before
	public void setUp() throws Exception
	{
		camera = AppTestSupport.loggedInWithCamera(PHONE, "secret1", CAM);
		StandIns.cloud.bindCamera(CAM, PHONE);
		// this month: day 1 has 3+4 at 8h and 5 at 9h, day 2 has 6 at 10h
		camera.putFaceFile(name(year, month), String.format("{%04d.%02d}\n[1th][x]\n<8h>3>4>\n<9h>5>\n[2th][x]\n<10h>6>\n", year, month));
	}

	@After
	public void tearDown()
	{
		AppTestSupport.closeApp();
	}

	/**
	 * Zero-padded four-digit year, then two-digit month, so month 3 gives a name ending 03.txt;
	 * the same name is used on the camera and in the local chart folder.
	 */
	static String name(int year, int month)
	{
		return String.format("%04d%02d.txt", year, month);
	}

	Activity_PersonChart chartShown()
	{
		Activity_PersonChart chart = AppTestSupport.open(AppTestSupport.hub(), R.id.deviceoperator_viewpersonChart, Activity_PersonChart.class);
		// tap needs a laid-out chart, so the wait is for a view with non-zero width, not just for
		// the view to exist.
		AppTestSupport.idleUntil("chart drawn", () -> chart.chartView != null && chart.chartView.getWidth() > 0);
		return chart;
	}

	static String total(Activity_PersonChart chart)
	{
		return ((TextView) chart.findViewById(R.id.show_result)).getText().toString();
	}

	/** Picks type (spinner row 0 year, 1 month, 2 day) and date, then the menu's update. */
	static void update(Activity_PersonChart chart, int typeRow, int year, int month, int day)
	{
		((Spinner) chart.findViewById(R.id.choose_Type)).setSelection(typeRow);
		((DatePicker) chart.findViewById(R.id.choose_date)).updateDate(year, month - 1, day);
		// chartType is the spinner row plus one (row 1, the month chart, is type 2) and
		// selectedMonth is 0-based; waiting for both means the listeners have taken the choice
		// before done and update run.
		AppTestSupport.idleUntil("choice taken", () -> chart.chartType == typeRow + 1 && chart.selectedMonth == month - 1);
		chart.findViewById(R.id.btn_done).performClick();
		chart.menu.getMenu().performIdentifierAction(R.id.action_submenu_update, 0);
	}

	/** Taps the chart where the point for x is drawn (found by touching a grid of places) and returns the toast. */
	static String tap(Activity_PersonChart chart, double x)
	{
		long t = SystemClock.uptimeMillis();
		// Probes every tenth pixel, row by row; only the ACTION_DOWN that selects the wanted x is
		// followed by an ACTION_UP, which raises the toast returned. No hit anywhere in the view
		// fails the test.
		for (int py = 0; py < chart.chartView.getHeight(); py += 10)
			for (int px = 0; px < chart.chartView.getWidth(); px += 10)
			{
				chart.chartView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
				SeriesSelection s = chart.chartView.getCurrentSeriesAndPoint();
				if (s != null && s.getXValue() == x)
				{
					chart.chartView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, px, py, 0));
					return ShadowToast.getTextOfLatestToast();
				}
			}
		throw new AssertionError("no point for " + x);
	}

	@Test
	public void monthChartShowsCameraCounts() throws Exception
	{
		Activity_PersonChart chart = chartShown();
		assertEquals(2, chart.chartType);
		assertTrue(total(chart), total(chart).contains("18"));
		// Values are indexed by day minus one: index 0 is day 1 (12) and index 1 is day 2 (6).
		assertEquals(12, chart.yValues.get(0)[0], 0);
		assertEquals(6, chart.yValues.get(0)[1], 0);
		File stored = new File(ReceiveMsgService.storagePath + "/" + CAM + "/chart/" + name(year, month));
		assertTrue(new String(Files.readAllBytes(stored.toPath()), "UTF-8").contains("<10h>6>"));
		assertEquals(year + "年" + month + "月1日总人数:12人次", tap(chart, 1));

		// Adds 4 at 11h to day 2, so day 2 becomes 10 and the month 12 + 10 = 22, which only a
		// fresh fetch can show.
		camera.putFaceFile(name(year, month), String.format("{%04d.%02d}\n[1th][x]\n<8h>3>4>\n<9h>5>\n[2th][x]\n<10h>6>\n<11h>4>\n", year, month));
		update(chart, 1, year, month, now.get(Calendar.DAY_OF_MONTH));
		AppTestSupport.idleUntil("this month fetched again", () -> chart.total == 22);
		assertEquals(10, chart.yValues.get(0)[1], 0);

		update(chart, 2, year, month, 1);
		AppTestSupport.idleUntil("day chart", () -> chart.yValues.get(0).length == 24);
		// The day chart has one value per hour: hour 8 is 3 + 4 = 7, hour 9 is 5, and the day's
		// total is 12.
		assertEquals(7, chart.yValues.get(0)[8], 0);
		assertEquals(5, chart.yValues.get(0)[9], 0);
		assertTrue(total(chart), total(chart).contains("12"));
	}

	@Test
	public void yearChartFetchesTwelveMonths()
	{
		Activity_PersonChart chart = chartShown();
		camera.putFaceFile(name(year - 1, 3), String.format("{%04d.03}\n[5th][x]\n<12h>20>\n", year - 1));
		camera.putFaceFile(name(year - 1, 7), String.format("{%04d.07}\n[9th][x]\n<7h>1>2>\n[10th][x]\n<8h>4>\n", year - 1));
		// Row 0 is the year chart, and the date picks last year. Its March holds 20 and its July 1
		// + 2 + 4 = 7, 27 in all, at month indexes 2 and 6.
		update(chart, 0, year - 1, 12, 31);
		AppTestSupport.idleUntil("year chart", () -> chart.yValues.get(0).length == 12 && chart.total == 27);
		assertEquals(20, chart.yValues.get(0)[2], 0);
		assertEquals(7, chart.yValues.get(0)[6], 0);
		assertTrue(new File(ReceiveMsgService.storagePath + "/" + CAM + "/chart/" + name(year - 1, 7)).isFile());
	}

	@Test
	public void exportWritesShownCountsToXls() throws Exception
	{
		Activity_PersonChart chart = chartShown();
		chart.findViewById(R.id.btn_done).performClick();
		chart.menu.getMenu().performIdentifierAction(R.id.action_submenu_export, 0);
		// Export starts a chooser whose EXTRA_INTENT is the ACTION_SEND carrying the xls file's
		// uri in EXTRA_STREAM.
		Intent chooser = shadowOf(chart).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File xls = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(CAM + "/xlschart", xls.getParentFile().getParentFile().getName() + "/" + xls.getParentFile().getName());
		Workbook book = Workbook.getWorkbook(xls);
		Sheet sheet = book.getSheet(0);
		// The sheet is named after the month shown and holds the total in row 0, column 2. From
		// row 1 on, column 0 names the day and column 1 holds its count; the test expects 32 rows.
		assertEquals(year + "年" + month + "月", sheet.getName());
		assertEquals("总人数:18人次", sheet.getCell(2, 0).getContents());
		assertEquals("1日", sheet.getCell(0, 1).getContents());
		assertEquals("12", sheet.getCell(1, 1).getContents());
		assertEquals("6", sheet.getCell(1, 2).getContents());
		assertEquals(32, sheet.getRows());
		book.close();
	}

	@Test
	public void monthTheCameraLacksShowsZeros() throws Exception
	{
		Activity_PersonChart chart = chartShown();
		// Row 1 with February of last year: the camera has no file for it, yet a local file is
		// still written and every value is zero.
		update(chart, 1, year - 1, 2, 1);
		AppTestSupport.idleUntil("fetched", () -> new File(ReceiveMsgService.storagePath + "/" + CAM + "/chart/" + name(year - 1, 2)).isFile()
				&& chart.total == 0);
		assertTrue(total(chart), total(chart).contains("0"));
		for (double v : chart.yValues.get(0))
			assertEquals(0, v, 0);
	}
}
