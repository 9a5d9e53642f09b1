/*
 * Follows a recording from the main screen's record button to the spreadsheet files it writes, and
 * checks the file screen that lists and deletes those files. Each recording test toggles the
 * record button on, feeds hex frames through AppHarness and toggles it off. It then opens the
 * written workbook with Apache POI and compares cells as strings. Data rows start at row 1, so
 * getLastRowNum equals the number of readings written. The file-screen tests create files directly
 * in the record and photo folders before opening FileActivity, so the lists show what is on disk
 * at that moment.
 */
package com.jalritec.imeet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordFilesTest {
    /** MS-WKTHD1 thermo-hygrometer (18-byte iThermo frames): 25.0/30.0/26.0 °C, the second with the high alarm bit. */
    static final String[] THERMO = {
        "B4 0B 00 20 03 00 00 00 02 58 00 FA 00 00 00 00 36 FF",
        "B4 0B 00 20 03 00 40 00 02 62 01 2C 00 00 00 00 B3 FF",
        "B4 0B 00 20 03 00 00 00 02 6C 01 04 00 00 00 00 55 FF",
    };

    @Test
    public void recordingWritesARowPerReadingAndTagsTheHighAlarm() throws Exception {
        AppHarness h = new AppHarness().connect();
        h.tap(h.main, R.id.bt_main_record);
        // While recording, the record button's label reads "Stop". Tapping it again ends the
        // recording.
        assertEquals("Stop", AppHarness.text(h.main, R.id.bt_main_record));
        for (String frame : THERMO) {
            h.send(frame);
        }
        h.tap(h.main, R.id.bt_main_record);
        h.send(THERMO[0]);                                  // after the switch is off: no row

        // Exactly one file must exist. strLoggerDataFilePath holds the plain .xls name, while the
        // file on disk for these thermo-hygrometer readings carries _AH before the extension.
        File[] files = new File(h.main.file_getRecordFolder()).listFiles();
        assertEquals(1, files.length);
        assertEquals(new File(h.main.strLoggerDataFilePath.replace(".xls", "_AH.xls")), files[0]);
        try (FileInputStream in = new FileInputStream(files[0])) {
            HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
            assertEquals(3, sheet.getLastRowNum());
            // Each expected row is No., the two data cells and the alarm status. Only the second
            // frame carries the high alarm bit, so only its row reads "1".
            String[][] want = {{"00000", "25.0", "60.0", "0"}, {"00001", "30.0", "61.0", "1"}, {"00002", "26.0", "62.0", "0"}};
            for (int r = 1; r <= 3; r++) {
                String[] got = new String[4];
                int[] cols = {0, 3, 5, 11};                 // No., Data00, Data01, Alarm Status
                for (int c = 0; c < 4; c++) {
                    got[c] = sheet.getRow(r).getCell(cols[c]).getStringCellValue();
                }
                assertArrayEquals(want[r - 1], got);
                // Columns 4, 10 and 1 hold the unit, the model and the date. They are the same on
                // every row, and the date must equal the app's current date.
                assertEquals("°C", sheet.getRow(r).getCell(4).getStringCellValue());
                assertEquals("MS-WKTHD1", sheet.getRow(r).getCell(10).getStringCellValue());
                assertEquals(h.main.system_getCurDate(), sheet.getRow(r).getCell(1).getStringCellValue());
            }
        }
    }

    @Test
    public void powerBillingReadingsAreRecorded() throws Exception {
        AppHarness h = new AppHarness().connect();
        h.tap(h.main, R.id.bt_main_record);
        for (String frame : LiveReadingTest.PBILLING) {
            h.send(frame);
        }
        h.tap(h.main, R.id.bt_main_record);
        // These readings give no _AH suffix, so the file sits exactly at the logger path. A last
        // row number of 2 means two data rows.
        try (FileInputStream in = new FileInputStream(h.main.strLoggerDataFilePath)) {
            HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
            assertEquals(2, sheet.getLastRowNum());
            // Checks the Data00 cell (column 3) of the second row by its ending.
            assertEquals(true, sheet.getRow(2).getCell(3).getStringCellValue().endsWith(":1300"));
        }
    }

    @Test
    public void aCurveSaveDuringARecordingLeavesTheRecordingWhole() throws Exception {
        AppHarness h = new AppHarness().connect();
        h.tap(h.main, R.id.bt_main_record);
        h.send(THERMO[0]);
        h.send(THERMO[2]);
        // The recording's path is captured before the curve screen opens, because saving the curve
        // replaces strLoggerDataFilePath, which is read again below.
        String recording = h.main.strLoggerDataFilePath;
        h.turn(270);
        com.jalritec.CurvsActivity.CurvsActivity curvs = h.follow(com.jalritec.CurvsActivity.CurvsActivity.class);
        // The touch pauses the curve, which brings up its save button.
        ScreensTest.touch(curvs.findViewById(R.id.iv_curvs_touch));
        h.tap(curvs, R.id.iv_data_save);
        String curve = h.main.strLoggerDataFilePath;
        // The saved curve holds one row per cached point. The count is therefore taken right after
        // the save, before the resumed curve adds more points.
        int points = curvs.pAnxisView.listCache.size();
        ScreensTest.touch(curvs.findViewById(R.id.iv_curvs_touch));     // the curve runs again
        h.send(THERMO[0]);
        h.send(THERMO[2]);
        h.tap(h.main, R.id.bt_main_record);
        assertEquals(5, rows(recording));       // two, the one the curve screen shows as it opens, two more
        assertEquals(points, rows(curve));
    }

    /**
     * Returns the first sheet's last row number, which counts the data rows because row 0 holds
     * none.
     */
    private static int rows(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return new HSSFWorkbook(in).getSheetAt(0).getLastRowNum();
        }
    }

    @Test
    public void filesScreenListsTheFoldersAndDeletesTheSelected() throws Exception {
        // No connect: the file screen does not need a meter.
        AppHarness h = new AppHarness();
        // empty folders: empty lists, and select and delete do nothing
        h.tap(h.main, R.id.bt_main_files);
        FileActivity empty = h.follow(FileActivity.class);
        assertEquals(0, ((AdapterView<?>) empty.findViewById(R.id.lv_file_excel)).getCount());
        // Select, delete and select again must run without error on empty lists and delete
        // nothing.
        h.tap(empty, R.id.bt_file_select);
        h.tap(empty, R.id.bt_file_delete);
        h.tap(empty, R.id.bt_file_select);

        File older = new File(h.main.file_getRecordFolder(), "20240101_080000.xls");
        File newer = new File(h.main.file_getRecordFolder(), "20240102_080000_AH.xls");
        File photo = new File(h.main.file_getPhotoFolder(), "20240103_080000.png");
        older.createNewFile();
        newer.createNewFile();
        // Pushing the first file's modification time back makes the other file the first row of
        // the list.
        older.setLastModified(1000000000000L);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        h.tap(h.main, R.id.bt_main_files);
        FileActivity files = h.follow(FileActivity.class);
        AdapterView<?> excel = files.findViewById(R.id.lv_file_excel);
        AdapterView<?> images = files.findViewById(R.id.gv_file_image);
        assertEquals(2, excel.getCount());
        assertEquals(1, images.getCount());
        android.view.View row = excel.getAdapter().getView(0, null, excel);
        // The title drops both _AH and .xls, while the _AH suffix picks the icon_excel_ah
        // drawable.
        assertEquals("20240102_080000", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.icon_excel_ah,
                shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());

        // a tap outside the select mode selects nothing
        excel.performItemClick(null, 1, 0);
        // In select mode, one tap in each list marks row 0 (the _AH file) and the photo. Delete
        // then removes just those two, and the list counts drop to 1 and 0.
        h.tap(files, R.id.bt_file_select);
        excel.performItemClick(null, 0, 0);
        images.performItemClick(null, 0, 0);
        h.tap(files, R.id.bt_file_delete);
        assertFalse(newer.exists());
        assertFalse(photo.exists());
        assertEquals(true, older.exists());
        assertEquals(1, excel.getCount());
        assertEquals(0, images.getCount());
    }

    @Test
    public void filesOfOtherKindsAreListedUnderTheirWholeNames() throws Exception {
        AppHarness h = new AppHarness();
        new File(h.main.file_getRecordFolder(), "notes.txt").createNewFile();
        try (FileOutputStream out = new FileOutputStream(new File(h.main.file_getPhotoFolder(), "photo.jpg"))) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        h.tap(h.main, R.id.bt_main_files);
        FileActivity files = h.follow(FileActivity.class);
        AdapterView<?> excel = files.findViewById(R.id.lv_file_excel);
        AdapterView<?> images = files.findViewById(R.id.gv_file_image);
        android.view.View row = excel.getAdapter().getView(0, null, excel);
        // A .txt name keeps its extension in the title, unlike the .xls names above. The .jpg
        // photo likewise shows its whole name under the grid item.
        assertEquals("notes.txt", ((TextView) row.findViewById(R.id.title)).getText().toString());
        android.view.View item = images.getAdapter().getView(0, null, images);
        assertEquals("photo.jpg", ((TextView) item.findViewById(R.id.ItemText)).getText().toString());
    }
}
