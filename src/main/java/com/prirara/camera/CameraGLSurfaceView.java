/*
 * A GLES 2 GLSurfaceView that draws the camera preview through a CameraRender built in
 * setupSurfaceView. Most methods do nothing until then, because they check for that renderer
 * first. Each new SurfaceTexture frame calls requestRender, and since the render mode is
 * WHEN_DIRTY, frames drive drawing. control turns integer commands with Bundle arguments into
 * renderer calls. Taps reach onListen through a GestureDetector for touch focus. A RenderThread,
 * started only by the four-argument constructor, calls renderData every 40 ms while renderBool is
 * true. That flag is set in surfaceDestroyed and cleared in surfaceCreated and onDestroy.
 */
package com.prirara.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.prirara.utils.IEvent;
import com.plu.jkcracker.gpuimagefilterforandroid.PluAdjusterVisitor;

import java.util.ArrayList;

public class CameraGLSurfaceView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener,
        ICameraView, IGestureListener {

    private final String TAG = "CameraGLSurfaceView";

    private Context mContext;

    private CameraRender mRenderer;
    private GestureDetector mGesture;
    private ICameraData mCameraDataCallback;
    /**
     * Passed to setEGLContextClientVersion in both constructors, which happens before setRenderer.
     */
    private final int GL_SURFACE_CLIENT_VERSION = 2;
    /**
     * Set only by the four-argument constructor. Views built from XML pass 0 for both sizes to
     * CameraRender.
     */
    private int mExpectedCameraPreviewWidth;
    private int mExpectedCameraPreviewHeight;
    /**
     * Stored by command 13 and reused by command 10, so rotation updates keep the last flag.
     */
    private boolean mIsFirstPartOfMP4s;
    private int mPubMode;

    /**
     * Starts the polling RenderThread as soon as the view exists. Until setupSurfaceView runs, the
     * thread only sleeps, because mRenderer is null.
     */
    public CameraGLSurfaceView(Context context, int expectedWidth, int expectedHeight, int pubMode) {
        super(context);
        Log.e(TAG, "CameraGLSurfaceView");
        mContext = context;
        setEGLContextClientVersion(GL_SURFACE_CLIENT_VERSION);
        mExpectedCameraPreviewWidth = expectedWidth;
        mExpectedCameraPreviewHeight = expectedHeight;
        mGesture = new GestureDetector(mContext, new GestureListener(this));
        mPubMode = pubMode;
        //开启线程
        mRenderThread = new RenderThread();
        mRenderThread.setName("video-render");
        mRenderThread.start();

    }

    /**
     * XML inflation path: no RenderThread is started here, so renderData is never polled for such
     * views, and pubMode stays 0.
     */
    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.e(TAG, "CameraGLSurfaceView");
        mContext = context;
        setEGLContextClientVersion(GL_SURFACE_CLIENT_VERSION);
        mGesture = new GestureDetector(mContext, new GestureListener(this));
    }

    CameraRender getRenderer() {
        Log.e(TAG, "getRenderer");
        return mRenderer;
    }

    @Override
    public void setCameraDataCallback(ICameraData cb) {
        Log.e(TAG, "setCameraDataCallback");
        mCameraDataCallback = cb;
    }

    @Override
    public void setupSurfaceView(int is_front_first, IEvent listener, IEvent renderEvent) {
        // The camera data callback is copied into the renderer here, so setCameraDataCallback must
        // be called before this to take effect. All callbacks are set before setRenderer.
        // GLSurfaceView allows setRenderer only once, and requires it before setRenderMode.
        mRenderer = new CameraRender(mContext.getApplicationContext(), mExpectedCameraPreviewWidth, mExpectedCameraPreviewHeight, mPubMode);
        mRenderer.setDefaultCameraIndex(is_front_first);
        mRenderer.setCameraEventCallBack(listener);
        mRenderer.setRenderEventCallback(renderEvent);
        mRenderer.setCameraDataCallback(mCameraDataCallback);
        mRenderer.setSurfaceView(this);
        // The renderer hands over its SurfaceTexture, so this view becomes that texture's frame
        // listener.
        mRenderer.setCameraRendererCallBack(new IFrameAvailable() {
            @Override
            public void setOnFrameAvailableListener(SurfaceTexture surfaceTexture) {
                surfaceTexture.setOnFrameAvailableListener(CameraGLSurfaceView.this);
            }
        });
        setRenderer(mRenderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        setPreserveEGLContextOnPause(true);
    }

    @Override
    public void control(int cmd, Bundle bundle) {
        if (mRenderer == null)
            return;

        if (cmd == 0) { //切换
            mRenderer.switchCamera();
        } else if (cmd == 1) {//闪光灯
            // Defaults to false when no bundle is given, and the flag is passed on unchanged.
            boolean isOn = false;
            if (null != bundle) {
                isOn = bundle.getBoolean("flashState");
            }
            mRenderer.flashlightControl(isOn);
        } else if (cmd == 2) { // stop camera
            mRenderer.stopCamera();
        } else if (cmd == 3) { // resume camera
            mRenderer.resumeCamera();
        } else if (cmd == 101) {
            //模板滤镜
            if (null != bundle && bundle.getInt("ft") == 0) {
                String path = bundle.getString("template");
                int intensity = bundle.getInt("mode");
                mRenderer.addFilter(path, intensity);
            }
        } else if (cmd == 102) {
            //模板滤镜
            if (null != bundle && bundle.getInt("ft") == 0) {
                String path = bundle.getString("template");
                mRenderer.removeFilter(path);
            }
        } else if (cmd == 103) {
            if (null != bundle) {
                // ft 0 updates a template filter's float by path, using "pv". ft 1 sets the
                // parameter of type "pt" to "pv".
                int type = bundle.getInt("ft");
                if (type == 0) {//模板更新
                    String path = bundle.getString("template");
                    float ratio = bundle.getFloat("pv");
                    mRenderer.updateFilterParameterFloat(path, ratio);
                } else if (type == 1) {
                    int pt = bundle.getInt("pt");
                    float pv = bundle.getFloat("pv");
                    mRenderer.setFilterParam(pt, pv);
                }
            }
        } else if (cmd == 104) { // add sticker
            // Commands 104, 111, 110, 109 and 108 accept a null bundle and pass null or false.
            mRenderer.addSticker(bundle != null ? bundle.getString("path") : null);
        } else if (cmd == 105) { // remove sticker
            mRenderer.removeSticker();
        } else if (cmd == 111) { // add filter by path
            mRenderer.addFilter(bundle != null ? bundle.getString("path") : null);
        } else if (cmd == 112) { // remove filter
            mRenderer.removeFilter();
        } else if (cmd == 110) { // enable filter
            mRenderer.enableFilter(bundle != null ? bundle.getBoolean("enable") : false);
        } else if (cmd == 109) { // enable sticker
            mRenderer.enableSticker(bundle != null ? bundle.getBoolean("enable") : false);
        } else if (cmd == 108) { // enable beautify
            mRenderer.enableBeautify(bundle != null ? bundle.getBoolean("enable") : false);
        } else if (cmd == 10) { // update rotation
            if (bundle != null) {
                // Uses the flag saved by the last command 13 (false if none), together with the
                // new rotation.
                mRenderer.setVertex4Surface(bundle.getInt("rotation"), mIsFirstPartOfMP4s);
            }
        } else if (cmd == 9) {
            float speed = bundle.getFloat("speed");

        } else if (cmd == 13) {
            // Orientation comes from "arg1". The flag is kept in mIsFirstPartOfMP4s for later
            // command 10 calls.
            int orientation = bundle.getInt("arg1");
            mIsFirstPartOfMP4s = bundle.getBoolean("isFirstPartofMP4s");
            mRenderer.setVertex4Surface(orientation, mIsFirstPartOfMP4s);
        } else if (cmd == 14) { // create surface filter
            int start = bundle.getInt("arg1");
            mRenderer.createSurfaceFilter(start);
        } else if (cmd == 15) { // delete surface filter
            mRenderer.deleteSurfaceFilter();
        } else if (cmd == 16) { // draw to surface
            mRenderer.draw2Surface();
        } else if (cmd == 17) { // add foreground image
            if (null != bundle) {
                String path = bundle.getString("template");
                int xOffset = bundle.getInt("mXOffset");
                int yOffset = bundle.getInt("mYOffset");
                boolean isScreen = bundle.getBoolean("isScreen");
                mRenderer.addImageFilter(path, xOffset, yOffset, isScreen);
            }
        } else if (cmd == 18) { // remove foreground image
            if (null != bundle) {
                String path = bundle.getString("template");
                mRenderer.removeImageFilter(path);
            }
        } else if (cmd == 19) { // update image filter with bitmap
            if (null != bundle) {
                // The bitmap is read under "bitmap". Nothing happens when it is absent.
                Bitmap bmp = bundle.getParcelable("bitmap");
                if (null != bmp) {
                    String template = bundle.getString("template");
                    mRenderer.updateImageFilter(template, bmp);
                }
            }
        } else if (cmd == 20) { // update image filter with path
            if (null != bundle) {
                String template = bundle.getString("template");
                String gif = bundle.getString("path");
                // Same key as command 19 but with a "path" string, so a different
                // updateImageFilter overload handles it.
                mRenderer.updateImageFilter(template, gif);
            }
        } else if (cmd == 21) { // mirror
            if (null != bundle) {
                boolean mMirror = bundle.getBoolean("mirror");
                mRenderer.updateMirrorFilter(mMirror);
            }
        } else if (cmd == 22) {
            if (null != bundle) {
                String key = bundle.getString("key");
                String filterName = bundle.getString("filterName");
                String resourcePath = bundle.getString("resourcePath");
                mRenderer.updateImageFilter(key, filterName, resourcePath);
            }
        } else if (cmd == 23) { // add screen image
            if (null != bundle) {
                int mXOffset = bundle.getInt("mXOffset");
                int mYOffset = bundle.getInt("mYOffset");
                // This command reads its bitmap under "bmp", not "bitmap" as command 19 does.
                Bitmap bmp = bundle.getParcelable("bmp");
                mRenderer.addScreenImage(mXOffset, mYOffset, bmp);
            }
        } else if (cmd == 12) { // encoder size
            int eWidth = bundle.getInt("arg1");
            int eHeight = bundle.getInt("arg2");
            mRenderer.setEncoderSize(eWidth, eHeight);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        requestRender();
    }

    @Override
    public boolean onListen(int x, int y) {
        if (y > getHeight())
            return false;

        if (mRenderer != null) {
            mRenderer.touchToFocus(x, y, getWidth(), getHeight());
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first, and the base view gets the event only when
        // the detector does not consume it.
        return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        if (mRenderer != null) {
            mRenderer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        if (mRenderer != null) {
            mRenderer.onPause();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stops the RenderThread polling before the camera is set up again. Camera init is
        // requested before GLSurfaceView gets the new surface.
        renderBool = false;
        if (mRenderer != null) {
            mRenderer.initCamera();
        }
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The base view handles the surface first. Then the renderer is torn down in a fixed
        // order: pause, onDestroyed, GL resource deletion, destory, surface filter removal.
        // Afterwards renderBool lets the RenderThread call renderData.
        super.surfaceDestroyed(holder);
        if (mRenderer != null) {
            mRenderer.onPause();
            mRenderer.onDestroyed();
            mRenderer.deleteGLResource(this);
            mRenderer.destory();
            mRenderer.destroySurfaceFilter();
        }
        renderBool = true;
    }

    /**
     * Loop condition of RenderThread: set true when the thread starts and cleared only in
     * onDestroy.
     */
    private boolean renderFlag = false;
    /**
     * When true, RenderThread calls renderData. It is true only between a surface destruction and
     * the next creation or onDestroy.
     */
    private boolean renderBool = false;

    /**
     * Each pass sleeps 40 ms, so renderData runs at most about 25 times a second. An interrupt is
     * only logged; the loop ends only when renderFlag is false.
     */
    private class RenderThread extends Thread {
        @Override
        public void run() {
            renderFlag = true;
            while (renderFlag) {
                try {
                    sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mRenderer != null && renderBool) {
                    mRenderer.renderData();
                }
            }
            Log.e("CameraGLSurfaceView", "renderData end");
        }
    }

    private RenderThread mRenderThread;

    @Override
    public void onDestroy() {
        renderBool = false;
        renderFlag = false;
    }

    /**
     * These wrappers forward to the renderer when it exists. Those returning int give -1 when
     * setupSurfaceView has not run.
     */
    public void handleZoomByTexture(int zoom) {
        if (mRenderer != null) {
            mRenderer.handleZoomByTexture(zoom);
        }
    }

    public void setParam(String type, ArrayList<PluAdjusterVisitor> filterList) {
        if (mRenderer != null) {
            mRenderer.setParam(type, filterList);
        }
    }

    public int getMaxZoom() {
        if (mRenderer != null) {
            return mRenderer.getMaxZoom();
        }
        return -1;
    }

    public void handleZoom(int zoom) {
        if (mRenderer != null) {
            mRenderer.handleZoom(zoom);
        }
    }

    /**
     * Returns the renderer's result, or -1 when there is no renderer yet.
     */
    public int readBufferPixelToBitmap() {
        if (mRenderer != null) {
            return mRenderer.readBufferPixelToBitmap();
        }
        return -1;
    }


    /**
     * Returns the renderer's result, or -1 without a renderer.
     */
    public int privacyMode(boolean isPrivacy) {
        if (mRenderer != null) {
            return mRenderer.privacyMode(isPrivacy);
        }
        return -1;
    }

    /**
     * Returns the renderer's result, or -1 without a renderer.
     */
    public int pause(boolean isPause) {
        if (mRenderer != null) {
            return mRenderer.pause(isPause);
        }
        return -1;
    }
}
