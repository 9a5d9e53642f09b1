/*
 * Stand-in for the phone's back camera and display, not part of the app.
 *
 * CameraStandIn shadows android.hardware.Camera on top of Robolectric's ShadowCamera, whose
 * takePicture hands the picture callbacks an empty array. Here the JPEG callback gets a real JPEG
 * of the picture size the app set: a scene (blue sky over green ground) drawn and compressed at
 * run time, so the run needs @GraphicsMode(NATIVE). It arrives on the main looper, as a camera's
 * events do. The parameters add what a phone's back camera reports besides Robolectric's
 * defaults: focus modes, flash modes and zoom. Told to fail (isBroken, or -Dcamera.broken=true
 * for a run) it hands bytes that do not decode.
 *
 * Robolectric's SurfaceView never creates its surface, so Screen, a shadow of SurfaceView, tells
 * the holder's callbacks the surface is created when the view is attached to its window, as the
 * phone's display does.
 *
 * Used with @Config(shadows = {CameraStandIn.class, CameraStandIn.Screen.class}).
 */
package com.jalritec.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {
    static final String PHONE_PARAMETERS = "focus-mode-values=auto,continuous-picture;focus-mode=auto"
            + ";flash-mode-values=auto,on,off;flash-mode=off;zoom-supported=true;max-zoom=4;zoom=0";

    @RealObject private Camera camera;

    /** Hands data that does not decode instead of the photo. */
    public boolean isBroken = Boolean.getBoolean("camera.broken");

    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        if (parameters.get("max-zoom") == null) {
            parameters.unflatten(parameters.flatten() + ";" + PHONE_PARAMETERS);
        }
        return parameters;
    }

    /**
     * This stub ignores the shutter and raw callbacks and hands data only to the JPEG callback;
     * Android's Camera calls a given shutter callback as the picture is taken.
     */
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            final Camera.PictureCallback jpeg) {
        Camera.Size size = getParameters().getPictureSize();
        Bitmap scene = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scene);
        canvas.drawColor(0xFF3080C0);
        Paint ground = new Paint();
        ground.setColor(0xFF40A040);
        canvas.drawRect(0, size.height * 2 / 3f, size.width, size.height, ground);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scene.compress(Bitmap.CompressFormat.JPEG, 90, out);
        final byte[] data = isBroken ? new byte[64] : out.toByteArray();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                jpeg.onPictureTaken(data, camera);
            }
        });
    }

    @Implements(SurfaceView.class)
    public static class Screen extends ShadowSurfaceView {
        @Implementation
        protected void onAttachedToWindow() {
            for (SurfaceHolder.Callback callback : getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(getFakeSurfaceHolder());
            }
        }
    }
}
