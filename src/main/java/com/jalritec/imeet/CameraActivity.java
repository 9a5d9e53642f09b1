package com.jalritec.imeet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.jalritec.Camera.CameraOverlayView;
import com.jalritec.Camera.CameraSurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The camera screen: the preview of CameraSurfaceView under the cursor of CameraOverlayView, with
 * flash, zoom and shutter buttons. Each photo goes through the overlay's composite and is saved as
 * a .png in the photo folder the Files screen lists.
 */
public class CameraActivity extends Activity implements View.OnClickListener, CameraSurfaceView.OnTakeOnePhotoListener {
    /**
     * Size codes that are passed as they are to CameraOverlayView.setScreenSize.
     */
    private static final int DEVICE_SCREEN_1280x720  = 2;
    private static final int DEVICE_SCREEN_1920x1080 = 4;
    private static final int DEVICE_SCREEN_1820x1080 = 5;
    private static final int DEVICE_SCREEN_2K        = 6;


    /**
     * Set in onCreate from the application. The main activity must exist before this screen opens.
     */
    private  static Meet_Start_MainActivity mainActivity = null;

    private CameraSurfaceView pCameraView;
    private CameraOverlayView pOverlayView;
    private Button btFlash;

    private void ui_initCamera(){
        pCameraView = (CameraSurfaceView) findViewById(R.id.sv_camera);
        pCameraView.camera_setImgSnapshot((ImageView) findViewById(R.id.iv_camera_snapshot));
        pCameraView.setOnTakeOnePhotoListener(this);

        pOverlayView = (CameraOverlayView) findViewById(R.id.ov_camera);
        pOverlayView.setScreenSize(ui_getScreenSize());
    }

    private void ui_initButton(){
        btFlash = (Button) findViewById(R.id.bt_camera_flash);
        btFlash.setOnClickListener(this);
        findViewById(R.id.bt_camera_zoomout).setOnClickListener(this);
        findViewById(R.id.bt_camera_zoomin).setOnClickListener(this);
        findViewById(R.id.bt_camera_shutter).setOnClickListener(this);
    }

    /**
     * The overlay's screen size code for this display. Screens under 1080 pixels wide take
     * 1280x720, the smallest size the overlay makes a composite for.
     */
    private int ui_getScreenSize(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width and height follow the current orientation. A 1440-wide screen gives 2K, 1080x2340
        // gives 1920x1080, 1080x1800 gives 1820x1080, and 720 gives 1280x720.
        if(dm.widthPixels >= 1440){
            return DEVICE_SCREEN_2K;
        }
        if(dm.widthPixels >= 1080){
            return (dm.heightPixels >= 1920) ? DEVICE_SCREEN_1920x1080 : DEVICE_SCREEN_1820x1080;
        }
        return DEVICE_SCREEN_1280x720;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.bt_camera_flash){
            int nMode = pCameraView.camera_switchFlashLightMode();
            String[] STR_FLASH_MODE = getResources().getStringArray(R.array.flash_mode);
            // A mode past the end of the flash_mode array shows flash_none.
            btFlash.setText((nMode < STR_FLASH_MODE.length) ? STR_FLASH_MODE[nMode] : getString(R.string.flash_none));
        } else if(id == R.id.bt_camera_zoomout){
            pCameraView.camera_zoomDecrease();
        } else if(id == R.id.bt_camera_zoomin){
            pCameraView.camera_zoomIncrease();
        } else if(id == R.id.bt_camera_shutter){
            pCameraView.camera_takePicture();
        }
    }

    /**
     * The photo goes under the overlay and the overlay's composite is saved as a .png named from
     * the date and time (with milliseconds, so two photos in one second give two files). A photo
     * that did not decode (null) saves nothing. The capture stopped the preview; it runs again for
     * the next photo.
     */
    @Override
    public void OnTakeOnePhoto(Bitmap bitmap) {
        if(bitmap == null){
            mainActivity.ui_showText(getString(R.string.photo_failed));
        } else {
            pOverlayView.setBackgroundBmp(bitmap);
            String strFileName = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date()) + ".png";
            try {
                FileOutputStream out = new FileOutputStream(mainActivity.file_getPhotoFolder() + "/" + strFileName);
                // The overlay's composite is saved, not the raw photo. PNG is lossless, so the
                // quality of 100 has no effect.
                pOverlayView.getBackgroundBmp().compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                mainActivity.ui_showText(getString(R.string.photo_saved, strFileName));
            } catch (IOException e) {
                mainActivity.ui_showText(getString(R.string.photo_not_saved, e.getMessage()));
            }
        }
        pCameraView.mCamera.startPreview();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉页面标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //手机保持常亮状态
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // setContentView comes after requestWindowFeature, which throws once the content is set.
        setContentView(R.layout.layout_cameraview);

        mainActivity=(Meet_Start_MainActivity)SuperApplication.app_getInstance().activity_main;

        ui_initCamera();

        ui_initButton();
    }

    /**
     * The camera is released as soon as the screen is out of sight; the surface view opens it
     * again when its surface is created.
     */
    @Override
    protected void onStop() {
        super.onStop();
        pCameraView.camera_releaseCamera();
    }
}
