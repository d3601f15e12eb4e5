/*
 * Receives a Glide bitmap load that is not bound to any view and forwards the outcome to an
 * optional LoadListener, passing a null view. A failure reports an ImageInfo built with no
 * arguments, and a success reports one that wraps the bitmap.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

public class BitmapTarget extends SimpleTarget<Bitmap> {
    /**
     * This listener is optional, and if it is unset when the load completes, the result is dropped
     * without any callback.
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
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (loadListener != null)
            loadListener.onLoadCompleted(null, new ImageInfo(null, resource));
    }

}
