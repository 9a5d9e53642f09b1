package com.jalritec.imeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import com.jalritec.stubs.MeterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveReadingTest {

    @Test
    public void readingsOfTheConnectedMeterShowInTheDigitalArea() {
        AppHarness h = new AppHarness().connect();
        h.send(AppHarness.DMM_1234_V);
        assertEquals("1.234", AppHarness.text(h.main, R.id.tv_main_value00));
        assertEquals(" V ", AppHarness.text(h.main, R.id.tv_main_unit00));
        h.send(AppHarness.DMM_5678_V);
        assertEquals("5.678", AppHarness.text(h.main, R.id.tv_main_value00));
        // A new reading moves the previous one into the second row.
        assertEquals("1.234", AppHarness.text(h.main, R.id.tv_main_value01));
        // a wrong checksum changes nothing shown
        h.send(AppHarness.DMM_1234_V.replace("ED FF", "EE FF"));
        assertEquals("5.678", AppHarness.text(h.main, R.id.tv_main_value00));
    }

    @Test
    public void theDeviceListShowsTheMetersPictureForItsState() {
        AppHarness h = new AppHarness();
        // Before connecting, the row uses img_bt00. Once a multimeter reading arrives, it uses
        // that meter's icon.
        assertEquals(R.drawable.img_bt00, listPicture(h));
        h.connect();
        h.send(AppHarness.DMM_1234_V);
        assertEquals(R.drawable.ms_w5dmmd_icon, listPicture(h));
    }

    private static int listPicture(AppHarness h) {
        android.widget.ListView list = h.main.findViewById(R.id.lv_device_list);
        // Builds the first row view afresh and reads the resource id its left compound drawable
        // was created from.
        android.widget.TextView item = (android.widget.TextView) list.getAdapter().getView(0, null, list);
        return org.robolectric.Shadows.shadowOf(item.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** Power billing frames: heat 66051/70000, flow 1234/1300, supply 65.34/70.01, return 45.12/48.02, flow sensor fault in the second. */
    static final String[] PBILLING = {
        "FE 68 01 02 03 00 00 04 D2 19 86 11 A0 00 00 64 00 00 F6 16",
        "FE 68 01 11 70 00 00 05 14 1B 59 12 C2 00 00 65 04 0A BC 16",
    };

    @Test
    public void aPowerBillingReadingShowsItsValuesAndNoButton() {
        AppHarness h = new AppHarness().connect();
        h.send(PBILLING[0]);
        // Each value is checked only by its ending after the colon.
        assertEquals(true, AppHarness.text(h.main, R.id.tv_main_value00).endsWith(":66051"));
        assertEquals(true, AppHarness.text(h.main, R.id.tv_main_value01).endsWith(":65.34"));   // supply
        assertEquals(true, AppHarness.text(h.main, R.id.tv_main_value02).endsWith(":45.12"));   // return
        assertEquals(true, AppHarness.text(h.main, R.id.tv_main_lab1).endsWith(":1234"));
        // This meter shows no user button.
        assertEquals(android.view.View.GONE, h.main.findViewById(R.id.bt_main_btn01).getVisibility());
    }

    @Test
    public void aUserButtonSendsItsKeyRequest() {
        AppHarness h = new AppHarness().connect();
        h.send(AppHarness.DMM_1234_V);
        assertEquals("Select", AppHarness.text(h.main, R.id.bt_main_btn01));
        h.tap(h.main, R.id.bt_main_btn01);
        byte[] request = h.meter.requests().get(h.meter.requests().size() - 1);
        assertArrayEquals(MeterStandIn.parseHex("B5 01 00 60 12 00 00 00 00 00 00 00 00 00 00 00 00 00 00 28"), request);
    }

    @Test
    public void staleReadingsAreClearedAndDateTimeModesCycle() throws Exception {
        AppHarness h = new AppHarness().connect();
        h.send(AppHarness.DMM_1234_V);
        // Five seconds of real time pass with no new frame, after which the value shows as ----.
        h.waitFor(5000);
        assertEquals("----", AppHarness.text(h.main, R.id.tv_main_value00));
        h.tap(h.main, R.id.tv_main_date);
        // One tap on the date leaves nDateMode at 2, where the date reads as system_getCurDate()
        // gives it.
        assertEquals(2, h.main.nDateMode);
        assertEquals(h.main.system_getCurDate(), AppHarness.text(h.main, R.id.tv_main_date));
        h.tap(h.main, R.id.tv_main_time);
        // A tap on the time switches it to a 12-hour clock with seconds and AM or PM.
        assertEquals(true, AppHarness.text(h.main, R.id.tv_main_time).matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));
    }
}
