/*
 * Checks the settings screen's two parts. The first is the app's own alarm levels and hold switch,
 * saved with the save button and read back by a freshly built main activity. The second is the
 * alarm levels kept in the meter, read with a get request and written with a set request. Other
 * tests set the main activity's fields directly, to check how readings measured against the levels
 * switch the alarm text and the vibrator, and how the hold button masks the value. openSettings
 * taps the main screen's setting button and follows the SettingActivity it starts. type fills an
 * EditText, and toast reads the latest toast.
 */
package com.jalritec.imeet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import com.jalritec.PanelActivity.PanelActivity;
import com.jalritec.stubs.MeterStandIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** iDMMD 0.500 V DC (20-byte layout, byte 18 = low byte of the sum of bytes 1..17). */
    private static final String DMM_0500_V = "B4 10 00 00 01 00 00 01 00 00 00 01 01 03 F4 01 00 00 0C FF";
    /** Thermo MS-WKTD1 at 25.0 °C: its decoder lets channel 0 be set, -40..100 °C. */
    private static final String THERMO_25_C = "B4 0B 00 13 02 00 00 00 00 00 00 FA 00 00 00 00 CE FF";

    private static SettingActivity openSettings(AppHarness h) {
        h.tap(h.main, R.id.bt_main_setting);
        return h.follow(SettingActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void levelsAreKeptAndUsedByTheGauge() {
        AppHarness h = new AppHarness().connect();
        SettingActivity s = openSettings(h);
        // Levels 1, 2 and 3 and the hold toggle are entered, then saved together by one tap.
        type(s, R.id.et_setting_alarm0, "1");
        type(s, R.id.et_setting_alarm1, "2");
        type(s, R.id.et_setting_alarm2, "3");
        h.tap(s, R.id.tb_setting_hold);
        h.tap(s, R.id.bt_setting_save);
        // the gauge's levels are the settings: 1.234 V inside 1..3 switches the alarm off there
        h.send(AppHarness.DMM_1234_V);
        h.main.system_enableAlarmMode(0);
        Robolectric.buildActivity(PanelActivity.class).setup();
        assertEquals(View.GONE, h.main.findViewById(R.id.tv_main_alarm).getVisibility());

        // A main activity built from scratch must load the saved levels and hold mode, so the
        // values were stored and not just kept in memory.
        Meet_Start_MainActivity restarted = Robolectric.buildActivity(Meet_Start_MainActivity.class).setup().get();
        assertEquals(1.0, restarted.dSettingAlarm0, 0);
        assertEquals(2.0, restarted.dSettingAlarm1, 0);
        assertEquals(3.0, restarted.dSettingAlarm2, 0);
        assertEquals(1, restarted.nHoldMode);
    }

    @Test
    public void readingsPastTheLevelsSwitchTheAlarmOnAndInsideOff() {
        AppHarness h = new AppHarness().connect();
        // The levels are set straight on the activity. The 0.500 V, 1.234 V and 5.678 V readings
        // then fall below, inside and above 1..3.
        h.main.dSettingAlarm0 = 1;
        h.main.dSettingAlarm1 = 2;
        h.main.dSettingAlarm2 = 3;
        View alarm = h.main.findViewById(R.id.tv_main_alarm);
        // The shadow vibrator reports whether vibration is currently on.
        ShadowVibrator vibrator = shadowOf(h.main.getSystemService(Vibrator.class));
        h.send(DMM_0500_V);
        assertEquals(View.VISIBLE, alarm.getVisibility());
        assertTrue(vibrator.isVibrating());
        h.send(AppHarness.DMM_1234_V);
        assertEquals(View.GONE, alarm.getVisibility());
        assertFalse(vibrator.isVibrating());
        h.send(AppHarness.DMM_5678_V);
        assertEquals(View.VISIBLE, alarm.getVisibility());
        assertTrue(vibrator.isVibrating());
    }

    @Test
    public void holdButtonShowsDashesAndItsTimerEnds() throws Exception {
        AppHarness h = new AppHarness().connect();
        // Hold mode is set directly, without going through the settings screen.
        h.main.nHoldMode = 1;
        h.send(AppHarness.DMM_1234_V);
        // In hold mode 1, the button shows dashes in place of the value and starts a timer.
        h.tap(h.main, R.id.bt_main_btn05);
        assertEquals("----", AppHarness.text(h.main, R.id.tv_main_value00));
        assertTrue(h.main.isHoldTimerStart);
        assertTrue(h.meter.requests().isEmpty());       // no Hold key goes to the meter
        // After the wait the timer flag is clear, and a second press must start the timer and mask
        // the value again.
        h.waitFor(2500);
        assertFalse(h.main.isHoldTimerStart);
        h.send(AppHarness.DMM_1234_V);
        h.tap(h.main, R.id.bt_main_btn05);
        assertEquals("----", AppHarness.text(h.main, R.id.tv_main_value00));
        assertTrue(h.main.isHoldTimerStart);
    }

    @Test
    public void meterAlarmSettingsAreReadAndWritten() {
        AppHarness h = new AppHarness().connect();
        h.send(THERMO_25_C);
        SettingActivity s = openSettings(h);
        // Get sends a request to the meter and fills the screen from the answer: the mode and the
        // current high level.
        h.tap(s, R.id.bt_setting_meter_get);
        assertEquals("TP-Alarm", AppHarness.text(s, R.id.tv_setting_meter_mode));
        assertEquals("30.0", AppHarness.text(s, R.id.et_setting_meter_high));
        // Both toggles are tapped before the levels are typed. The set request built from them and
        // from -10.5 and 35.5 is compared byte for byte.
        h.tap(s, R.id.tb_setting_meter_low);
        h.tap(s, R.id.tb_setting_meter_high);
        type(s, R.id.et_setting_meter_low, "-10.5");
        type(s, R.id.et_setting_meter_high, "35.5");
        h.tap(s, R.id.bt_setting_meter_set);
        List<byte[]> requests = h.meter.requests();
        assertArrayEquals(MeterStandIn.parseHex("B5 13 02 41 00 03 FF 97 01 01 63 01 00 00 00 00 00 00 00 0A"),
                requests.get(requests.size() - 1));
        assertEquals(s.getString(R.string.alarm_set), toast());
        // Clearing the high field before the next get proves the values shown come back from the
        // meter, not from the field.
        type(s, R.id.et_setting_meter_high, "");
        h.tap(s, R.id.bt_setting_meter_get);
        assertEquals("-10.5", AppHarness.text(s, R.id.et_setting_meter_low));
        assertEquals("35.5", AppHarness.text(s, R.id.et_setting_meter_high));
    }

    @Test
    public void badInputShowsErrorAndChangesOrSendsNothing() {
        AppHarness h = new AppHarness().connect();
        h.send(THERMO_25_C);
        SettingActivity s = openSettings(h);
        String error = s.getString(R.string.errorinput);
        // "abc" is not a number, so the whole save is refused. Neither the level nor the hold
        // toggle tapped alongside it changes, and alarm1 keeps its earlier value of 50.0.
        type(s, R.id.et_setting_alarm1, "abc");
        h.tap(s, R.id.tb_setting_hold);
        h.tap(s, R.id.bt_setting_save);
        assertEquals(error, toast());
        assertEquals(50.0, h.main.dSettingAlarm1, 0);
        assertEquals(0, h.main.nHoldMode);

        h.tap(s, R.id.bt_setting_meter_get);
        // 100.1 is past this thermometer's 100 °C limit, so set is refused. The single request the
        // meter holds is the get.
        type(s, R.id.et_setting_meter_high, "100.1");
        h.tap(s, R.id.bt_setting_meter_set);
        assertEquals(error, toast());
        assertEquals(1, h.meter.requests().size());     // only the get request
    }
}
