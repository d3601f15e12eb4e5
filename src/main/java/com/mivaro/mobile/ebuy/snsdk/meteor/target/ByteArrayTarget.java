/*
 * Receives a Glide load of raw bytes that is not bound to any view and reports the outcome to an
 * optional LoadListener with a null view. On success the bytes go through LoadUtil.getGifDrawable
 * with null resources, and the result is wrapped in an ImageInfo. On failure the listener gets an
 * ImageInfo built with no arguments.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;

public class ByteArrayTarget extends SimpleTarget<byte[]> {
    /**
     * If this stays unset, neither outcome produces a callback.
     */
    private LoadListener loadListener;

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (loadListener != null)
            loadListener.onLoadCompleted(null, new ImageInfo());
    }

    @Override
    public void onResourceReady(byte[] resource, Transition<? super byte[]> transition) {
        if (loadListener != null)
            loadListener.onLoadCompleted(null, new ImageInfo(LoadUtil.getGifDrawable(null, resource)));
    }

}
