/*
 * Backs the "SMPCamera" component with a SurfaceView that opens the legacy Camera when its surface
 * is created. The camera is released when the surface is destroyed or the view is dropped. Props
 * choose the facing and flash mode. Each attempt to open reports either ready or a bind error, and
 * a notifying close reports a stop; all of these go through the UI manager's event dispatcher. The
 * Camera field is the only hardware state, and null means nothing is held.
 */
package com.mivaro.mobile.mp.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.mivaro.mobile.mp.camera.reactnative.event.BindErrorEvent;
import com.mivaro.mobile.mp.camera.reactnative.event.BindStopEvent;
import com.mivaro.mobile.mp.camera.reactnative.event.CameraReadyEvent;

import java.io.IOException;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * camera 组件 "SMPCamera":相机预览,devicePosition 选前后摄像头,flash 设置闪光灯;
 * 预览就绪、打不开相机(含无权限)、相机被关闭时通知 JS
 */
public class CameraViewManager extends SimpleViewManager<CameraViewManager.CameraView> {

    private static final String REACT_CLASS = "SMPCamera";

    /**
     * 发给 JS 的事件名
     */
    public enum Events {
        /**
         * These strings are the event names and, through the exported constants, also the JS prop
         * names that receive them.
         */
        EVENT_CAMERA_READY("onCameraReady"),
        EVENT_BIND_ERROR("onbinderror"),
        EVENT_BIND_STOP("onbindstop");

        private final String name;

        Events(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected CameraView createViewInstance(ThemedReactContext reactContext) {
        return new CameraView(reactContext);
    }

    /**
     * Only "front" selects the front camera; null, "back" or any other value selects the back one.
     */
    @ReactProp(name = "devicePosition")
    public void setDevicePosition(CameraView view, @Nullable String position) {
        view.setFront("front".equals(position));
    }

    /**
     * A null prop means auto; values other than "on" and "off" also end up as auto when applied.
     */
    @ReactProp(name = "flash")
    public void setFlash(CameraView view, @Nullable String flash) {
        view.setFlash(flash == null ? "auto" : flash);
    }

    /**
     * Releases the camera and sends the stop event unless surfaceDestroyed already did; a second
     * close finds camera null and sends nothing.
     */
    @Override
    public void onDropViewInstance(CameraView view) {
        super.onDropViewInstance(view);
        view.close(true);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each event is exported with a registrationName equal to its own name, so "onbinderror"
        // maps to {registrationName: "onbinderror"}.
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (Events event : Events.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    /**
     * 相机预览视图
     */
    public static class CameraView extends SurfaceView implements SurfaceHolder.Callback {

        private Camera camera;
        private boolean front;
        private String flash = "auto";

        public CameraView(Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        /**
         * Changing facing while a camera is open reopens it, which sends a new ready or bind-error
         * event. close(false) keeps a stop event from firing in between. With no camera open, the
         * new facing is only remembered for the next surfaceCreated.
         */
        void setFront(boolean front) {
            if (this.front != front) {
                this.front = front;
                if (camera != null) {
                    close(false);
                    open();
                }
            }
        }

        /**
         * The value is stored first, so a flash set before the camera opens is applied later by
         * open.
         */
        void setFlash(String flash) {
            this.flash = flash;
            applyFlash();
        }

        private void applyFlash() {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            String mode = "on".equals(flash) ? Camera.Parameters.FLASH_MODE_ON
                    : "off".equals(flash) ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_AUTO;
            // A mode the hardware does not list, or a camera that lists no modes at all, leaves
            // the parameters untouched without an error.
            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        }

        /**
         * Without CAMERA permission, no open is attempted and the bind error carries false. If
         * opening, attaching the preview or starting it throws, the camera is released and nulled,
         * and the same error is sent with true.
         */
        private void open() {
            boolean hasPermission = ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;
            try {
                camera = hasPermission ? Camera.open(findCamera()) : null;
                if (camera != null) {
                    camera.setPreviewDisplay(getHolder());
                    applyFlash();
                    camera.startPreview();
                }
            } catch (RuntimeException | IOException e) {
                close(false);
            }
            if (camera == null) {
                dispatch(BindErrorEvent.obtain(getId(), hasPermission));
            } else {
                dispatch(CameraReadyEvent.obtain(getId()));
            }
        }

        /**
         * Returns the first camera whose facing matches. With no match, for example when there is
         * no front camera, index 0 is used. On a device with no camera at all, Camera.open then
         * throws and open handles it.
         */
        private int findCamera() {
            int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * 释放相机,notify 为 true 时通知 JS 相机已关闭
         */
        void close(boolean notify) {
            // stopPreview runs before release, and the field is nulled so that later calls treat
            // the camera as closed.
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
                if (notify) {
                    // a camera was open, so the permission was granted
                    dispatch(BindStopEvent.obtain(getId(), true));
                }
            }
        }

        /**
         * getId is this view's React tag; the cast holds because createViewInstance builds the
         * view with a ThemedReactContext.
         */
        private void dispatch(Event event) {
            ((ReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(event);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            open();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            close(true);
        }
    }
}
