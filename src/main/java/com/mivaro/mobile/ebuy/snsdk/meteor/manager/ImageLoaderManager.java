/*
 * Hands each load to a new ImageLoader built on the given context and adapts its completion
 * callback to the options' LoadListener. A view-less load passes placeholder 0; otherwise the
 * per-load resource is used, else the default. The bitmap reaches the listener wrapped in an
 * ImageInfo built with the view's resources, or with none when there is no view.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;

/**
 * Loads images with the SDK's own ImageLoader.
 */
public class ImageLoaderManager implements BoosterManager {
    private int defaultPlaceHolderResId;

    public void setDefaultPlaceHolderResId(int defaultPlaceHolderResId) {
        this.defaultPlaceHolderResId = defaultPlaceHolderResId;
    }

    @Override
    public void loadImage(Context context, String url, final LoadOptions options) {
        int placeholder = options.defaultResId != 0 ? options.defaultResId : defaultPlaceHolderResId;
        new ImageLoader(context).loadImage(url, options.target, options.target == null ? 0 : placeholder,
                new ImageLoader.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(Bitmap bitmap, View view, String url, ImageLoadedParams params) {
                        // Without a listener, the only visible outcome is what ImageLoader does
                        // with the view.
                        if (options.loadListener != null) {
                            options.loadListener.onLoadCompleted(view,
                                    new ImageInfo(view != null ? view.getResources() : null, bitmap));
                        }
                    }
                });
    }
}
