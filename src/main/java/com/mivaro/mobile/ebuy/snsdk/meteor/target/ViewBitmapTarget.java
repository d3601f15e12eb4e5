/*
 * Displays a Glide bitmap load on any View and then reports the outcome to an optional
 * LoadListener. An ImageView gets the bitmap or drawable as its image, and any other view gets it
 * as its background. On start, failure and clear, setResource first clears the shown bitmap, and
 * setDrawable then shows the placeholder or error drawable.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

public class ViewBitmapTarget extends ViewTarget<View, Bitmap> {

    private LoadListener loadListener;

    public ViewBitmapTarget(View view) {
        super(view);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // The bitmap is cleared before the placeholder is set, so the placeholder is what stays on
        // the view. In the other order, the cleared bitmap would overwrite it.
        setResource(null);
        setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        setResource(null);
        setDrawable(errorDrawable);
        // The listener runs only after the error drawable is already shown, and it gets an
        // ImageInfo built with no arguments.
        if (loadListener != null)
            loadListener.onLoadCompleted(view, new ImageInfo());
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
        setResource(resource);
        if (loadListener != null)
            loadListener.onLoadCompleted(view, new ImageInfo(view != null ? view.getResources() : null, resource));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        setResource(null);
        setDrawable(placeholder);
    }

    /**
     * Start and stop are overridden as empty methods, so nothing happens on lifecycle changes.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setDrawable(Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public void setResource(Bitmap resource) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(resource);
        } else {
            // A view that is not an ImageView gets the bitmap wrapped in a BitmapDrawable made
            // with the view's resources, so that it can serve as a background.
            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), resource));
        }
    }

}
