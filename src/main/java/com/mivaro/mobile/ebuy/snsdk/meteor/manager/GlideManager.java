/*
 * Picks one of two Glide requests, depending on whether the options carry a view. With no view,
 * the image is decoded as a bitmap into a BitmapTarget that reports only to the listener, and no
 * placeholder is involved. With a view, a ViewDrawableTarget draws into it, and the listener is
 * attached to that target.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.manager;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.BitmapTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.ViewDrawableTarget;

/**
 * Loads images with Glide: into the options' view (placeholder and error image: the options'
 * resource, else the default placeholder), or as a bitmap for the callback alone.
 */
public class GlideManager implements BoosterManager {
    private int defaultPlaceHolderResId;

    public void setDefaultPlaceHolderResId(int defaultPlaceHolderResId) {
        this.defaultPlaceHolderResId = defaultPlaceHolderResId;
    }

    @Override
    public void loadImage(Context context, String url, LoadOptions options) {
        if (options.target == null) {
            BitmapTarget target = new BitmapTarget();
            target.setLoadListener(options.loadListener);
            Glide.with(context).asBitmap().load(url).into(target);
            return;
        }
        // The per-load resource wins. For example, defaultResId 0 with a default of 5 gives 5;
        // when both are 0, neither a placeholder nor an error image is set.
        int placeholder = options.defaultResId != 0 ? options.defaultResId : defaultPlaceHolderResId;
        RequestOptions requestOptions = new RequestOptions();
        if (placeholder != 0) {
            requestOptions = requestOptions.placeholder(placeholder).error(placeholder);
        }
        ViewDrawableTarget target = new ViewDrawableTarget(options.target);
        target.setLoadListener(options.loadListener);
        Glide.with(context).load(url).apply(requestOptions).into(target);
    }
}
