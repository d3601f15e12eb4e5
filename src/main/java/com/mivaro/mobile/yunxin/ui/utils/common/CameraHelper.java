package com.mivaro.mobile.yunxin.ui.utils.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.List;

/**
 * Camera access for the small video recorder: whether the camera and microphone can be used,
 * opening the back camera, JPEG quality and a video size the camera supports.
 */
public class CameraHelper {
    private static final String TAG = "CameraHelper";

    /** Recording at most this wide, e.g. 640x480 where the camera offers it. */
    private static final int MAX_VIDEO_WIDTH = 640;

    public static boolean checkCameraHardware(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkVoicePermission(Context context) {
        return context != null
                && context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /** The back camera's id, else the first camera's (0). */
    public static int getDefaultCameraID() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    /** The opened camera, or null when it cannot be opened. */
    public static Camera getCameraInstance(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (Exception e) {
            SuningLog.w(TAG, "_fun#getCameraInstance: " + e);
            return null;
        }
    }

    public static void setCameraJpeg(Camera camera, int quality) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setJpegQuality(quality);
        camera.setParameters(parameters);
    }

    /**
     * The largest video size the camera supports up to 640 wide, as {width, height}; 320x240 when
     * it names none.
     */
    public static int[] getOptionsCameraSupportedVideoSizes(Camera camera) {
        int[] size = {320, 240};
        if (camera == null) {
            return size;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        if (sizes == null) {
            sizes = parameters.getSupportedPreviewSizes();
        }
        if (sizes == null) {
            return size;
        }
        for (Camera.Size candidate : sizes) {
            if (candidate.width <= MAX_VIDEO_WIDTH && candidate.width > size[0]) {
                size[0] = candidate.width;
                size[1] = candidate.height;
            }
        }
        return size;
    }
}
