/*
 * Wraps the legacy android.hardware.Camera API as one shared instance that opens a camera, applies
 * its parameters, runs the preview and handles focus, flash, zoom and still capture. The expected
 * order is setup (or open plus setPreviewDisplay), then configure, then startPreview, with
 * stopPreview and release undoing it. Most methods do nothing or return a failure value while no
 * camera is open. getParameters builds a base parameter set that configure and touch focus start
 * from, so flash returns to off there unless the stored torch state is reapplied. mLock serialises
 * most camera calls, and touch-focus results reach the IEvent listener as Bundles.
 */
package com.prirara.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.prirara.utils.IEvent;
import com.prirara.utils.RecordCameraTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own auto-focus and error callback: touch focus passes this to autoFocus, and both
 * configure overloads register it with setErrorCallback.
 */
public class CameraHelper implements Camera.AutoFocusCallback, Camera.ErrorCallback {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile CameraHelper mInstance = null;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each building one.
     */
    public static CameraHelper getInstance() {
        if (mInstance == null) {
            synchronized (CameraHelper.class) {
                if (mInstance == null) {
                    mInstance = new CameraHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Package-private, so classes in this package can still create instances besides the shared
     * one.
     */
    CameraHelper() {
    }

    /**
     * Kept until startPreview attaches it, so a callback set while the preview runs takes effect
     * only at the next start; stopPreview detaches it from the camera.
     */
    private Camera.PreviewCallback mCB = null;
    void setPreviewCall(Camera.PreviewCallback mCB) {
        this.mCB = mCB;
    }

    private static final String TAG = "CameraHelper";
    private Camera mCamera = null;
    private Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    /**
     * Starts as the front-facing constant and is passed as the camera id in setup; setup later
     * overwrites it with the opened camera's facing value, while open stores the chosen camera id
     * or -1.
     */
    private int mCameraIndex = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private Camera.Size mCameraPreviewSize;
    private Camera.Size mCameraPictureSize;
    private CameraPictureSizeComparator mCameraPictureSizeComparator = new CameraPictureSizeComparator();

    /**
     * True between a successful startPreview and a clean stopPreview, so startPreview never starts
     * twice.
     */
    private boolean mStartStatus;
    private String mDetailMessage;

    private Object mLock = new Object();
    /**
     * Set while a touch focus is pending so further taps are refused until onAutoFocus clears it.
     */
    private boolean mAutoFocusLocked = false;
    private boolean mIsSupportAutoFocus = false;
    private boolean mIsSupportAutoFocusContinuousPicture = false;

    /**
     * Returns true at the first front-facing camera; with reset, mCameraIndex becomes the
     * front-facing constant, not the index where it was found. Any exception while querying gives
     * false.
     */
    boolean checkIsSupportedFrontFacingCamera(boolean reset) {
        try {
            Camera.CameraInfo ci = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            for
            (int index = 0;
                 index < cameraCount;
                 ++index)
            {
                Camera.getCameraInfo(index, ci);
                if
                (ci.facing ==
                        Camera.CameraInfo.CAMERA_FACING_FRONT)
                {
                    if (reset) {
                        mCameraIndex = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    String getDetailMessage() {
        return mDetailMessage;
    }

    /**
     * Opens the camera at mCameraIndex and binds it to the texture. Returns -2 if a camera is
     * already open, -1 when opening or binding fails (releasing the camera again), and 0 on
     * success.
     */
    int setup(SurfaceTexture display, int degreeRate) {
        int ret = -2;
        if (mCamera != null) {
            return ret;
        }
        synchronized (mLock) {
            try {
                try {
                    // With no cameras reported it falls back to Camera.open(); if that gives null,
                    // setPreviewTexture throws and the catch leads to -1 through the null check
                    // below.
                    if (Camera.getNumberOfCameras() > 0) {
                        mCamera = Camera.open(mCameraIndex);
                    } else {
                        mCamera = Camera.open();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mDetailMessage = e.getMessage();
                    Log.e(TAG, "mDetailMessage:" + mDetailMessage);
                    return -1;
                }
                if (mCamera == null)
                    Log.e(TAG, "open camera failed!!!");
                else
                    Log.e(TAG, "open camera success!!!");
                Camera.getCameraInfo(mCameraIndex, mCameraInfo);
                mCamera.setPreviewTexture(display);
                ret = 0;
            } catch (Exception e2) {
                e2.printStackTrace();
                if (mCamera != null) {
                    mCamera.release();
                }
                mCamera = null;
                ret = -1;
            }
            if (mCamera == null)
            {
                Log.e(TAG, "CameraHelper||setupCamera2(display)|setPreviewTexture mCamera = null");
                return -1;
            }
            // From here mCameraIndex holds the facing value read by getCameraInfo.
            mCameraIndex = mCameraInfo.facing;
            // The result is ignored; the call only logs the sensor orientation.
            getCameraOrientation();
            // A failure choosing a picture size is only logged, so setup still returns 0.
            try {
                findCameraSupportValue(degreeRate);
            } catch (Exception e) {
                Log.e(TAG, "CameraHelper||setupCamera2(display)|findCameraSupportValue Exception");
                e.printStackTrace();
            }
            return ret;
        }
    }

    void setDisplayOrientation(int degrees) {
        if (mCamera != null) {
            mCamera.setDisplayOrientation(degrees);
        }
    }

    void setPreviewDisplay(SurfaceHolder display) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(display);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the camera whose facing equals findIndex; when several match, the highest id wins
     * because the loop keeps overwriting. With no match it opens the default camera and stores -1
     * in mCameraIndex.
     */
    boolean open(int findIndex) {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraIndex = -1;
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == findIndex)
                cameraIndex = i;
        }
        try {
            if (cameraIndex >= 0) {
                mCamera = Camera.open(cameraIndex);
            } else {
                mCamera = Camera.open();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mDetailMessage = e.getMessage();
            Log.e(TAG, "mDetailMessage:" + mDetailMessage);
            return false;
        }
        if (mCamera == null)
            Log.e(TAG, "open camera failed!!!");
        else
            Log.e(TAG, "dd open camera success!!!");
        mCameraIndex = cameraIndex;
        return mCamera != null;
    }

    /**
     * Ranges are in frames per second times 1000, hence the scaling. The first range is the
     * starting pick; later ranges replace it only if they contain the target and their ends lie
     * closer in total. Example for 25: [15000,30000] scores 10000+5000=15000 and [25000,25000]
     * scores 0, so the fixed range wins. An empty list throws from get(0).
     */
    private static int[] findClosestFpsRange(int targetFps, List<int[]> supportFpsRanges) {
        targetFps *= 1000;
        int[] closestImValue = supportFpsRanges.get(0);
        int closestImValRange = Math.abs(closestImValue[0] - targetFps) + Math.abs(closestImValue[1] - targetFps);
        for (int[] currRange : supportFpsRanges) {
            if (currRange[0] <= targetFps && currRange[1] >= targetFps) {
                int currImValRange = Math.abs(currRange[0] - targetFps) + Math.abs(currRange[1] - targetFps);
                if (currImValRange < closestImValRange) {
                    closestImValue = currRange;
                    closestImValRange = currImValRange;
                }
            }
        }
        return closestImValue;
    }

    boolean isSupportAutoFocus() {
        return mIsSupportAutoFocus || mIsSupportAutoFocusContinuousPicture;
    }

    /**
     * Applies the base parameters, the best focus mode (continuous picture before auto) and, if
     * given, the preview size. When parameters cannot be read it returns early and leaves
     * mAutoFocusLocked as it was; a failing setParameters is only logged.
     */
    void configure(Camera.Size measureSize) {
        try {
            Camera.Parameters params = getParameters();
            if (params == null) {
                return ;
            }
            if (mCamera == null) {
                return ;
            }
            synchronized (mLock) {
                List<String> focusModes = params.getSupportedFocusModes();
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    mIsSupportAutoFocusContinuousPicture = true;
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    mIsSupportAutoFocus = true;
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                } else {
                    mIsSupportAutoFocusContinuousPicture = false;
                    mIsSupportAutoFocus = false;
                }
                if (measureSize != null) {
                    mCameraPreviewSize = measureSize;
                    params.setPreviewSize(mCameraPreviewSize.width, mCameraPreviewSize.height);
                }
                mCamera.setParameters(params);
                mCamera.setErrorCallback(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAutoFocusLocked = false;
    }

    /**
     * Fixes the preview at 640x360 by editing the Size from getPreviewSize, and sets
     * FOCUS_MODE_AUTO and the auto-focus flag unconditionally.
     */
    void configure() {
        try {
            Camera.Parameters params = getParameters();
            if (params == null) {
                return ;
            }
            if (mCamera == null) {
                return ;
            }
            mCameraPreviewSize = params.getPreviewSize();
            mCameraPreviewSize.width = 640;
            mCameraPreviewSize.height = 360;
            params.setPreviewSize(mCameraPreviewSize.width, mCameraPreviewSize.height);
            synchronized (mLock) {
                mIsSupportAutoFocus = true;

                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                mCamera.setParameters(params);
                mCamera.setErrorCallback(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAutoFocusLocked = false;
    }

    /**
     * The frame callback is attached only after startPreview succeeds. Returns false when no
     * camera is open, the preview already runs, or the start throws.
     */
    boolean startPreview() {
        if (mCamera != null && !mStartStatus) {
            synchronized (mLock) {
                try {
                    mCamera.startPreview();
                    if (mCB != null) {
                        mCamera.setPreviewCallback(mCB);
                    }
                    mStartStatus = true;
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Returns true whenever a running preview was recorded, even if a step threw; in that case
     * mStartStatus stays true.
     */
    boolean stopPreview() {
        synchronized (mLock) {
            if (mCamera != null && mStartStatus) {
                try {
                    mCamera.cancelAutoFocus();
                    mCamera.stopPreview();
                    mCamera.setPreviewTexture(null);
                    mCamera.setPreviewDisplay(null);
                    mCamera.setPreviewCallback(null);
                    mStartStatus = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Also drops the focus listener, so later focus results go unreported; the frame callback and
     * mCameraEvent2 remain for the next session, which needs setup or open again.
     */
    void release() {
        synchronized (mLock) {
            if (mCamera != null) {
                try {
                    mCamera.release();
                    mCamera = null;
                    mStartStatus = false;
                    mCameraEvent = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs one focus pass with the given callback only while the camera's focus mode is continuous
     * picture; otherwise, or with no camera or no focus support, returns false.
     */
    boolean startAutoFocus(Camera.AutoFocusCallback cb) {
        if ((!mIsSupportAutoFocus && !mIsSupportAutoFocusContinuousPicture)
                || mCamera == null)
            return false;
        try {
            // This reads the camera directly, so it tests the mode last applied with
            // setParameters rather than the default from getParameters.
            String flashMode = mCamera.getParameters().getFocusMode();
            if (!TextUtils.isEmpty(flashMode) && flashMode
                    .equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                mCamera.autoFocus(cb);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Focuses on a tapped point of parent. When focus is unsupported, no camera is open or a pass
     * is pending, it reports code 2 instead. The lock is cleared by onAutoFocus, or by the catch
     * if building or applying parameters fails.
     */
    void startTouchAutoFocus(View parent, MotionEvent event) {
        if ((!mIsSupportAutoFocus && !mIsSupportAutoFocusContinuousPicture)
                || mCamera == null || mAutoFocusLocked) {
            if (mCameraEvent != null)
                onEventFocus(2);
            return ;
        }
        try {
            mAutoFocusLocked =true;
            Camera.Parameters params = getParameters();
            // getParameters has reset flash to off, so the torch is set again to stay lit through
            // the focus.
            if (mFlashState) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            if (params.getMaxNumFocusAreas() > 0) {
                Rect focusRect = CameraUtils.calculateTapArea(parent, event.getX(),
                        event.getY(), 1f);
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                // Area weights run from 1 to 1000, so this single area gets full weight.
                focusAreas.add(new Camera.Area(focusRect, 1000));
                params.setFocusAreas(focusAreas);
            }
            if (params.getMaxNumMeteringAreas() > 0) {
                // Metering uses scale 1.5 against 1 for focus, around the same tap point.
                Rect meteringRect = CameraUtils.calculateTapArea(parent, event.getX(),
                        event.getY(), 1.5f);
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                params.setMeteringAreas(meteringAreas);
            }
            mCamera.setParameters(params);
            mCamera.autoFocus(this);
        } catch (Exception e) {
            e.printStackTrace();
            mAutoFocusLocked = false;
        }
    }

    /**
     * Overlays base settings on the current parameters: the fps range nearest 25, NV21 frames,
     * flash off, auto white balance and scene, and the first supported focus mode. Nothing is
     * applied here; callers change the result and call setParameters. Returns null with no camera
     * or on any exception, such as an empty fps list.
     */
    Camera.Parameters getParameters() {
        if (mCamera != null) {
            synchronized (mLock) {
                try {
                    Camera.Parameters params = mCamera.getParameters();
                    int[] closestIntervalOfFps = findClosestFpsRange(25, params.getSupportedPreviewFpsRange());
                    params.setPreviewFpsRange(closestIntervalOfFps[0], closestIntervalOfFps[1]);
                    params.setPreviewFormat(ImageFormat.NV21);
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
                    params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
                    if (!params.getSupportedFocusModes().isEmpty()) {
                        params.setFocusMode(params.getSupportedFocusModes().get(0));
                    }
                    return params;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Takes the first size, by ascending height, that is below degreeRate on both sides or has a
     * 4:3 ratio. Example: with degreeRate 200 and sizes 320x240 then 1280x720, 320x240 fails the
     * size test but 320/240 equals 4f/3, so it is kept. If none qualify, mCameraPictureSize keeps
     * its old value.
     */
    private void findCameraSupportValue(int degreeRate) {
        // A null parameter set throws here; setup catches it.
        List<Camera.Size> supportedPictureSizes = getParameters()
                .getSupportedPictureSizes();
        if (supportedPictureSizes == null || supportedPictureSizes.isEmpty()) {
            return;
        }
        Collections.sort(supportedPictureSizes, mCameraPictureSizeComparator);
        for (Camera.Size pictureSize : supportedPictureSizes) {
            if (pictureSize.width < degreeRate && pictureSize.height < degreeRate) {
                mCameraPictureSize = pictureSize;
                break;
            }
            float degree = (float) pictureSize.width / pictureSize.height;
            if (degree == 4f / 3) {
                mCameraPictureSize = pictureSize;
                break;
            }
        }
    }

    void takePicture(Camera.ShutterCallback shutterCallback,
                            Camera.PictureCallback rawCallback,
                            Camera.PictureCallback jpegCallback) {
        if (mCamera != null) {
            mCamera.takePicture(shutterCallback, rawCallback, jpegCallback);
        }
    }

    static int setCameraDisplayOrientation(Context context,
                                                  int cameraId,
                                                  Camera camera) {
        return 0;
    }

    /**
     * True for any non-null flash mode list, even one holding only off; hasFlash applies the
     * stricter test.
     */
    public boolean isSupportedFlash() {
        synchronized (mLock) {
            if (mCamera != null) {
                Camera.Parameters params = this.mCamera.getParameters();
                if (params == null) {
                    return false;
                }
                List flashModes = params.getSupportedFlashModes();
                return flashModes != null;
            }
        }
        return false;
    }

    /**
     * startTouchAutoFocus reads this to keep the torch on.
     */
    private boolean mFlashState = false;
    /**
     * Turns on the torch unless the camera lists no flash modes or only off. It edits the camera's
     * own parameters rather than getParameters, so fps and focus stay as last applied.
     */
    void flashlightOn() {
        synchronized (mLock) {
            if (this.mCamera == null) {
                return;
            }
            Camera.Parameters params = this.mCamera.getParameters();
            if (params == null) {
                return;
            }
            List flashModes = params.getSupportedFlashModes();
            if (flashModes == null) {
                return;
            }
            if (flashModes != null
                    && flashModes.size() == 1
                    && ((String) flashModes.get(0))
                    .equals(Camera.Parameters.FLASH_MODE_OFF)) {
                return;
            }
            mFlashState = true;
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            this.mCamera.setParameters(params);
            return;
        }
    }

    /**
     * Sets flash off whenever any flash mode list exists, even one of only off.
     */
    void flashlightOff() {
        synchronized (mLock) {
            if (this.mCamera == null) {
                return;
            }
            Camera.Parameters params = this.mCamera.getParameters();
            if (params == null) {
                return;
            }
            List flashModes = params.getSupportedFlashModes();
            if (flashModes == null) {
                return;
            }

            mFlashState = false;
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            this.mCamera.setParameters(params);
        }
    }

    /**
     * Builds the area with RecordCameraTools.getFocusArea using 300 as its last argument and uses
     * it for both focus and metering. Any running focus is cancelled before switching to auto
     * mode. autoFocus gets no callback, so mAutoFocusLocked and the listener stay untouched; mLock
     * is not taken.
     */
    void focusControl(int previewWidth, int previewHeight, int x, int y) {
        Rect focusRect = null;
        try {
            if (mCamera == null) {
                return ;
            }
            focusRect = RecordCameraTools.getFocusArea(previewWidth, previewHeight, x, y, 300);
            Camera.Parameters cParameters = mCamera.getParameters();

            List<Camera.Area> focusList = new ArrayList<Camera.Area>();
            Camera.Area focusArea = new Camera.Area(focusRect, 1000);
            focusList.add(focusArea);

            if (cParameters.getMaxNumFocusAreas() > 0) {
                cParameters.setFocusAreas(focusList);
            }
            if (cParameters.getMaxNumMeteringAreas() > 0) {
                cParameters.setMeteringAreas(focusList);
            }
            mCamera.cancelAutoFocus();
            cParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.setParameters(cParameters);
            mCamera.autoFocus(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only mCameraEvent receives focus results in this class.
     */
    private IEvent mCameraEvent = null;
    private ICameraEvent mCameraEvent2 = null;
    void setEventCallBack(IEvent event) {
        mCameraEvent = event;
    }

    void setEventCallBack2(ICameraEvent event) {
        mCameraEvent2 = event;
    }

    /**
     * Errors are only logged; the camera is neither released nor reopened.
     */
    @Override
    public void onError(int error, Camera camera) {
        Log.e(TAG, "CamerHelper||onError|camera = " + camera + " error = " + error);
    }

    /**
     * Clears the pending-focus lock and, with a listener set, reports 0 for success and -1 for
     * failure.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        mAutoFocusLocked = false;
        if (mCameraEvent != null) {
            int code = success ? 0 : -1;
            onEventFocus(code);
        }
    }

    int getCameraIndex() {
        return mCameraIndex;
    }

    void setCameraIndex(int cameraIndex) {
        mCameraIndex = cameraIndex;
    }

    Camera.CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    Camera.Size getPreviewSize() {
        return mCameraPreviewSize;
    }

    /**
     * Returns the orientation in degrees for camera id mCameraIndex, or 0 when no camera is open.
     */
    int getCameraOrientation() {
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        if
        (mCamera != null) {
            Camera.getCameraInfo(mCameraIndex, info);
            Log.e("CHKKK", "CHKKK||CameraHelper|camInfo.orientation = " + info.orientation);
            return info.orientation;
        }
        return 0;
    }

    /**
     * True only when both a front and a back camera exist. Camera counting needs an API level
     * above FROYO, so older systems report false.
     */
    boolean isSupportedSwitch() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            boolean hasFront = false;
            boolean hasBack = false;
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                    hasFront = true;
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                    hasBack = true;
            }
            return hasBack && hasFront;
        } else {
            return false;
        }
    }

    /**
     * False with no camera, a null current flash mode, or a supported list that is missing, empty
     * or only off; an exception while checking gives true.
     */
    boolean hasFlash() {
        try {
            if (mCamera == null)
                return false;
            Camera.Parameters params = mCamera.getParameters();
            if (params.getFlashMode() == null) {
                return false;
            }

            List<String> supportedFlashModes = params.getSupportedFlashModes();
            if (supportedFlashModes == null || supportedFlashModes.isEmpty()
                    || supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return true;
    }

    boolean getFlashState() {
        return mFlashState;
    }

    /**
     * Codes in arg1: 0 focused, -1 failed, 2 refused. Callers check that mCameraEvent is set.
     */
    private void onEventFocus(int arg1) {
        Bundle bun = new Bundle();

        bun.putInt("event", 2);
        bun.putInt("arg1", arg1);
        mCameraEvent.onEvent(bun);
    }


    /**
     * Returns -1 with no camera or without smooth zoom support.
     */
    public int getMaxZoom() {
        synchronized (mLock) {
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                if (!parameters.isSmoothZoomSupported()) {
                    return -1;
                }
                return parameters.getMaxZoom();
            }
            return -1;
        }
    }

    /**
     * Applies the step directly with setZoom; smooth-zoom support only gates the call.
     */
    public void handleZoom(int zoomValue) {
        synchronized (mLock) {
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                // 如果camera不支持smooth zoom 或者要设置的缩放值大于最大支持值 则返回
                if (!parameters.isSmoothZoomSupported() || zoomValue > parameters.getMaxZoom()) {
                    return;
                }

                parameters.setZoom(zoomValue);
                mCamera.setParameters(parameters);
            }
        }
    }
}
