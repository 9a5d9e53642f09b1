package com.jalritec.imeet;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import com.jalritec.stubs.MeterStandIn;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Starts the app as a user would, with the stand-in meter in reach, and drives it. */
public class AppHarness {
    /** iDMMD multimeter readings (20-byte layout): 1.234 V DC and 5.678 V DC. */
    public static final String DMM_1234_V = "B4 10 00 00 01 00 00 01 00 00 00 01 01 03 D2 04 00 00 ED FF";
    /**
     * Value little-endian in bytes 14 and 15 with 3 decimals: 0x162E is 5678, so 5.678; byte 18 is
     * the sum of bytes 1..17, here 0x5B.
     */
    public static final String DMM_5678_V = "B4 10 00 00 01 00 00 01 00 00 00 01 01 03 2E 16 00 00 5B FF";

    public final Application app = RuntimeEnvironment.getApplication();
    public final MeterStandIn meter;
    public final Meet_Start_MainActivity main;
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    public AppHarness() {
        this(null);
    }

    /** standIn: a stand-in meter to use, or null for the plain one. */
    public AppHarness(MeterStandIn standIn) {
        // Permissions, Bluetooth and the accelerometer are in place before the activity is built,
        // so its setup already finds them.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
        meter = standIn != null ? standIn : new MeterStandIn();
        main = Robolectric.buildActivity(Meet_Start_MainActivity.class).setup().get();
        idle();
    }

    /** Taps the first meter of the list, which connects and selects it. */
    public AppHarness connect() {
        ListView list = main.findViewById(R.id.lv_device_list);
        list.performItemClick(null, 0, 0);
        idle();
        return this;
    }

    public void send(String hex) {
        meter.sendHex(hex);
        idle();
    }

    public void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Feeds the accelerometer five samples of the phone upright (0) or on its side (90, 270). */
    public void turn(int degrees) {
        float[] values = degrees == 0 ? new float[] {0f, 9.8f, 0f}
                : new float[] {degrees == 90 ? -9.8f : 9.8f, 0f, 0f};
        for (int i = 0; i < 5; i++) {
            // Each event gets its own copy of the values, so no listener sees an array another one
            // has changed.
            shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values.clone())
                            .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
            idle();
        }
    }

    /** Builds and starts the activity the app asked for last, or returns null if it asked for none. */
    public <T extends Activity> T follow(Class<T> cls) {
        // getNextStartedActivity takes the intent off the queue, so a second call for the same
        // start returns null.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    /** Lets real time pass as well, since the app's java.util.Timer threads run on the wall clock. */
    public void waitFor(long ms) throws InterruptedException {
        // Time passes in steps of 100 ms, rounded up: waitFor(250) waits 300 ms.
        for (long done = 0; done < ms; done += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Throws if the id is absent or the view is not a TextView.
        return ((android.widget.TextView) view).getText().toString();
    }
}
