package com.jalritec.imeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.jalritec.Camera.CameraOverlayView;
import com.jalritec.Camera.CameraSurfaceView;
import com.jalritec.stubs.CameraStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {CameraStandIn.class, CameraStandIn.Screen.class})
public class CameraTest {
    // JUnit makes a new test instance for each test method, so each test gets its own harness and
    // a freshly started app.
    private final AppHarness h = new AppHarness();
    private ActivityController<CameraActivity> screen;
    private Camera camera;

    private CameraActivity open() {
        h.tap(h.main, R.id.bt_main_camera);
        // getNextStartedActivity yields the intent the camera button sent. setup runs the activity
        // through create, start and resume.
        screen = Robolectric.buildActivity(CameraActivity.class, shadowOf(h.app).getNextStartedActivity()).setup();
        h.idle();
        camera = ((CameraSurfaceView) screen.get().findViewById(R.id.sv_camera)).mCamera;
        return screen.get();
    }

    private File[] photos() {
        return new File(h.main.file_getPhotoFolder()).listFiles();
    }

    @Test
    public void eachPhotoIsSavedAsAPngOfTheOverlayAndTheCameraIsReleasedWithTheScreen() throws Exception {
        CameraActivity cam = open();
        CameraOverlayView overlay = cam.findViewById(R.id.ov_camera);
        h.tap(cam, R.id.bt_camera_shutter);
        assertEquals(1, photos().length);
        File file = photos()[0];
        assertEquals("Photo saved: " + file.getName(), ShadowToast.getTextOfLatestToast());
        byte[] data = Files.readAllBytes(file.toPath());   // (decodeFile needs java.io opened to Robolectric)
        Bitmap png = BitmapFactory.decodeByteArray(data, 0, data.length);
        // The saved image takes the overlay view's width and height.
        assertEquals(overlay.view_w + "x" + overlay.view_h, png.getWidth() + "x" + png.getHeight());
        // the stand-in's scene turned upright: its ground (green) on the left, its sky (blue) on the right
        assertEquals(0xFF40A040, png.getPixel(10, png.getHeight() / 2), 0x080808);
        assertEquals(0xFF3080C0, png.getPixel(png.getWidth() - 10, png.getHeight() / 2), 0x080808);
        // The preview is running again after a shot, and the second tap below relies on that.
        assertTrue(shadowOf(camera).isPreviewing());
        h.tap(cam, R.id.bt_camera_shutter);
        assertEquals(2, photos().length);
        screen.pause().stop().destroy();
        // Pausing, stopping and destroying the screen must release the camera.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void aPhotoThatDoesNotDecodeIsReportedAndSavesNothing() {
        CameraActivity cam = open();
        ((CameraStandIn) Shadow.extract(camera)).isBroken = true;
        h.tap(cam, R.id.bt_camera_shutter);
        assertEquals("Photo failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, photos().length);
        // the camera takes the next photo
        ((CameraStandIn) Shadow.extract(camera)).isBroken = false;
        h.tap(cam, R.id.bt_camera_shutter);
        assertEquals(1, photos().length);
    }

    @Test
    public void theButtonsSwitchTheFlashAndZoomTheCamera() {
        CameraActivity cam = open();
        h.tap(cam, R.id.bt_camera_flash);
        assertEquals("Auto", AppHarness.text(cam, R.id.bt_camera_flash));
        // One tap from the initial flash setting gives Auto, and the button label and the camera
        // parameter change together.
        assertEquals("auto", camera.getParameters().getFlashMode());
        h.tap(cam, R.id.bt_camera_zoomin);
        h.tap(cam, R.id.bt_camera_zoomin);
        h.tap(cam, R.id.bt_camera_zoomout);
        // Two steps in and one out leave zoom level 1, so each tap moves one step.
        assertEquals(1, camera.getParameters().getZoom());
    }
}
