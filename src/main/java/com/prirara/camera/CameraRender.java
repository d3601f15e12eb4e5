/*
 * Drives the camera preview through OpenGL. As a GLSurfaceView renderer it binds the camera to an
 * external OES texture, draws each frame with a GLDrawer2D, and hands the texture, its transform
 * and its timestamp to an optional data callback. Setup happens in onSurfaceChanged, which creates
 * the SurfaceTexture, opens the camera through CameraController and configures the drawer;
 * onDrawFrame does nothing until that setup reports success. Most other methods forward filter,
 * sticker, beauty, image and zoom requests to the drawer or the controller. Camera switch events
 * arrive at onEvent and are applied to the source size on the next drawn frame, while raw preview
 * bytes go to face detection.
 */
package com.prirara.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.util.Log;

import com.prirara.utils.IEvent;
import com.plu.jkcracker.gpuimagefilterforandroid.PluAdjusterVisitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Registered with CameraController in two roles: as its second event callback, which reaches
 * onEvent, and, once the surface is set up, as its preview callback, which reaches onPreviewFrame.
 */
public class CameraRender implements
        SurfaceTexture.OnFrameAvailableListener,
        Camera.PreviewCallback,
        GLSurfaceView.Renderer,
        ICameraEvent {
    private final static String TAG = "CameraRender";
    private SurfaceTexture mSurfaceTexture;
    private GLDrawer2D mDrawer;
    private int mOutTextureId = -1;
    private GLSurfaceView mGlSurfaceView;
    private IEvent mCameraEvent;
    private IEvent mRenderEvent;
    private ICameraData mCameraDataCallback;
    private IFrameAvailable mFrameAvailableCallback;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private boolean mSurfaceCreateFlag = false;
    /**
     * When true, the next drawn frame tries to share the current EGL context with the data
     * callback; onSurfaceChanged and setSurfaceChanged set it.
     */
    private boolean mSurfaceChanged = false;
    private int mRecordWidth;
    private int mRecordHeight;
    private boolean mEnableSticker;
    private boolean mEnableFilter;
    private boolean mEnableBeautify;
    private String mCurrentStickerPath;
    /**
     * Texture transform for the current camera frame, refilled from the SurfaceTexture on each
     * draw and passed to both the drawer and the data callback.
     */
    private final float[] mStMatrix = new float[16];
    private final float[] mMvpMatrix = new float[16];
    private CameraController mCameraController;
    /**
     * Ten beauty values kept in step with setFilterParam; each default holds until its matching
     * type is set.
     */
    private float[] mBeautifyParams = new float[]{0.36f, 0.74f, 0.02f,
            0.13f, 0.11f, 0.1f, 0f, 0f, 0f, 0f};
    private int mExpectedCameraPreviewWidth;
    private int mExpectedCameraPreviewHeight;
    /**
     * Set by onEvent after a camera switch and cleared by the next onDrawFrame, which re-reads the
     * preview size on the GL thread.
     */
    private boolean mSwitchedCamera = false;
    private String mCurrentFilterPath;
    private Context mContext;

    /**
     * 相机创建成功flag
     */
    private boolean mCameraCreateFlag;


    /**
     * The controller gets this renderer as its second event callback so camera switches reach
     * onEvent, and the drawer gets the same context.
     */
    CameraRender(Context context, int width, int height, int index) {
        mContext = context;
        mExpectedCameraPreviewWidth = width;
        mExpectedCameraPreviewHeight = height;
        mCameraController = new CameraController(context);
        mCameraController.setCameraEventCallBack2(this);
        mDrawer = new GLDrawer2D(false, index);
        Log.e(TAG, "CameraRender || mContext = " + mContext + " c = " + context);
        mDrawer.setContext(mContext);
    }

    /**
     * Also passes the callback to the controller; initCamera reapplies the stored value to each
     * replacement controller, so set it before re-creating the camera.
     */
    void setCameraEventCallBack(IEvent cameraEvent) {
        mCameraEvent = cameraEvent;
        mCameraController.setCameraEventCallBack(mCameraEvent);
    }

    void setRenderEventCallback(IEvent renderEvent) {
        mRenderEvent = renderEvent;
    }

    void setCameraRendererCallBack(IFrameAvailable callback) {
        mFrameAvailableCallback = callback;
    }

    void setSurfaceChanged() {
        mSurfaceChanged = true;
    }

    void setCameraDataCallback(ICameraData cameraData) {
        mCameraDataCallback = cameraData;
    }

    void setSurfaceView(GLSurfaceView surfaceView) {
        mGlSurfaceView = surfaceView;
    }


    void addFilter(String filterPath, int num) {
        mDrawer.addFilter(filterPath, num);
    }


    void removeFilter(String filterPath) {
        mDrawer.removeFilter(filterPath);
    }


    /**
     * Unlike addFilter(String, int), this selects a single filter style and turns filtering on;
     * removeFilter() only turns filtering off and does not clear the style in the drawer.
     */
    void addFilter(String filterPath) {
        mDrawer.setFilterStyle(filterPath);
        mDrawer.enableFilter(true);
        // keep filter
        mEnableFilter = true;
        mCurrentFilterPath = filterPath;
    }

    void removeFilter() {
        mDrawer.enableFilter(false);

        mEnableFilter = false;
    }

    void updateFilterParameterFloat(String key, float value) {
        mDrawer.updateFilterParameterFloat(key, value);
    }

    void setFilterParam(String name, String param, float value) {
        mDrawer.setFilterParam(name, param, value);
    }

    /**
     * The drawer always receives the value, but only some types are also cached: type 1 goes to
     * slot 0, types 3 to 10 to slots 1 to 8, and type 12 to slot 9. Any other type, such as 2 or
     * 11, leaves the cache unchanged. For example, setFilterParam(12, 0.5f) sets
     * mBeautifyParams[9] to 0.5.
     */
    void setFilterParam(int type, float value) {
        mDrawer.setFilterParam(type, value);
        switch (type) {
            case 3:
                mBeautifyParams[1] = value;
                break;

            case 4:
                mBeautifyParams[2] = value;
                break;
            case 5:
                mBeautifyParams[3] = value;
                break;
            case 6:
                mBeautifyParams[4] = value;
                break;
            case 7:
                mBeautifyParams[5] = value;
                break;
            case 8:
                mBeautifyParams[6] = value;
                break;
            case 9:
                mBeautifyParams[7] = value;
                break;

            case 10:
                mBeautifyParams[8] = value;
                break;

            case 12:
                mBeautifyParams[9] = value;
                break;
            case 1:
                mBeautifyParams[0] = value;
                break;
        }
    }

    /**
     * Loads the sticker and turns sticker drawing on; removeSticker drops it and clears the flag.
     */
    void addSticker(String sticker) {
        mDrawer.addSticker(sticker);
        mDrawer.enableSticker(true);
        // keep sticker
        mEnableSticker = true;
        mCurrentStickerPath = sticker;
    }

    void removeSticker() {
        mDrawer.removeSticker();
        mEnableSticker = false;
    }

    void enableBeautify(boolean enable) {
        mEnableBeautify = enable;
        if (null != mDrawer) {
            mDrawer.enableBeautify(enable);
        }
    }


    void enableSticker(boolean enable) {
        mEnableSticker = enable;
        if (null != mDrawer) {
            mDrawer.enableSticker(enable);
        }
    }


    void enableFilter(boolean enable) {
        mEnableFilter = enable;
        if (null != mDrawer) {
            mDrawer.enableFilter(enable);
        }
    }

    void setEncoderSize(int width, int height) {
        mDrawer.setOutputSize(width, height);
    }

    void setVertex4Surface(int start, boolean reverse) {
        mDrawer.setVertex4Surface(start, reverse);
    }

    void createSurfaceFilter(int type) {
        mDrawer.createSurfaceFilter(type);
    }

    void deleteSurfaceFilter() {
        mDrawer.deleteSurfaceFilter();
    }

    void draw2Surface() {
        mDrawer.draw2Surface(0, null);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Camera frames arrive as an external OES texture, so the renderer refuses to start on a
        // GL implementation that lacks this extension.
        final String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
        if (!extensions.contains("OES_EGL_image_external")) {
            throw new RuntimeException("This system does not support OES_EGL_image_external.");
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, final int width, int height) {

        // Once the camera is set up, later size changes return here, so the viewport, input size
        // and camera stay as first configured until initCamera clears the flag.
        if (mCameraCreateFlag) {
            return;
        }
        mSurfaceCreateFlag = false;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Registering this renderer as the preview callback routes raw frames to onPreviewFrame
        // for face detection.
        mCameraController.setPreviewCallback(this);
        mDrawer.setDrawerCallback(mRenderEvent);
        int texId = mDrawer.initTexture4Camera();
        // A SurfaceTexture left from an earlier setup is released and its texture deleted before
        // the new one takes over, so only one camera texture stays live.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mDrawer.deleteTex(mOutTextureId);
        }
        mSurfaceTexture = new SurfaceTexture(texId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        // mFrameAvailableCallback must be set through setCameraRendererCallBack before this runs,
        // because it is called without a null check.
        mFrameAvailableCallback.setOnFrameAvailableListener(mSurfaceTexture);

        mOutTextureId = texId;
        mCameraController.initCamera(mSurfaceTexture);
        // The camera is opened on the new texture and sized for the surface and for the preview
        // size requested in the constructor. A false result leaves onDrawFrame idle and lets the
        // next onSurfaceChanged try again.
        mCameraCreateFlag = mCameraController.setupCamera(width, height, mExpectedCameraPreviewWidth, mExpectedCameraPreviewHeight);
        mDrawer.setInputSize(width, height);
        mDrawer.init(0);
        // Camera index, orientation and the actual preview size are read after setup, since the
        // chosen preview size may differ from the one requested.
        mDrawer.setCameraID(mCameraController.getCameraIndex());
        mDrawer.setOrientation(mCameraController.getCameraOrientation());
        mDrawer.setSourceSize(mCameraController.getPreviewWidth(), mCameraController.getPreviewHeight());
        // Requests a shared-context update on the next drawn frame.
        mSurfaceChanged = true;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            if (!mCameraCreateFlag) {
                return;
            }
            // Applies a pending camera switch here on the GL thread, because the new camera's
            // preview size may differ.
            if (mSwitchedCamera) {
                mSwitchedCamera = false;
                mDrawer.setSourceSize(mCameraController.getPreviewWidth(), mCameraController.getPreviewHeight());
            }
            if (mSurfaceTexture != null) {
                // updateTexImage latches the newest camera frame into the texture and must run on
                // this GL thread; the transform matrix read next belongs to that frame.
                mSurfaceTexture.updateTexImage();
                mSurfaceTexture.getTransformMatrix(mStMatrix);
            }
            mDrawer.draw(mOutTextureId, mStMatrix);

            if (null != mCameraDataCallback) {
                // A non-zero result is stored back as true, so sharing is attempted again on each
                // frame while it is true. On API 18 and below the request is dropped without
                // sharing.
                if (mSurfaceChanged) {
                    if (Build.VERSION.SDK_INT > 18) {
                        mSurfaceChanged = mCameraDataCallback.updateSharedContext(EGL14.eglGetCurrentContext()) != 0;
                    } else {
                        mSurfaceChanged = false;
                    }

                }
                // The data callback gets the same texture, matrix and frame timestamp that the
                // drawer just used.
                if (mSurfaceTexture != null)
                mCameraDataCallback.handleCameraData(mOutTextureId, mStMatrix, mSurfaceTexture.getTimestamp());
            }
        } catch (Exception e) {
            // An exception during a frame is printed and swallowed, so the renderer goes on to
            // draw the next frame.
            e.printStackTrace();
        }
    }

    /**
     * Asks the data callback to push its last frame again, and does nothing when there is no
     * callback.
     */
    public void renderData() {
        if (mCameraDataCallback != null) {
            mCameraDataCallback.pushLastIframe();
        }
    }

    /**
     * Replaces the controller and clears mCameraCreateFlag so the next onSurfaceChanged opens and
     * sets up the camera again; the event callbacks are reattached to the new controller.
     */
    void initCamera() {
        mCameraController = new CameraController(mContext);
        mCameraController.setCameraEventCallBack(mCameraEvent);
        mCameraController.setCameraEventCallBack2(this);
        mCameraCreateFlag = false;
    }

    void initGesture(byte[] model, String type) {

    }

    void onPause() {

    }

    void onResume() {

    }

    /**
     * The event code is ignored: every event refreshes orientation and camera index and marks a
     * switch, so onDrawFrame updates the source size on its next run.
     */
    @Override
    public void onEvent(int what) {
        if (mCameraController == null || mDrawer == null) {
            return;
        }
        mDrawer.setOrientation(mCameraController.getCameraOrientation());
        mDrawer.setCameraID(mCameraController.getCameraIndex());
        mSwitchedCamera = true;
        Log.d("CameraRenderer", "switchCamera::orientation = " + mCameraController.getCameraOrientation() + " camera index = "
                + mCameraController.getCameraIndex());
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    private void updateViewport() {
        int viewWidth = mSurfaceWidth;
        int viewHeight = mSurfaceHeight;
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        double videoWidth = mSurfaceWidth;
        double videoHeight = mSurfaceHeight;
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        Matrix.setIdentityM(mMvpMatrix, 0);
        double viewRatio = viewWidth / (double) viewHeight;
        double videoRatio = videoWidth / videoHeight;
        int gl_width, gl_height;
        int gl_x, gl_y;
        if (viewRatio > videoRatio) {
            gl_width = (int) (videoRatio * viewHeight);
            gl_height = (int) viewHeight;
            gl_x = (viewWidth - gl_width) / 2;
            gl_y = 0;
        } else {
            gl_width = (int) viewWidth;
            gl_height = (int) (viewWidth / videoRatio);
            gl_x = 0;
            gl_y = (viewHeight - gl_height) / 2;
        }
        GLES20.glViewport(gl_x, gl_y, gl_width, gl_height);
        mDrawer.setMatrix(mMvpMatrix, 0);
    }


    /**
     * Tears down the context shared with the data callback, the counterpart of the update made in
     * onDrawFrame.
     */
    void destroySurfaceFilter() {
        if (null != mCameraDataCallback) {
            mCameraDataCallback.destroySharedContext();
        }
    }

    void switchCamera() {
        mCameraController.switchCamera();
    }

    void stopCamera() {
        mCameraController.stopCamera();
    }

    void resumeCamera() {
        mCameraController.resumeCamera();
    }

    void setDefaultCameraIndex(int index) {
        mCameraController.setCameraIndex(index);
    }

    void flashlightControl(boolean on) {
        mCameraController.flashlightControl(on);
    }

    void touchToFocus(int x, int y, int surfaceWidth, int surfaceHeight) {
        if (mCameraController != null) {
            mCameraController.touchToFocus(x, y, surfaceWidth, surfaceHeight);
        }

    }

    /**
     * After this the controller is null, so getMaxZoom returns -1 and touchToFocus and handleZoom
     * do nothing until initCamera creates a new controller.
     */
    void destory() {
        mCameraController.release();
        mCameraController = null;
        mDrawer.release("videoclip");
    }

    /**
     * Releases the camera SurfaceTexture and drops the reference, after which onDrawFrame skips
     * the texture update and the data callback; GL objects are freed separately through
     * deleteGLResource.
     */
    void onDestroyed() {
        Log.e(TAG, "onDestroyed");
        if (null != mSurfaceTexture) {
            mSurfaceTexture.release();
        }
        mSurfaceTexture = null;
    }

    /**
     * The release runs through queueEvent because GL objects must be freed on the view's GL
     * thread, where the context is current.
     */
    void deleteGLResource(GLSurfaceView view) {
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                mDrawer.releaseGPUImageFilters();
                mDrawer.deleteTex();
            }
        });
    }

    /**
     * Each raw preview buffer from the camera goes to the drawer's face detection.
     */
    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        if (null != mDrawer) {
            mDrawer.detectFace(frame);
        }
    }

    private void nv212jpeg(byte[] data) {

        File file = new File("/sdcard/test.Jpeg");
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, 640, 480, null);
            yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 70, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    void addImageFilter(String path, int width, int height, boolean reverseVertex) {
        mDrawer.addImageFilter(path, width, height, reverseVertex);
    }

    void removeImageFilter(String path) {
        mDrawer.removeImageFilter(path);
    }

    void updateImageFilter(String path, Bitmap bitmap) {
        mDrawer.updateImageFilter(path, bitmap);
    }

    public int addScreenImage(final int width, final int height, final Bitmap bitmap) {
        return mDrawer.addScreenImage(width, height, bitmap);
    }

    void updateImageFilter(String name, String path) {
        mDrawer.updateImageFilter(name, path);
    }

    void updateMirrorFilter(boolean mirror) {
        mDrawer.updateMirrorFilter(mirror);
    }

    void updateImageFilter(String Path, String oldName, String newName) {
        mDrawer.updateImageFilter(Path, oldName, newName);
    }

    /**
     * Zooms by scaling in the drawer, unlike handleZoom, which asks the camera controller to zoom.
     */
    public void handleZoomByTexture(int ratio) {
        mDrawer.handleZoom(ratio);
    }

    public void setParam(String path, ArrayList<PluAdjusterVisitor> attribute) {
        mDrawer.setParam(path, attribute);
    }

    /**
     * Returns -1 when no controller exists, otherwise the controller's value.
     */
    public int getMaxZoom() {
        if (mCameraController != null) {
            int maxZoom = mCameraController.getMaxZoom();
            return maxZoom;
        }
        return -1;

    }

    public void handleZoom(int factor) {
        if (mCameraController != null) {
            mCameraController.handleZoom(factor);
        }
    }

    public int readBufferPixelToBitmap() {

        return mDrawer.readBufferPixelToBitmap();
    }

    public int privacyMode(boolean mode) {
        return mDrawer.privacyMode(mode);
    }

    public int pause(boolean mode) {
        return mDrawer.pause(mode);
    }

    void releaseGesture() {
    }
}
