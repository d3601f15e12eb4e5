/*
 * The caller supplies an opened Camera and its id through setCamera and enables setOpCamera before
 * the surface appears. surfaceCreated then sets the display orientation, binds the camera to this
 * surface, starts the preview, notifies listeners before it and after it (or on failure), and
 * requests one autofocus. surfaceDestroyed and setOpCamera(false) both go through stopPreview,
 * which the previewing flag guards so a second stop does nothing. The camera is never opened or
 * released in this class.
 */
package com.mivaro.mobile.yunxin.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's live picture for the small-video recorder. While it operates the camera
 * (setOpCamera(true)) it starts the preview when its surface is ready and stops it when the
 * surface goes; the listeners hear each step. The view keeps the width-to-height ratio it is
 * given.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    public interface PreviewEventListener {
        void onPrePreviewStart();

        void onPreviewStarted();

        void onPreviewFailed();

        void onAutoFocusComplete(boolean success);

        void onPreviewDestoryed();
    }

    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    private final List<PreviewEventListener> listeners = new ArrayList<PreviewEventListener>();

    private Camera camera;

    private int cameraId;

    private boolean opCamera;

    /**
     * True only between a successful startPreview and the next stop, so stopPreview calls the
     * camera only when a preview is running.
     */
    private boolean previewing;

    private float whRatio;

    public CameraPreviewView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /** Width over height of the view (0: as laid out). */
    public void setViewWHRatio(float ratio) {
        whRatio = ratio;
        requestLayout();
    }

    /** Whether this view starts and stops the camera's preview; false stops it now. */
    public void setOpCamera(boolean opCamera) {
        this.opCamera = opCamera;
        if (!opCamera) {
            stopPreview();
        }
    }

    public void setCamera(Camera camera, int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;
    }

    public void addPreviewEventListener(PreviewEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public SurfaceHolder getCameraPreviewHolder() {
        return getHolder();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows the measured width, so width 1080 with ratio 0.75 measures 1440 tall. A
        // ratio of 0 or less keeps the normal measure.
        if (whRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / whRatio));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the surface exists before the camera is set or before setOpCamera(true), nothing
        // starts, and nothing in this class starts it later either.
        if (!opCamera || camera == null) {
            return;
        }
        for (PreviewEventListener l : listeners) {
            l.onPrePreviewStart();
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // Front cameras are mirrored, so their sensor angle is taken the other way round: 270
            // gives (360-270)%360 = 90, and 0 stays 0 through the outer % 360. Back cameras use
            // the angle as is.
            camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - info.orientation % 360) % 360 : info.orientation);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            for (PreviewEventListener l : listeners) {
                l.onPreviewFailed();
            }
            // On failure, previewing stays false, so a later stop never touches the camera.
            return;
        }
        for (PreviewEventListener l : listeners) {
            l.onPreviewStarted();
        }
        try {
            // Autofocus is requested only after startPreview succeeded, because the camera accepts
            // it only while previewing. Each listener hears the result.
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera c) {
                    for (PreviewEventListener l : listeners) {
                        l.onAutoFocusComplete(success);
                    }
                }
            });
        } catch (RuntimeException e) {
            // a camera without auto focus
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the preview before listeners hear of the destruction, so they see a camera that is
        // no longer previewing.
        stopPreview();
        for (PreviewEventListener l : listeners) {
            l.onPreviewDestoryed();
        }
    }

    private void stopPreview() {
        if (previewing && camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                // the camera was already released
            }
        }
        // Cleared even when the stop throws, so the same preview is not stopped twice.
        previewing = false;
    }
}
