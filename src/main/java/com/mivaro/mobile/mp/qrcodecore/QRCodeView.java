/*
 * Hosts a camera preview and turns its frames into scan results. startCamera opens the default
 * back camera, and the preview starts once both the camera and the surface exist. startSpot arms a
 * one-shot preview callback, and each captured frame is decoded by the subclass on one background
 * thread. A miss re-arms the callback on the main thread. A hit is posted to the Delegate, which
 * ends the loop until startSpot is called again. Image files use the same thread and delivery
 * path.
 */
package com.mivaro.mobile.mp.qrcodecore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫码视图:后置摄像头预览,开始识别后逐帧交给子类解码,识别到结果回调 {@link Delegate};
 * 也可识别图片文件
 */
public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * 扫码回调
     */
    public interface Delegate {

        void onScanQRCodeSuccess(ScanResult result);

        void onScanQRCodeOpenCameraError();
    }

    /**
     * Results and callback re-arming are posted here, so the delegate and the camera are touched
     * from the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Decodes run one at a time, in submission order. Since the callback is re-armed only after a
     * miss, at most one frame is in flight.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final SurfaceView preview;
    private final View scanRect;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed. startCamera and surfaceCreated each check
     * the other's state, so the preview starts whichever of them comes last.
     */
    private boolean surfaceReady;
    /**
     * Volatile because the public methods write it, while preview callbacks and posted runnables
     * read it.
     */
    private volatile boolean spotting;
    private Delegate delegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.GREEN);
        scanRect = new View(context);
        scanRect.setBackground(frame);
        scanRect.setVisibility(GONE);
        addView(scanRect, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 打开后置摄像头开始预览,但不识别
     */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open returns null when there is no back-facing camera, and throws when the
            // camera is in use or unavailable. Both cases end in onScanQRCodeOpenCameraError.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
            // Re-arms here because a startSpot called before the camera opened only set the flag.
            if (spotting) {
                camera.setOneShotPreviewCallback(this);
            }
        } catch (IOException e) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    /**
     * 开始识别
     */
    public void startSpot() {
        spotting = true;
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * 显示扫描框并开始识别
     */
    public void startSpotAndShowRect() {
        scanRect.setVisibility(VISIBLE);
        startSpot();
    }

    /**
     * 关闭摄像头预览并隐藏扫描框
     */
    public void stopCamera() {
        spotting = false;
        scanRect.setVisibility(GONE);
        if (camera != null) {
            // The callback is cleared before release. After release the Camera object cannot be
            // used, so the field is nulled and startCamera can open a new one.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void onDestroy() {
        stopCamera();
        // After this, decodeQRCode is rejected by the shut-down executor. Clearing the delegate
        // drops results still in flight.
        decoder.shutdownNow();
        delegate = null;
    }

    /**
     * 识别图片文件中的码,识别到时回调 {@link Delegate#onScanQRCodeSuccess}
     */
    public void decodeQRCode(final String path) {
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                // A file that cannot be decoded as an image produces no callback at all.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                deliver(bitmap == null ? null : processBitmapData(bitmap));
            }
        });
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Drops a frame that arrives after spotting was turned off.
        if (!spotting) {
            return;
        }
        // Read here, not inside the task, because the camera may be released before the task runs.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                ScanResult result = processData(data, size.width, size.height);
                if (result == null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 没识别到时继续识别下一帧
                            if (spotting && QRCodeView.this.camera != null) {
                                // Rechecked on the main thread, since stopCamera may have run
                                // while the frame was decoding.
                                QRCodeView.this.camera.setOneShotPreviewCallback(QRCodeView.this);
                            }
                        }
                    });
                } else {
                    deliver(result);
                }
            }
        });
    }

    private void deliver(final ScanResult result) {
        if (result == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The delegate is read when the post runs, so one cleared by onDestroy in between
                // receives nothing.
                if (delegate != null) {
                    delegate.onScanQRCodeSuccess(result);
                }
            }
        });
    }

    /**
     * 解码一帧 NV21 预览数据,没有码时返回 null
     */
    protected abstract ScanResult processData(byte[] data, int width, int height);

    /**
     * 解码一张图片,没有码时返回 null
     */
    protected abstract ScanResult processBitmapData(Bitmap bitmap);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera stays open. When the surface is created again, startPreview restarts the
        // preview and re-arms the callback if spotting.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
