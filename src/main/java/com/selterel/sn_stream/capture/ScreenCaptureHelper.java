/*
 * Gets screen-capture permission through the assistant activity, mirrors the screen into an
 * ImageReader and hands each frame to a Callback as a Bitmap about fifteen times a second. It can
 * also push a mask bitmap to the same callback on its own worker thread. Calls must go
 * initScreenProjection, then startScreenProjection, which registers the broadcast receiver and
 * launches the activity. The broadcast result reaches onAssistantActivityResult, which creates the
 * projection and virtual display and starts the frame loop. state moves UNAUTHORIZED to AUTHORIZED
 * to WORKING and back to UNAUTHORIZED on refusal or stop, while quit is shared with the frame-loop
 * thread to end it.
 */
package com.selterel.sn_stream.capture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Surface;

import com.selterel.utils.android.BitmapCache;
import com.selterel.utils.android.Logger;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenCaptureHelper {

    /**
     * startScreenProjection proceeds only from UNAUTHORIZED, and a result is accepted only while
     * AUTHORIZED.
     */
    private interface State {
        int WORKING = 3;
        int AUTHORIZED = 2;
        int UNAUTHORIZED = 1;
    }

    public static final String ACTION_SCREEN_CAPTURE_INTENT = "ScreenCaptureActivity.ScreenCaptureIntent";
    public static final String ACTION_ASSISTANT_ACTIVITY_RESULT = "ScreenCaptureActivity.OnAssistantActivityResult";
    public static final String ACTION_REQUEST_CODE = "ScreenCaptureActivity.RequestCode";
    public static final String ACTION_RESULT_CODE = "ScreenCaptureActivity.ResultCode";
    public static final String ACTION_RESULT_DATA = "ScreenCaptureActivity.ResultData";
    public static final int REQUEST_MEDIA_PROJECTION = 1001;

    /**
     * Sent by the assistant activity when the consent intent cannot be launched; it is not
     * RESULT_OK, so onAssistantActivityResult rejects it.
     */
    public static final int SDK_ERR_UNSUPPORTED = 20000002;

    private Context context = null;
    private Handler backgroundHandler;
    /**
     * Keyed by the ImageReader surface the display renders into; stopScreenProjection releases
     * every entry and clears the map.
     */
    private HashMap<Surface, VirtualDisplay> mVirtualDisplayMap = new HashMap<>();
    private MediaProjectionManager mMediaProjectionManager = null;
    private MediaProjection mMediaProjection = null;
    private ImageReader mImageReader = null;
    private Callback callback;
    /**
     * Each executor is created only when absent or shut down, so a start call made while one
     * exists does not queue a second task.
     */
    private ScheduledExecutorService maskRenderSchedule;
    private ScheduledExecutorService imageRenderSchedule;

    public interface Callback {
        void handleCameraData(Bitmap bitmap);

        void handleMaskData(Bitmap bitmap, boolean end);

        /**
         * Index 0 is the capture width and index 1 the height, used for both the ImageReader and
         * the virtual display.
         */
        int[] getProfileArray();
    }

    /**
     * A different context releases everything tied to the old one and drops the manager. A null
     * context leaves the helper unusable, so startScreenProjection returns false. With the same
     * context, it only fills in a missing manager.
     */
    public void initScreenProjection(Context context) {
        synchronized (this) {
            if (this.context != context) {
                release();
                mMediaProjectionManager = null;
                this.context = context;
                if (this.context == null) {
                    return;
                }
            }
            if (mMediaProjectionManager == null) {
                mMediaProjectionManager = (MediaProjectionManager) this.context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            }
        }
    }

    public boolean startScreenProjection(Callback callback) {
        // Returns true without replacing the callback when a request is pending or capture is
        // already running.
        if (state != State.UNAUTHORIZED) {
            return true;
        }
        if (context == null || mMediaProjectionManager == null) {
            return false;
        } else {
            // Set before the activity launches so that the later result passes the AUTHORIZED
            // check.
            state = State.AUTHORIZED;
        }
        this.callback = callback;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ASSISTANT_ACTIVITY_RESULT);
        // Registered before the activity starts so its broadcast cannot arrive unheard.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        Intent intent = new Intent(context, ScreenCaptureActivity.SNScreenCaptureAssistantActivity.class);
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ACTION_SCREEN_CAPTURE_INTENT, mMediaProjectionManager.createScreenCaptureIntent());
        context.startActivity(intent);
        return true;
    }

    private void stopScreenProjection() {
        // quit ends the frame loop on its next check, and shutdownNow interrupts its sleep so that
        // check comes at once.
        ok = false;
        quit = true;
        if (imageRenderSchedule != null && !imageRenderSchedule.isShutdown()) {
            imageRenderSchedule.shutdownNow();
        }

        if (mVirtualDisplayMap != null) {
            Collection<VirtualDisplay> displays = mVirtualDisplayMap.values();
            for (VirtualDisplay virtualDisplay : displays) {
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                }
            }
            mVirtualDisplayMap.clear();
        }
        if (mImageReader != null) {
            // Detaching the listener stops frame callbacks to this helper, but the reader itself
            // is kept.
            mImageReader.setOnImageAvailableListener(null, null);
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection.unregisterCallback(mediaProjectionCallback);
            mMediaProjection = null;
        }
        // Guarded so a failed unregister cannot stop state returning to UNAUTHORIZED.
        try {
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        state = State.UNAUTHORIZED;
    }

    /**
     * Invoked from the receiver, which LocalBroadcastManager runs on the main thread.
     */
    private void onAssistantActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            synchronized (this) {
                try {
                    if (context != null) {
                        // Unregistered first so each startScreenProjection call handles a single
                        // result.
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A user refusal, SDK_ERR_UNSUPPORTED, missing extras (which read as 0) or a
                // release between start and result all end here without a projection.
                if (requestCode != REQUEST_MEDIA_PROJECTION || resultCode != Activity.RESULT_OK || state != State.AUTHORIZED) {
                    state = State.UNAUTHORIZED;
                    return;
                }

                mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
                mMediaProjection.registerCallback(mediaProjectionCallback, getBackHandler());
                ok = true;
                state = State.WORKING;
                int[] profileArray;
                if (callback == null) {
                    // Falls back to 540x960 when no callback was supplied.
                    profileArray = new int[]{540, 960};
                } else {
                    profileArray = callback.getProfileArray();
                }
                // With maxImages 1, only one frame can be held at a time, so the loop must close
                // each image before acquiring the next.
                mImageReader = ImageReader.newInstance(profileArray[0], profileArray[1], PixelFormat.RGBA_8888, 1);
                // AUTO_MIRROR makes the virtual display show the default display's content,
                // rendered into the reader's surface at the profile size.
                VirtualDisplay virtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror", profileArray[0], profileArray[1], 213, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
                if (virtualDisplay == null) {
                    // Caught by the outer handler below, which only prints it.
                    throw new RuntimeException("mVirtualDisplay create failed.");
                }
                mVirtualDisplayMap.put(mImageReader.getSurface(), virtualDisplay);
                startImageRender();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls the reader on a single executor thread, starting 500 ms after scheduling, until quit
     * becomes true.
     */
    private void startImageRender() {
        quit = false;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                while (!quit) {
                    Image image;
                    // Returns null when no new frame is ready, and the callback then receives
                    // null.
                    image = mImageReader.acquireNextImage();
                    if (image != null) {
                        Image.Plane[] planes = image.getPlanes();
                        if (planes.length > 0) {
                            final int width = image.getWidth();
                            final int height = image.getHeight();
                            ByteBuffer buffer = planes[0].getBuffer();

                            int pixelStride = planes[0].getPixelStride();
                            int rowStride = planes[0].getRowStride();
                            // Rows may be padded past width * pixelStride. For example, width 540
                            // with pixelStride 4 and rowStride 2176 gives padding 16, so the
                            // bitmap is 540 + 16/4 = 544 pixels wide. That makes
                            // copyPixelsFromBuffer consume the buffer exactly, so the padding
                            // columns appear at the right edge.
                            int rowPadding = rowStride - pixelStride * width;
                            // Created once from the first frame's size and overwritten on every
                            // frame, so the callback gets the same object each time and must copy
                            // anything it keeps.
                            if (bitmap == null) {
                                bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                            }
                            bitmap.copyPixelsFromBuffer(buffer);
                            if (callback != null) {
                                callback.handleCameraData(bitmap);
                            }
                        } else {
                            if (callback != null) {
                                callback.handleCameraData(null);
                            }
                        }
                        // Closing frees the reader's single image slot for the next frame.
                        image.close();
                    } else {
                        if (callback != null) {
                            callback.handleCameraData(null);
                        }
                    }
                    try {
                        // Integer division gives 66 ms, roughly 15 frames per second.
                        Thread.sleep(1000 / 15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Recycled once the loop ends, so bitmaps handed to the callback are unusable
                // after stop.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        };
        if (imageRenderSchedule == null || imageRenderSchedule.isShutdown()) {
            imageRenderSchedule = Executors.newScheduledThreadPool(1);
            imageRenderSchedule.schedule(runnable, 500, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Lazily starts one background HandlerThread and reuses it for every later projection; the
     * projection callback runs on it.
     */
    private Handler getBackHandler() {
        if (backgroundHandler == null) {
            HandlerThread backgroundThread = new HandlerThread("screen-shot", Process.THREAD_PRIORITY_BACKGROUND);
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
        return backgroundHandler;
    }

    /**
     * Cache key shared by startMaskRender and release, which removes the entry.
     */
    private final String key = "MASK_BITMAP";

    /**
     * obj is either a drawable resource id (Integer) or a Bitmap. The task sends the mask to
     * handleMaskData five times, 100 ms apart, then once more with null and end true. While a
     * cached, unrecycled bitmap exists, it is reused, and width and height are ignored. Any other
     * obj type sends null masks.
     */
    public void startMaskRender(final Object obj, final int width, final int height) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int count = 0;
                int maxCount = 5;
                while (count < maxCount) {
                    Bitmap bitmap = BitmapCache.getInstance().getBitmap(key);
                    if (bitmap != null && bitmap.isRecycled()) {
                        bitmap = null;
                    }
                    if (bitmap == null) {
                        if (obj instanceof Integer) {
                            // Requires the context set by initScreenProjection.
                            Bitmap bt = BitmapFactory.decodeResource(context.getResources(), (Integer) obj);
                            bitmap = dealBitmap(bt, width, height);
                            BitmapCache.getInstance().putBitmap(key, bitmap);
                            Logger.error(">>>handleCameraData mask 1 ---- width:" + bitmap.getWidth() + " height:" + bitmap.getHeight());
                        } else if (obj instanceof Bitmap) {
                            bitmap = (Bitmap) obj;
                            BitmapCache.getInstance().putBitmap(key, bitmap);
                            Logger.error(">>>handleCameraData mask 2 ---- width:" + bitmap.getWidth() + " height:" + bitmap.getHeight());
                        }
                    }
                    if (callback != null) {
                        callback.handleMaskData(bitmap, false);
                    }
                    count++;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    callback.handleMaskData(null, true);
                }
            }
        };
        // The finished executor is not shut down, so later calls do nothing until stopMaskRender
        // runs.
        if (maskRenderSchedule == null || maskRenderSchedule.isShutdown()) {
            maskRenderSchedule = Executors.newScheduledThreadPool(1);
            maskRenderSchedule.execute(runnable);
        }
    }

    // Center-crops the bitmap to the target aspect ratio, then scales it to the target size.
    private Bitmap dealBitmap(Bitmap bitmap, int width, int height) {
        Bitmap tem;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float ratio;
        ratio = width / (float) height;
        // When the source is at least as wide as the target ratio, the sides are cropped. For a
        // 540x960 target (ratio 0.5625) and a 1080x1080 source, h*ratio is 607.5, so x = 472/2 =
        // 236 and width 607. Otherwise the top and bottom are cropped: for a 1000x2000 source, y =
        // 222/2 = 111 and height 1777.
        if (h * ratio <= w) {
            int x = (int) (w - h * ratio) / 2;
            tem = Bitmap.createBitmap(bitmap, x, 0, (int) (h * ratio), h, null, false);
        } else {
            int y = (int) (h - w / ratio) / 2;
            tem = Bitmap.createBitmap(bitmap, 0, y, w, (int) (w / ratio), null, false);
        }
        return BitmapCache.scaleBitmap(tem, width, height);
    }

    public void stopMaskRender() {
        if (maskRenderSchedule != null && !maskRenderSchedule.isShutdown()) {
            // shutdownNow interrupts the worker's current sleep and lets a later startMaskRender
            // create a fresh executor.
            maskRenderSchedule.shutdownNow();
        }
    }

    /**
     * Also invoked by initScreenProjection when the context changes; it stops capture and drops
     * the cached mask.
     */
    public void release() {
        synchronized (this) {
            stopScreenProjection();
            BitmapCache.getInstance().removeBitmap(key);
        }
    }

    /**
     * Runs on the background handler thread when the system ends the projection.
     */
    private MediaProjection.Callback mediaProjectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            if (ok) {
                ok = false;
            }
        }
    };

    private VirtualDisplay.Callback virtualDisplayCallback = new VirtualDisplay.Callback() {
        @Override
        public void onPaused() {
        }

        @Override
        public void onResumed() {
        }

        @Override
        public void onStopped() {
        }
    };
    private int state = State.UNAUTHORIZED;
    private boolean ok = false;
    /**
     * Starts true and becomes false only in startImageRender; the frame-loop thread reads it.
     */
    private boolean quit = true;

    /**
     * Relays the assistant activity's broadcast to onAssistantActivityResult; a missing data extra
     * arrives as null.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equalsIgnoreCase(ACTION_ASSISTANT_ACTIVITY_RESULT)) {
                // Defaulting to 0 means a broadcast without codes fails the
                // REQUEST_MEDIA_PROJECTION and RESULT_OK checks.
                int requestCode = intent.getIntExtra(ACTION_REQUEST_CODE, 0);
                int resultCode = intent.getIntExtra(ACTION_RESULT_CODE, 0);
                Intent data = (Intent) intent.getParcelableExtra(ACTION_RESULT_DATA);
                onAssistantActivityResult(requestCode, resultCode, data);
            }
        }
    };
}
