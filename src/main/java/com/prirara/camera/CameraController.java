/*
 * Runs camera work on its own HandlerThread by turning each request into a Message posted to a
 * CameraHandler bound to that thread's looper. Inputs travel in arg1/arg2, obj, or a Bundle. Most
 * calls return at once. setupCamera and relesaeCamera call waitForNotify after posting, so their
 * callers wait on the handler. Getters and zoom calls go straight to the handler on the caller's
 * thread, not through the queue. release ends the thread, so no message should be sent after it.
 */
package com.prirara.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;

import com.prirara.utils.IEvent;

public class CameraController {
    private HandlerThread mHandlerThread;
    private CameraHandler mCameraHandler;

    /**
     * The thread must be started before getLooper, because a HandlerThread that has not started
     * has no looper to give.
     */
    CameraController(Context context) {
        mHandlerThread = new HandlerThread("CameraHandler");
        mHandlerThread.start();
        mCameraHandler = new CameraHandler(mHandlerThread.getLooper(), context);
    }

    /**
     * Preview stop is queued before the release request, which waits, so both reach the handler in
     * order before the looper is ended. On API 18 and above, quitSafely still handles messages
     * already due. Older levels use quit, which drops pending messages, so the handler's own
     * release is called first.
     */
    void release() {
        stopCameraPreview();
        relesaeCamera();
        if (Build.VERSION.SDK_INT > 17) {
            mHandlerThread.quitSafely();
        } else {
            mCameraHandler.release();
            mHandlerThread.quit();
        }
    }

    void setCameraEventCallBack(IEvent listener) {
        mCameraHandler.setCameraEventCallBack(listener);
    }

    void setCameraEventCallBack2(ICameraEvent listener) {
        mCameraHandler.setCameraEventCallBack2(listener);
    }

    /**
     * Both ints go in arg1/arg2 and the SurfaceHolder in obj, all read back by the handler for
     * MSG_INIT_UNDER_API19.
     */
    void initCameraUnderAPI19(int arg1, int arg2, SurfaceHolder holder) {
        Message msg = Message.obtain();
        msg.what = CameraControlMessage.MSG_INIT_UNDER_API19;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = holder;
        mCameraHandler.sendMessage(msg);
    }

    /**
     * The looper handles messages in the order they were queued, so preview is stopped before the
     * camera is released. Unlike relesaeCamera, this does not wait.
     */
    void releaseCameraUnderAPI19() {
//      close PreviewCallBack
        mCameraHandler.sendEmptyMessage(CameraControlMessage.MSG_PREVIEW_STOP);
//      close camera
        mCameraHandler.sendEmptyMessage(CameraControlMessage.MSG_RELEASE);
    }

    void initCamera(SurfaceTexture st) {
        mCameraHandler.sendMessage(mCameraHandler.obtainMessage(CameraControlMessage.MSG_INIT, st));
    }

    /**
     * The perfect size goes in arg1/arg2 and the expected size in Bundle keys
     * "expectedWidth"/"expectedHeight". The result is whatever IsCameraOpened reports once
     * waitForNotify returns.
     */
    boolean setupCamera(int perfectWidth, int perfectHeight, int expectedWidth, int expectedHeight) {

        Message msg = Message.obtain();
        msg.what = CameraControlMessage.MSG_SETUP;
        msg.arg1 = perfectWidth;
        msg.arg2 = perfectHeight;
        Bundle bundle = new Bundle();
        bundle.putInt("expectedWidth", expectedWidth);
        bundle.putInt("expectedHeight", expectedHeight);
        msg.setData(bundle);
        mCameraHandler.sendMessage(msg);
        mCameraHandler.waitForNotify();

        return mCameraHandler.IsCameraOpened();
    }

    void stopCameraPreview() {
        mCameraHandler.sendEmptyMessage(CameraControlMessage.MSG_PREVIEW_STOP);
    }

    void relesaeCamera() {
        mCameraHandler.sendEmptyMessage(CameraControlMessage.MSG_RELEASE);
        mCameraHandler.waitForNotify();
    }

    void switchCamera() {
        mCameraHandler.sendEmptyMessage(CameraControlMessage.MSG_SWITCH);
    }

    void stopCamera(){
        mCameraHandler.sendEmptyMessage(CameraControlMessage.MSG_STOP);
    }

    void resumeCamera(){
        mCameraHandler.sendEmptyMessage(CameraControlMessage.MSG_RESUME);
    }

    void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        Message msg = Message.obtain();
        msg.what = CameraControlMessage.MSG_PREVIEW_SETCB;
        msg.obj = previewCallback;
        mCameraHandler.sendMessage(msg);
    }

    /**
     * The flag is inverted into arg1: flashlightControl(true) sends 0 and flashlightControl(false)
     * sends 1.
     */
    void flashlightControl(boolean isClose) {
        Message msg = Message.obtain();
        msg.what = CameraControlMessage.MSG_FLASHLIGHT;
        msg.arg1 = isClose ? 0 : 1;
        mCameraHandler.sendMessage(msg);
    }

    /**
     * The tap point and view size go in the Bundle under "xpos", "ypos", "w" and "h", so the
     * handler can map the tap against the view's dimensions.
     */
    void touchToFocus(int xpos, int ypos, int w, int h) {
        Message msg = Message.obtain();
        msg.what = CameraControlMessage.MSG_FOCUS;
        Bundle bundle = new Bundle();
        bundle.putInt("xpos", xpos);
        bundle.putInt("ypos", ypos);
        bundle.putInt("w", w);
        bundle.putInt("h", h);
        msg.setData(bundle);
        mCameraHandler.sendMessage(msg);
    }

    /**
     * These getters read handler state directly, so they may not yet reflect messages that are
     * still queued.
     */
    int getCameraIndex() {
        return mCameraHandler.getCameraIndex();
    }

    void setCameraIndex(int camera_index) {
        mCameraHandler.setCameraIndex(camera_index);
    }

    int getCameraOrientation() {
        return mCameraHandler.getCameraOrientation();
    }

    int getPreviewWidth() {
        return mCameraHandler.getPreviewWidth();
    }

    int getPreviewHeight() {
        return mCameraHandler.getPreviewHeight();
    }

    /**
     * Returns -1 when there is no handler.
     */
    public int getMaxZoom() {
        if (mCameraHandler != null) {
            return mCameraHandler.getMaxZoom();
        }
        return -1;
    }

    public void handleZoom(int zoom) {
        if (mCameraHandler != null) {
            mCameraHandler.handleZoom(zoom);
        }
    }



}
