package com.jalritec.imeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalritec.FileAdapter.LoggerFileInfo;
import com.jalritec.PanelActivity.PanelActivity;
import com.jalritec.UserDefine.DiskProgressBar;
import com.jalritec.stubs.MeterLogger;
import com.jalritec.wheel.WheelView;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    private AppHarness h;
    private LoggerActivity logger;

    /** The logger screen of the connected meter, whose logger holds two files of three records. */
    private void openLogger() {
        h = new AppHarness().connect();
        MeterLogger.twoFiles(h.meter);
        h.send(AppHarness.DMM_1234_V);
        h.tap(h.main, R.id.bt_main_logger);
        logger = h.follow(LoggerActivity.class);
    }

    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void touch(View view, int action, float y) {
        // Every event uses down time 0 and x 10; only the action and y vary.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
        h.idle();
    }

    @Test
    public void theMetersFilesAreListedAndExitClosesTheLogger() {
        openLogger();
        ListView files = logger.findViewById(R.id.lv_logger_files);
        assertEquals(2, files.getCount());
        assertEquals("1", row(files, 0, R.id.tv_file_num));
        assertEquals("2", row(files, 1, R.id.tv_file_num));
        assertEquals("2024/05/18 14:30:00", row(files, 1, R.id.tv_file_date_start));
        // File 2 holds records 4 to 6, so record numbers run on across files.
        assertEquals("4", row(files, 1, R.id.tv_file_number_start));
        assertEquals("2024/05/18 14:30:10", row(files, 1, R.id.tv_file_date_end));
        assertEquals("6", row(files, 1, R.id.tv_file_number_end));
        assertEquals("1", ((LoggerFileInfo) files.getItemAtPosition(1)).strFileMode);
        // The protocol's isOpenLogger flag stays set while the screen is open and is cleared by
        // Exit.
        assertTrue(h.main.pDeviceDetailObj.pMeetProtocol.isOpenLogger);

        h.tap(logger, R.id.bt_logger_exit);
        assertFalse(h.main.pDeviceDetailObj.pMeetProtocol.isOpenLogger);
        assertTrue(logger.isFinishing());
    }

    @Test
    public void aTappedFilesRecordsAreListedWithProgressAndSavedToXls() throws Exception {
        openLogger();
        ListView files = logger.findViewById(R.id.lv_logger_files);
        ListView data = logger.findViewById(R.id.lv_logger_data);
        files.performItemClick(null, 1, 1);
        h.idle();
        // Tapping position 1 loads the second file's three records.
        assertEquals(3, data.getCount());
        String[][] shown = new String[3][];
        for (int i = 0; i < 3; i++) {
            shown[i] = new String[] {row(data, i, R.id.tv_record_date), row(data, i, R.id.tv_record_time),
                    row(data, i, R.id.tv_record_value), row(data, i, R.id.tv_record_unit)};
        }
        assertEquals("2024/05/18,14:30:00,5.678, V ", String.join(",", shown[0]));
        assertEquals("2024/05/18,14:30:10,5.712, V ", String.join(",", shown[2]));
        DiskProgressBar bar = (DiskProgressBar) ((ViewGroup) logger.findViewById(R.id.layout_logger_progress)).getChildAt(0);
        // The bar stands at 1 once all three records are in.
        assertEquals(1f, bar.fValue, 0f);

        h.tap(logger, R.id.bt_logger_save);
        File[] saved = new File(h.main.file_getRecordFolder()).listFiles();
        assertEquals(1, saved.length);
        // The saved file's name starts with the number of the file it came from.
        assertTrue(saved[0].getName().startsWith("File2_"));
        HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(saved[0])).getSheetAt(0);
        // getLastRowNum is zero-based, so 3 means row 0 comes before the three records in rows 1
        // to 3.
        assertEquals(3, sheet.getLastRowNum());
        for (int i = 0; i < 3; i++) {
            HSSFRow xls = sheet.getRow(i + 1);
            for (int c = 0; c < 4; c++) {
                // Column 0 is left out; columns 1 to 4 hold the date, time, value and unit as
                // shown on screen.
                assertEquals(shown[i][c], xls.getCell(c + 1).getStringCellValue());
            }
        }

        // the decoder numbers records upward from the last one it saw: a file before it starts anew
        files.performItemClick(null, 0, 0);
        h.idle();
        assertEquals("0000", row(data, 0, R.id.tv_list_num));
        assertEquals("1.234", row(data, 0, R.id.tv_record_value));
    }

    @Test
    public void aSamplingPickedOnTheWheelIsSetAndStartShowsTheRedDot() {
        openLogger();
        assertTrue(AppHarness.text(logger, R.id.tv_logger_task).contains("sampling 5 s, limit 10"));
        WheelView wheel = logger.findViewById(R.id.wheel_logger_sampling);
        // The wheel is measured three rows high, so a third of its height is one row.
        float rowHeight = wheel.getHeight() / 3f;
        touch(wheel, MotionEvent.ACTION_DOWN, 200);
        // Set is disabled while the wheel is being dragged and enabled again after the finger
        // lifts.
        assertFalse(logger.findViewById(R.id.bt_logger_set).isEnabled());
        // Dragging up turns the wheel toward later items. The first 1.6-row move rounds to 2 items
        // and leaves 0.4 row. The second adds -1.6 for -1.2, turning one more item with -0.2 left,
        // so 3.2 rows give three items.
        touch(wheel, MotionEvent.ACTION_MOVE, 200 - rowHeight * 1.6f);
        touch(wheel, MotionEvent.ACTION_MOVE, 200 - rowHeight * 3.2f);
        touch(wheel, MotionEvent.ACTION_UP, 200 - rowHeight * 3.2f);
        assertEquals(7, wheel.getCurrentItem());
        assertTrue(logger.findViewById(R.id.bt_logger_set).isEnabled());

        h.tap(logger, R.id.bt_logger_set);
        // Wheel item 7 sets a sampling of 8 s on the meter.
        assertEquals(8, h.meter.logger.taskSampling);
        assertTrue(AppHarness.text(logger, R.id.tv_logger_task).contains("sampling 8 s, limit 10"));

        h.tap(logger, R.id.bt_logger_start);
        assertTrue(AppHarness.text(logger, R.id.tv_logger_task).endsWith("running"));
        assertTrue(h.main.isDeviceDetailRec);
        PanelActivity panel = Robolectric.buildActivity(PanelActivity.class).setup().get();
        // A panel started after this shows the red recording dot.
        assertEquals(View.VISIBLE, panel.ivPanelRedDot.getVisibility());
    }
}
