/*
 * Exercises the screens the app opens when the phone is turned. Turning to 90 degrees opens the
 * gauge (PanelActivity), 270 opens the curves (CurvsActivity), and turning upright again returns
 * to the main screen. Readings sent while a screen is open must show on that screen. nDeviceMode
 * on the main activity tracks which screen is in front: 0 for the main screen, 1 for the gauge, 2
 * for the curves. openCurves connects, sends one reading and turns to 270. range types into the
 * curve range editor and saves it. touch taps the graph.
 */
package com.jalritec.imeet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalritec.CurvsActivity.CurvsActivity;
import com.jalritec.PanelActivity.PanelActivity;
import com.jalritec.stubs.MeterStandIn;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void turningToNinetyOpensTheGaugeWhichGetsTheReadings() {
        AppHarness h = new AppHarness();
        h.turn(90);
        // Without connect no meter is selected, so the turn starts nothing and follow returns
        // null.
        assertNull("no meter selected, no gauge", h.follow(PanelActivity.class));
        h.turn(0);
        h.connect();
        // This reading arrives before the turn, so the main screen keeps 5.678 while the gauge
        // shows the later 1.234.
        h.send(AppHarness.DMM_5678_V);
        h.turn(90);
        PanelActivity panel = h.follow(PanelActivity.class);
        assertEquals(1, h.main.nDeviceMode);
        h.send(AppHarness.DMM_1234_V);
        assertEquals("1.234", AppHarness.text(panel, R.id.tv_panel_value00));
        assertEquals(" V ", AppHarness.text(panel, R.id.tv_panel_unit00));
        assertEquals("6.0", AppHarness.text(panel, R.id.tv_panel_number10));
        assertEquals("5.678", AppHarness.text(h.main, R.id.tv_main_value00));
        h.tap(panel, R.id.bt_panel_btn01);
        // The gauge's button 01 must send the same command bytes that the main screen's button 01
        // sends. The last request the meter received is checked.
        byte[] request = h.meter.requests().get(h.meter.requests().size() - 1);
        assertArrayEquals(MeterStandIn.parseHex("B5 01 00 60 12 00 00 00 00 00 00 00 00 00 00 00 00 00 00 28"), request);
        // upright again: the gauge asks for the main screen, whose running instance comes back
        h.turn(0);
        // The turn back only asks for the main activity. Robolectric records the start without
        // running it, so the test resumes the existing h.main itself.
        Intent back = shadowOf(h.app).getNextStartedActivity();
        assertEquals(Meet_Start_MainActivity.class.getName(), back.getComponent().getClassName());
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(h.main);
        // Resuming sets nDeviceMode back to 0, and from then on readings show on the main screen
        // again.
        assertEquals(0, h.main.nDeviceMode);
        h.send(AppHarness.DMM_1234_V);
        assertEquals("1.234", AppHarness.text(h.main, R.id.tv_main_value00));
    }

    @Test
    public void turningToTwoSeventyOpensTheCurvesWhichPlotAndSaveTheReadings() throws Exception {
        AppHarness h = new AppHarness();
        CurvsActivity curvs = openCurves(h);
        h.send(AppHarness.DMM_5678_V);
        h.send(AppHarness.DMM_1234_V);
        assertEquals("1.234", AppHarness.text(curvs, R.id.tv_curvs_value00));
        // no saved range: the curve takes the meter's full scale of the first reading, 6 x 100 V
        assertEquals(600, curvs.pAnxisView.dData1YMax, 0);
        // The range label shows the maximum above the minimum, on two lines.
        assertEquals("600.0\n0.0", AppHarness.text(curvs, R.id.tv_curvs_range1));
        // Pausing the graph makes its save button visible.
        touch(curvs.findViewById(R.id.iv_curvs_touch));
        assertEquals(View.VISIBLE, curvs.findViewById(R.id.iv_data_save).getVisibility());
        h.tap(curvs, R.id.iv_data_save);
        assertEquals("Data saved", ShadowToast.getTextOfLatestToast());
        File[] files = new File(h.main.file_getRecordFolder()).listFiles();
        assertEquals(1, files.length);
        try (FileInputStream in = new FileInputStream(files[0])) {
            HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
            // The saved sheet has one data row per point the graph has cached. Its last two rows
            // are the last two readings, in order. trim ignores any padding around the value text.
            assertEquals(curvs.pAnxisView.listCache.size(), sheet.getLastRowNum());
            int last = sheet.getLastRowNum();
            assertEquals("5.678", sheet.getRow(last - 1).getCell(3).getStringCellValue().trim());
            assertEquals("1.234", sheet.getRow(last).getCell(3).getStringCellValue().trim());
        }
    }

    @Test
    public void theRangeEditorRefusesBadInputAndKeepsAGoodRange() {
        AppHarness h = new AppHarness();
        CurvsActivity curvs = openCurves(h);
        h.tap(curvs, R.id.tv_curvs_range1);
        // Each pair is refused: a maximum below the minimum, a value that is not a number, and a
        // minimum written without a leading digit.
        String[][] bad = {{"1", "5"}, {"1.2.3", "0"}, {"8", ".5"}};
        for (String[] input : bad) {
            // Resetting first means the check sees only a toast from this attempt, never one left
            // by the previous pair.
            ShadowToast.reset();
            range(h, curvs, input[0], input[1]);
            assertEquals("Input error", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, curvs.findViewById(R.id.layout_curve_set).getVisibility());
        }
        range(h, curvs, "8", "0");
        assertEquals("8.0\n0.0", AppHarness.text(curvs, R.id.tv_curvs_range1));
        assertEquals(View.GONE, curvs.findViewById(R.id.layout_curve_set).getVisibility());
        // The accepted maximum is stored in the "Axis Settings" preferences under "rang h1". The
        // -1 default makes a missing key fail the check.
        assertEquals(8f, curvs.getSharedPreferences("Axis Settings", 0).getFloat("rang h1", -1), 0);
    }

    @Test
    public void aPausedCurveResumesAfterAChangeOfUnit() {
        AppHarness h = new AppHarness();
        CurvsActivity curvs = openCurves(h);
        // Forty readings build up the curve before the unit changes.
        for (int i = 0; i < 40; i++) {
            h.send(AppHarness.DMM_1234_V);
        }
        h.send("B4 10 00 00 01 00 00 01 00 00 00 01 0C 01 88 13 00 00 BB FF");     // 500.0 nF
        View graph = curvs.findViewById(R.id.iv_curvs_touch);
        // Two touches pause and then resume the graph. After the unit change it must not stay
        // paused, and the next reading must show.
        touch(graph);
        touch(graph);
        assertEquals(false, curvs.pAnxisView.isPause);
        h.send(AppHarness.DMM_1234_V);
        assertEquals("1.234", AppHarness.text(curvs, R.id.tv_curvs_value00));
    }

    @Test
    public void theGaugeAndTheCurvesOpenWithoutTheMainScreen() {
        AppHarness h = new AppHarness();
        // With no main activity registered, both screens must still create, start and resume
        // without error.
        SuperApplication.app_getInstance().app_setMainActivity(null);
        try {
            Robolectric.buildActivity(PanelActivity.class).create().start().resume();
            Robolectric.buildActivity(CurvsActivity.class).create().start().resume();
        } finally {
            // the screens of the other tests, whose timers still run, get the main screen back
            ReflectionHelpers.setStaticField(PanelActivity.class, "mainActivity", h.main);
            ReflectionHelpers.setStaticField(CurvsActivity.class, "mainActivity", h.main);
            SuperApplication.app_getInstance().app_setMainActivity(h.main);
        }
    }

    private static CurvsActivity openCurves(AppHarness h) {
        h.connect();
        h.send("B4 10 00 00 01 00 00 01 00 00 00 01 01 01 0D 09 00 00 2B FF");     // 231.7 V, range x100
        h.turn(270);
        CurvsActivity curvs = h.follow(CurvsActivity.class);
        // nDeviceMode 2 confirms that the curve screen is in front.
        assertEquals(2, h.main.nDeviceMode);
        return curvs;
    }

    private static void range(AppHarness h, CurvsActivity curvs, String max, String min) {
        ((android.widget.EditText) curvs.findViewById(R.id.et_curve_max)).setText(max);
        ((android.widget.EditText) curvs.findViewById(R.id.et_curve_min)).setText(min);
        // Saving applies the range only when both values are accepted. Otherwise the editor stays
        // open with an error toast.
        h.tap(curvs, R.id.btn_curve_save);
    }

    /** A finger down and up on the graph, which toggles its pause. */
    static void touch(View view) {
        // Both events share one time stamp and the point (1,1), so the pair arrives as a tap with
        // no movement.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
