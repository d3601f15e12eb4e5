/*
 * Loads the eight loading-animation frames into one static Bitmap array that the loading views
 * share. loadFrames returns at once if a load is already running or if every slot holds a live
 * bitmap. Otherwise a background thread requests each empty or recycled slot through the router
 * and writes the results straight into the array. Views read that array through getFrames while it
 * is still filling.
 */
package com.selterel.coreviews.ptrlayout;

import android.content.Context;
import android.graphics.Bitmap;

import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.tga.coreviews.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoadingFrameLoader {
    private static int[] frameResIds = {
            R.drawable.loading_black_01_,
            R.drawable.loading_black_02_,
            R.drawable.loading_black_03_,
            R.drawable.loading_black_04_,
            R.drawable.loading_black_05_,
            R.drawable.loading_black_06_,
            R.drawable.loading_black_07_,
            R.drawable.loading_black_08_
    };

    /**
     * Set while a load thread runs, so constructing many views does not start parallel loads. It
     * is cleared on both the normal and the exception path, so a later call can retry.
     */
    private static AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * There is one slot per resource id, so every declared frame is requested.
     */
    private static Bitmap[] frames = new Bitmap[frameResIds.length];
    private static Thread loaderThread;

    /**
     * Returns the live array itself, so slots may still be null, or may get filled, while a caller
     * reads them.
     */
    public static Bitmap[] getFrames() {
        return frames;
    }

    public static void loadFrames(Context context) {
        if (isLoading.get()) {
            return;
        }
        isLoading.set(true);

        boolean needLoad = false;
        // Any missing or recycled slot triggers a load; the thread below then requests only those
        // slots.
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] == null || frames[i].isRecycled()) {
                needLoad = true;
                break;
            }
        }

        if (!needLoad) {
            isLoading.set(false);
            return;
        }
        // Frames are requested at 90 by 135 dp, converted to pixels with this context's density.
        final int height = DensityUtil.dpToPx(context, 135.0F);
        final int width = DensityUtil.dpToPx(context, 90.0F);

        loaderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < frames.length; i++) {
                        if (frames[i] != null && !frames[i].isRecycled()) {
                            continue;
                        }
                        RouterResponse.Data data = MdRouter.instance().route(new RouterRequest.Builder()
                                .provider("imageload_provider")
                                .action("bitmap")
                                .data("height", String.valueOf(height))
                                .data("width", String.valueOf(width))
                                .data("res", String.valueOf(frameResIds[i]))
                                .build()).get();
                        // A missing response or a result that is not a Bitmap leaves the slot
                        // empty, so the next loadFrames call requests it again.
                        if (data != null && data.getObjs() != null) {
                            Object bitmapItem = data.getObjs().get("bitmap");
                            if (bitmapItem instanceof Bitmap) {
                                frames[i] = (Bitmap) bitmapItem;
                            }
                        }
                    }
                    isLoading.set(false);
                } catch (Exception e) {
                    isLoading.set(false);
                    e.printStackTrace();
                }
            }
        });
        loaderThread.start();
    }
}
