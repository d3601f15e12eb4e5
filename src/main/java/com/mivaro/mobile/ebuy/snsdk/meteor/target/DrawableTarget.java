/*
 * Receives a Glide drawable load that is not bound to any view and hands the outcome to an
 * optional LoadListener with a null view. On success it passes the wrapped drawable, and on
 * failure an ImageInfo built with no arguments.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

public class DrawableTarget extends SimpleTarget<Drawable> {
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
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // The transition is ignored, and the drawable is passed on exactly as Glide delivered it.
        if (loadListener != null)
            loadListener.onLoadCompleted(null, new ImageInfo(resource));
    }

}
