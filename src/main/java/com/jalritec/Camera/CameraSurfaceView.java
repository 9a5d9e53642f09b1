/*
 * Shows a live camera preview on a SurfaceView and either takes still JPEG photos or records MP4
 * video from it. The surface callbacks open camera 0 in photo mode when the surface appears and
 * release it when the surface goes away. The photo and video setup methods only open a camera when
 * mCamera is null, so every mode or camera switch releases the current camera first. mParameters
 * is shared state: it is read once per open, adjusted by the focus, flash, size and zoom methods,
 * and pushed back with setParameters. A still capture flows from takePicture into PictureCallback,
 * which rotates the image and hands it to the OnTakeOnePhotoListener.
 */
package com.jalritec.Camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.jalritec.imeet.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	private static final String TAG_CAMERA = "Camera SurfaceView";


	/**
	 * Screen-size codes passed to setScreenSize; camera_initSnapMode switches on them, and every
	 * case requests 640x480 preview and picture sizes.
	 */
	private static final int DEVICE_SCREEN_800x480 = 0;
	private static final int DEVICE_SCREEN_1024x600 = 1;
	private static final int DEVICE_SCREEN_1280x720 = 2;
	private static final int DEVICE_SCREEN_1280x800 = 3;
	private static final int DEVICE_SCREEN_1920x1080 = 4;

	public Camera mCamera;
	private Camera.Parameters mParameters;
	private Camera.Size mPreviewSize, mPictureSize;
	private String strFocusMode;
	private int nMaxZoom, nCurZoom;
	/**
	 * Holds one of the FLASHLIGHT_* codes; FLASHLIGHT_NONE (255) marks a camera whose flash cannot
	 * be switched, and camera_switchFlashLightMode leaves that value unchanged.
	 */
	public int nFlashLightMode;
	private static final int FLASHLIGHT_AUTO = 0;
	private static final int FLASHLIGHT_ON = 1;
	private static final int FLASHLIGHT_OFF = 2;
	private static final int FLASHLIGHT_NONE = 255;
	private int nNumberOfCameras, nSelectedCameraIndex;
	/**
	 * Set while a still capture is pending, so further camera_takePicture calls are ignored until
	 * the picture or autofocus callback clears it.
	 */
	private boolean isTakePicture;
	private int nScreenSize;

	private boolean isMoiveMode;
	private boolean isRecording;
	private MediaRecorder mMediaRecorder;

	private String strCaptureFileDir;
	private Handler mHandler;
	public SurfaceHolder mSurfaceHolder;
	private ImageView img_snapshot;
	private AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback();
	private PictureCallback mJpegCallback = new PictureCallback();
	private OnTakeOnePhotoListener mListener = null;

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// file_initFileSystem, called at the end of the constructor, replaces this path with an
		// iLDM folder on external storage.
		strCaptureFileDir = "/storage/extSdCard/DICM/Camera";

		nScreenSize = DEVICE_SCREEN_800x480;

		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mMediaRecorder = new MediaRecorder();

		this.file_initFileSystem();
	}

	/**
	 * Nulling mCamera here lets the next surfaceCreated open the camera again, because the init
	 * methods only open one when mCamera is null.
	 */
	public void surfaceDestroyed(SurfaceHolder sh) {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Each time the surface appears, photo mode restarts on camera index 0, whichever camera was
	 * selected before.
	 */
	public void surfaceCreated(SurfaceHolder sh) {
		nNumberOfCameras = Camera.getNumberOfCameras();
		nSelectedCameraIndex = 0;
		camera_initSnapMode();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		this.drawMeasurePoint(canvas);

		return;
	}

	/**
	 * Draws the cursor drawable centred on the point (100, 100); for a 40-pixel-wide bitmap, x is
	 * 100 - 20 = 80. The resource is decoded again on every draw.
	 */
	private void drawMeasurePoint(Canvas canvas) {
		Bitmap mAssetBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.cursor);
		mAssetBitmap = Bitmap.createBitmap(mAssetBitmap, 0, 0,
				mAssetBitmap.getWidth(), mAssetBitmap.getHeight(), null, true);

		int x = 100 - mAssetBitmap.getWidth() / 2;
		int y = 100 - mAssetBitmap.getHeight() / 2;
		canvas.drawBitmap(mAssetBitmap, x, y, null);

		return;
	}

	public void camera_initHandler(Handler handlerAty) {
		mHandler = handlerAty;

		return;
	}


	private void camera_stopSnapMode() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}

		return;
	}

	/**
	 * Opens the selected camera in photo mode when none is open. It requests the sizes for
	 * nScreenSize, falling back to the first supported size when no exact match exists, and
	 * applies JPEG output, auto scene and auto white balance before starting the preview.
	 * Exceptions are printed, which leaves the preview unstarted.
	 */
	private void camera_initSnapMode() {
		int nPreviewW, nPreviewH, nPictureW, nPictureH;

		switch (nScreenSize) {
		case DEVICE_SCREEN_800x480:
		default:
			nPreviewW = 640;
			nPreviewH = 480;
			nPictureW = 640;
			nPictureH = 480;

			break;
		case DEVICE_SCREEN_1024x600:
			nPreviewW = 640;
			nPreviewH = 480;
			nPictureW = 640;
			nPictureH = 480;
			break;
		case DEVICE_SCREEN_1280x800:
			nPreviewW = 640;
			nPreviewH = 480;
			nPictureW = 640;
			nPictureH = 480;
			break;
		case DEVICE_SCREEN_1280x720:
			nPreviewW = 640;
			nPreviewH = 480;
			nPictureW = 640;
			nPictureH = 480;
			break;
		case DEVICE_SCREEN_1920x1080:
			nPreviewW = 640;
			nPreviewH = 480;
			nPictureW = 640;
			nPictureH = 480;
			break;

		}

		if (mCamera == null) {
			mCamera = Camera.open(nSelectedCameraIndex);
			try {
				mCamera.setPreviewDisplay(mSurfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				mParameters = mCamera.getParameters();
				nMaxZoom = mParameters.getMaxZoom();
				// Zoom restarts at 0 on each open; the zoom methods keep nCurZoom within
				// 0..nMaxZoom.
				nCurZoom = 0;
				this.camera_getSuitablePreviewSize(nPreviewW, nPreviewH);
				this.camera_getSuitablePictureSize(nPictureW, nPictureH);
				this.camera_getSuitableFocusMode();
				this.camera_getSuitableFlashMode();

				// Camera index 0 starts with the flash off; camera_getSuitableFlashMode has
				// already set nFlashLightMode to FLASHLIGHT_OFF or FLASHLIGHT_NONE.
				if (nSelectedCameraIndex == 0) {
					mParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				}
				mParameters.setSceneMode(Parameters.SCENE_MODE_AUTO);

				mParameters.setPictureFormat(ImageFormat.JPEG);
				mParameters.setPreviewSize(mPreviewSize.width,
						mPreviewSize.height);
				mParameters
						.setPictureSize(mPictureSize.width, mPictureSize.height);
				mParameters.setWhiteBalance(Parameters.WHITE_BALANCE_AUTO);

				mCamera.setParameters(mParameters);


				// Rotates the preview 90 degrees; camera_rotateBitmap applies the same rotation to
				// captured JPEGs.
				mCamera.setDisplayOrientation(90);
				mCamera.startPreview();
				isMoiveMode = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return;
	}

	/**
	 * Opens the selected camera for video: only the preview size and the focus mode are set, the
	 * display is not rotated, and isMoiveMode becomes true once the preview starts. Like photo
	 * mode, it does nothing when a camera is already open.
	 */
	private void camera_initMoiveMode() {
		if (mCamera == null) {
			mCamera = Camera.open(nSelectedCameraIndex);
			try {
				mCamera.setPreviewDisplay(mSurfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				mParameters = mCamera.getParameters();
				// Asks for a preview equal to the view size; with no exact match the fallback is
				// the first supported size.
				this.camera_getSuitablePreviewSize(this.getWidth(),
						this.getHeight());
				this.camera_getSuitableFocusMode();
				mParameters.setPreviewSize(mPreviewSize.width,
						mPreviewSize.height);
				mCamera.setParameters(mParameters);

				mCamera.setDisplayOrientation(0);
				mCamera.startPreview();
				isMoiveMode = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return;
	}

	/**
	 * Toggles between photo and video mode and returns the new isMoiveMode. An active recording is
	 * stopped and the camera relocked first. The camera is then released so that the other mode's
	 * init method, which opens only when mCamera is null, can reopen it.
	 */
	private boolean camera_switchMode() {
		if (isMoiveMode && isRecording) {
			isRecording = false;
			mMediaRecorder.stop();
			mCamera.lock();
		}

		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}

		if (!isMoiveMode) {
			this.camera_initMoiveMode();
		} else {
			this.camera_initSnapMode();
		}

		return isMoiveMode;
	}

	private void camera_open() {
	}

	private void camera_release() {
	}

	/**
	 * In photo mode, starts one JPEG capture unless one is already pending, and returns false. In
	 * video mode, each call toggles recording: the first call starts writing <timestamp>.mp4 to
	 * the capture directory, and the next call stops it and relocks the camera. The return value
	 * tells whether recording is now on.
	 */
	public boolean camera_takePicture() {
		if (!isMoiveMode) {
			if (mCamera != null) {
				if (!isTakePicture) {
					isTakePicture = true;
					isRecording = false;

					img_snapshot.setVisibility(View.VISIBLE);

					mCamera.takePicture(null, null, mJpegCallback);

				}
			}
		} else {
			if (mCamera != null) {
				if (!isRecording) {

					if (strFocusMode.equalsIgnoreCase(Parameters.FOCUS_MODE_AUTO)) {
						mCamera.autoFocus(null);
					}

					// The camera must be unlocked before MediaRecorder.setCamera can use it;
					// lock() after stop() hands it back to this view.
					mCamera.unlock();

					isRecording = true;
					mMediaRecorder.reset();
					mMediaRecorder.setCamera(mCamera);
					mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
					mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
					mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
					mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					mMediaRecorder.setVideoSize(mPreviewSize.width,
							mPreviewSize.height);
					// 2 * 1000000 bits per second, that is 2 Mbit/s; the video size follows the
					// current preview size.
					mMediaRecorder.setVideoEncodingBitRate(2 * 1000000);
					mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

					File file = new File(strCaptureFileDir, this
							.camera_getCurrentDateTime() + ".mp4");
					mMediaRecorder.setOutputFile(file.getPath());

					try {
						mMediaRecorder.prepare();
						mMediaRecorder.start();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} else {
					isRecording = false;
					mMediaRecorder.stop();
					mCamera.lock();
				}
			}
		}

		return isRecording;
	}

	/**
	 * Acts only for auto or continuous-picture focus: it reports the focus mode to the handler as
	 * message what=2, then triggers a focus pass with no callback.
	 */
	private void camera_autoFocus() {
		if (mCamera != null) {
			if (strFocusMode.equalsIgnoreCase(Parameters.FOCUS_MODE_AUTO)
					|| strFocusMode
							.equalsIgnoreCase(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = strFocusMode;
				mHandler.sendMessage(msg);

				mCamera.autoFocus(null);
			}
		}

		return;
	}

	/**
	 * Returns a copy rotated 90 degrees clockwise, so a 640x480 image comes out 480x640, matching
	 * the 90-degree preview orientation.
	 */
	private Bitmap camera_rotateBitmap(Bitmap RawBitmap) {
		Matrix m = new Matrix();
		int w = RawBitmap.getWidth();
		int h = RawBitmap.getHeight();
		m.setRotate(90);
		return Bitmap.createBitmap(RawBitmap, 0, 0, w, h, m, true);
	}

	private String camera_getFileDir() {
		return strCaptureFileDir;
	}

	/**
	 * Builds a yyyyMMddHHmmss stamp from the local time, zero-padding every field after the year
	 * to two digits. Time.month is 0-based, hence the +1, so a month index of 8 becomes "09".
	 */
	private String camera_getCurrentDateTime() {
		String mStrTemp;
		String mStrDateTime;
		Time t = new Time();
		t.setToNow();
		mStrDateTime = Integer.toString(t.year);
		mStrTemp = Integer.toString(t.month + 1);
		if (mStrTemp.length() != 2) {
			// '0' + mStrTemp is a char plus a String, which concatenates, so "7" becomes "07".
			mStrDateTime += '0' + mStrTemp;
		} else {
			mStrDateTime += mStrTemp;
		}

		mStrTemp = Integer.toString(t.monthDay);
		if (mStrTemp.length() != 2) {
			mStrDateTime += '0' + mStrTemp;
		} else {
			mStrDateTime += mStrTemp;
		}

		mStrTemp = Integer.toString(t.hour);
		if (mStrTemp.length() != 2) {
			mStrDateTime += '0' + mStrTemp;
		} else {
			mStrDateTime += mStrTemp;
		}

		mStrTemp = Integer.toString(t.minute);
		if (mStrTemp.length() != 2) {
			mStrDateTime += '0' + mStrTemp;
		} else {
			mStrDateTime += mStrTemp;
		}

		mStrTemp = Integer.toString(t.second);
		if (mStrTemp.length() != 2) {
			mStrDateTime += '0' + mStrTemp;
		} else {
			mStrDateTime += mStrTemp;
		}

		return mStrDateTime;
	}

	/**
	 * Picks the supported preview size that exactly matches the request; otherwise takes the first
	 * supported size.
	 */
	private void camera_getSuitablePreviewSize(int widDisplay, int heiDisplay) {
		List<Camera.Size> Sizes = mParameters.getSupportedPreviewSizes();
		int nSizeMax = Sizes.size();
		int nSizeIndex;

		for (nSizeIndex = 0; nSizeIndex < nSizeMax; nSizeIndex++) {
			if ((Sizes.get(nSizeIndex).width == widDisplay)
					&& (Sizes.get(nSizeIndex).height == heiDisplay)) {
				break;
			}
		}

		if (nSizeIndex < nSizeMax) {
			mPreviewSize = Sizes.get(nSizeIndex);
		} else {
			mPreviewSize = Sizes.get(0);
		}

		return;
	}

	/**
	 * Uses the same exact-match search as the preview size, over the supported picture sizes; a
	 * 640x480 request on a camera without 640x480 gets the first listed size.
	 */
	private void camera_getSuitablePictureSize(int widDisplay, int heiDisplay) {
		List<Camera.Size> Sizes = mParameters.getSupportedPictureSizes();
		int nSizeMax = Sizes.size();
		int nSizeIndex;

		for (nSizeIndex = 0; nSizeIndex < nSizeMax; nSizeIndex++) {
			if ((Sizes.get(nSizeIndex).width == widDisplay)
					&& (Sizes.get(nSizeIndex).height == heiDisplay)) {
				break;
			}
		}

		if (nSizeIndex < nSizeMax) {
			mPictureSize = Sizes.get(nSizeIndex);
		} else {
			mPictureSize = Sizes.get(0);
		}

		return;
	}

	/**
	 * Picks a focus mode in preference order, using the video order when isMoiveMode is already
	 * true and the photo order otherwise. When no candidate is supported, strFocusMode becomes
	 * null and the camera's focus mode is left as it was.
	 */
	private void camera_getSuitableFocusMode() {
		List<String> Modes = mParameters.getSupportedFocusModes();

		if (isMoiveMode) {
			if (Modes
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				strFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
			} else if (Modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				strFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
			} else if (Modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
				strFocusMode = Camera.Parameters.FOCUS_MODE_INFINITY;
			} else {
				strFocusMode = null;
			}

		} else {
			if (Modes
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				strFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
			} else if (Modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				strFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
			} else if (Modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
				strFocusMode = Camera.Parameters.FOCUS_MODE_INFINITY;
			} else {
				strFocusMode = null;
			}
		}

		if (strFocusMode != null) {
			mParameters.setFocusMode(strFocusMode);
		}

		return;
	}

	/**
	 * A null list, or a list holding only "off", means the flash cannot be changed and gives
	 * FLASHLIGHT_NONE; any other list starts at FLASHLIGHT_OFF.
	 */
	private void camera_getSuitableFlashMode() {
		List<String> Modes = mParameters.getSupportedFlashModes();

		if ((Modes == null)
				|| ((Modes.size() == 1) && (Modes.get(0)
						.equalsIgnoreCase("off")))) {
			nFlashLightMode = FLASHLIGHT_NONE;
		} else {
			nFlashLightMode = FLASHLIGHT_OFF;
		}

		return;
	}


	public void camera_setImgSnapshot(ImageView imageView) {
		img_snapshot = imageView;
		return;
	}

	/**
	 * Stops any recording through camera_takePicture, whose video branch stops and relocks when
	 * isRecording is true. It then resets to photo mode on camera 0 and releases the camera.
	 */
	public void camera_releaseCamera() {
		if (mCamera != null) {
			if (isMoiveMode) {
				if (isRecording) {
					this.camera_takePicture();
				}
			}

			isMoiveMode = false;
			isRecording = false;
			nSelectedCameraIndex = 0;

			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;

		}

		return;
	}


	/**
	 * On success with a capture pending, takes the JPEG picture; on failure, sends message what=1
	 * to the handler if one is set. Either way, isTakePicture is cleared.
	 */
	public final class AutoFocusCallback implements
			android.hardware.Camera.AutoFocusCallback {
		public void onAutoFocus(boolean sucess, Camera camera) {
			if (sucess) {
				if (isTakePicture) {
					img_snapshot.setVisibility(View.VISIBLE);

					mCamera.takePicture(null, null, mJpegCallback);
				}
			} else {
				if (mHandler != null) {
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}

			}

			isTakePicture = false;
		}

	}

	public final class PictureCallback implements
			android.hardware.Camera.PictureCallback {

		/**
		 * Stops the preview, decodes the JPEG, rotates it 90 degrees, reapplies mParameters, hides
		 * the snapshot view and passes the rotated bitmap to the listener. The listener gets null
		 * when decoding fails. Exceptions are logged rather than thrown.
		 */
		public void onPictureTaken(byte[] imageData, Camera camera) {
			Bitmap bitRaw, bitmap;

			try {
				mCamera.stopPreview();

				bitmap = null;
				bitRaw = BitmapFactory.decodeByteArray(imageData, 0,
						imageData.length);
				if (bitRaw != null) {
					bitmap = camera_rotateBitmap(bitRaw);
				}

				mCamera.setParameters(mParameters);
				img_snapshot.setVisibility(View.GONE);

				if (mListener != null) {
					mListener.OnTakeOnePhoto(bitmap);
				}

				if (!bitRaw.isRecycled()) {
					bitRaw.recycle();
				}
			} catch (Exception e) {
				Log.e(TAG_CAMERA, e.toString());
			}

			// Cleared outside the try, so a capture that threw still allows the next
			// camera_takePicture.
			isTakePicture = false;

		}

	}

	public void setOnTakeOnePhotoListener(OnTakeOnePhotoListener listener) {
		mListener = listener;
	}

	public interface OnTakeOnePhotoListener {
		public abstract void OnTakeOnePhoto(Bitmap bitmap);
	}

	/**
	 * Takes a DEVICE_SCREEN_* code; it only affects the next camera_initSnapMode, because an open
	 * camera keeps its sizes.
	 */
	public void setScreenSize(int nSize) {
		nScreenSize = nSize;
	}

	/**
	 * Cycles AUTO (0) -> ON (1) -> OFF (2) -> AUTO: from OFF, the increment gives 3, which exceeds
	 * FLASHLIGHT_OFF and wraps to AUTO. With FLASHLIGHT_NONE nothing changes and 255 is returned.
	 */
	public int camera_switchFlashLightMode() {
		if (nFlashLightMode != FLASHLIGHT_NONE) {
			nFlashLightMode++;
			if (nFlashLightMode > FLASHLIGHT_OFF) {
				nFlashLightMode = FLASHLIGHT_AUTO;
			}

			this.camera_setFlashLightMode();
		}
		return nFlashLightMode;
	}

	/**
	 * Maps the flash code to a camera flash mode and applies the parameters at once;
	 * FLASHLIGHT_NONE maps to off.
	 */
	private void camera_setFlashLightMode() {
		switch (nFlashLightMode) {
		case FLASHLIGHT_NONE:
			mParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
			break;

		case FLASHLIGHT_AUTO:
			mParameters.setFlashMode(Parameters.FLASH_MODE_AUTO);
			break;

		case FLASHLIGHT_ON:
			mParameters.setFlashMode(Parameters.FLASH_MODE_ON);
			break;

		case FLASHLIGHT_OFF:
			mParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
			break;

		}

		mCamera.setParameters(mParameters);

		return;
	}

	/**
	 * Alternates between camera indices 0 and 1. It releases the current camera first so
	 * camera_initSnapMode opens the other one in photo mode, then returns the new index.
	 */
	private int camera_switchCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}

		if (nSelectedCameraIndex == 0) {
			nSelectedCameraIndex = 1;
		} else {
			nSelectedCameraIndex = 0;
		}

		camera_initSnapMode();

		return nSelectedCameraIndex;
	}

	/**
	 * Steps zoom up by one and clamps it to nMaxZoom, so at the maximum the same value is
	 * reapplied; camera_zoomDecrease clamps at 0 the same way.
	 */
	public void camera_zoomIncrease() {
		if (mParameters.isZoomSupported()) {
			nCurZoom++;
			if (nCurZoom > nMaxZoom) {
				nCurZoom = nMaxZoom;
			}

			mParameters.setZoom(nCurZoom);
			mCamera.setParameters(mParameters);
		}

		return;
	}

	public void camera_zoomDecrease() {
		if (mParameters.isZoomSupported()) {
			nCurZoom--;
			if (nCurZoom < 0) {
				nCurZoom = 0;
			}

			mParameters.setZoom(nCurZoom);
			mCamera.setParameters(mParameters);
		}

		return;
	}

	/**
	 * Points the capture directory at iLDM under external storage and creates that single folder
	 * if it is missing. An unmounted card is only logged, and the path is set regardless.
	 */
	private void file_initFileSystem() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.v(TAG_CAMERA,
					"SD card is not avaiable/writeable right now.");
		}

		strCaptureFileDir = Environment.getExternalStorageDirectory()
				.toString()
				+ "/iLDM/";
		File fileCaptureDir = new File(strCaptureFileDir);
		if (!fileCaptureDir.exists()) {
			fileCaptureDir.mkdir();
		}

		return;
	}

}
