/*
 * Scans codes from the camera preview. The camera is opened once the preview surface exists, in
 * surfaceCreated or again in onResume, and released in onPause or surfaceDestroyed. Each frame is
 * requested with a one-shot callback, decoded on a single worker thread and handled on the main
 * thread. A code found there is forwarded and the activity finishes; otherwise the next single
 * frame is requested. At most one frame is therefore being decoded at a time.
 */
package com.mivaro.mobile.ebuy.barcode.ui;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The code scanner: the camera preview (the device side, android.hardware.Camera) is decoded
 * frame by frame with ZXing; the first code read is opened like a home button link
 * (PageRouterUtils.homeBtnForward) and the scanner closes.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";

    /**
     * A single thread keeps frames in order and means only one thread ever uses the shared reader.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
        surfaceHolder = preview.getHolder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the camera is released, but the surface can still be valid, and then
        // surfaceCreated is not called again, so the camera is reopened here.
        if (camera == null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            surfaceCreated(surfaceHolder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotates only the on-screen preview by 90 degrees; the frame bytes keep the sensor's
            // orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Any failure while opening or starting the camera closes the scanner.
            SuningLog.e(TAG, e);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera frameCamera) {
        // The preview size is read here, while the camera is open, and only the numbers are passed
        // to the worker.
        final Camera.Size size = frameCamera.getParameters().getPreviewSize();
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, size.width, size.height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            PageRouterUtils.homeBtnForward(result.getText());
                            finish();
                        } else if (camera != null) {
                            camera.setOneShotPreviewCallback(CaptureActivity.this);
                        }
                    }
                });
            }
        });
    }

    private Result decode(byte[] data, int width, int height) {
        try {
            // The whole frame is the scan area; PlanarYUVLuminanceSource reads the luminance plane
            // at the start of the YUV data.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Clears the reader's state after every frame, whether a code was found or not, so the
            // next frame starts fresh.
            reader.reset();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
        if (isFinishing()) {
            // The worker is stopped only when the activity is finishing; after a plain pause it
            // stays available for the next resume.
            decoder.shutdownNow();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed before the camera stops and is released, so no frame arrives
            // for a released camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
