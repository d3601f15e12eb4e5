/*
 * Helpers around Fresco's global pipeline, which must be initialized before load runs. Both
 * loadBitmap entry points build a Uri and meet in load. load builds a request whose lowest allowed
 * level comes from the listener's cacheType, fetches the decoded image and reports to the listener
 * on the UI thread.
 */
package com.selterel.image.fresco;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco helpers of the image module: url mapping, bitmap loading and cache clearing.
 */
public class FrescoUtil {

    /**
     * A protocol-relative url ("//host/path") gets https; a local path becomes a file uri; other
     * urls pass unchanged.
     */
    public static String mapUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        if (url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }

    /**
     * Receives one decoded bitmap, or the failure. cacheType: 1 = memory cache only, 2 = memory
     * and disk caches, anything else = full fetch.
     */
    public abstract static class BitmapLoadListener extends BaseBitmapDataSubscriber {

        protected final int cacheType;
        protected final String url;

        public BitmapLoadListener(int cacheType, String url) {
            this.cacheType = cacheType;
            this.url = url;
        }

        /**
         * Fresco's bitmap is only valid during this callback, because its reference is released
         * afterwards, so listeners get an immutable copy they can keep. A null or recycled bitmap
         * is passed on as null.
         */
        @Override
        protected void onNewResultImpl(Bitmap bitmap) {
            onSafeResultImpl(bitmap == null || bitmap.isRecycled() ? null : bitmap.copy(bitmap.getConfig(), false));
        }

        protected abstract void onSafeResultImpl(Bitmap bitmap);

        /**
         * The result is used as the lowest permitted request level. With cacheType 1 the pipeline
         * looks only in the bitmap memory cache and reports a failure on a miss rather than going
         * to disk or network.
         */
        ImageRequest.RequestLevel level() {
            if (cacheType == 1) {
                return ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE;
            }
            if (cacheType == 2) {
                return ImageRequest.RequestLevel.DISK_CACHE;
            }
            return ImageRequest.RequestLevel.FULL_FETCH;
        }
    }

    public static void loadBitmapFromRes(int resId, ResizeOptions resizeOptions, BitmapLoadListener listener) {
        load(UriUtil.getUriForResourceId(resId), resizeOptions, listener);
    }

    public static void loadBitmapFromUrl(String url, ResizeOptions resizeOptions, BitmapLoadListener listener) {
        load(Uri.parse(mapUrl(url)), resizeOptions, listener);
    }

    private static void load(Uri uri, ResizeOptions resizeOptions, BitmapLoadListener listener) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resizeOptions)
                .setLowestPermittedRequestLevel(listener.level())
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        // UiThreadImmediateExecutorService runs callbacks at once when already on the main thread
        // and posts them there otherwise. BaseDataSubscriber closes the data source after its
        // final result.
        dataSource.subscribe(listener, UiThreadImmediateExecutorService.getInstance());
    }

    public static void clearMemoryCaches() {
        // Fresco.getImagePipeline fails before Fresco.initialize has run, so the call is skipped
        // until then.
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
