/*
 * Displays a Glide drawable load on any View, as the image for an ImageView or as the background
 * otherwise, and reports it to an optional LoadListener. It also serves as the
 * Transition.ViewAdapter, so a Glide transition reads and writes the view through
 * getCurrentDrawable and setDrawable. When the shown drawable is Animatable, it is kept in a field
 * and started at once. After that, onStart starts it again and onStop stops it.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

public class ViewDrawableTarget extends ViewTarget<View, Drawable> implements Transition.ViewAdapter {

    private LoadListener loadListener;
    /**
     * Holds the animated drawable currently shown, or null. It is replaced on every resource
     * change, so onStart and onStop act only on the latest one.
     */
    private Animatable animatable;

    public ViewDrawableTarget(View view) {
        super(view);
    }

    @Override
    public Drawable getCurrentDrawable() {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable();
        } else {
            return view.getBackground();
        }
    }

    @Override
    public void setDrawable(Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // Passing null drops the stored animatable before the placeholder is shown, so later start
        // and stop calls no longer reach the previous drawable.
        setResourceInternal(null);
        setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        setResourceInternal(null);
        setDrawable(errorDrawable);
        if (loadListener != null)
            loadListener.onLoadCompleted(view, new ImageInfo());
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
        // Glide's transition returns true when it has already put the drawable on the view through
        // this adapter. Only in that case is the direct set skipped, and the animatable is still
        // recorded and started.
        if (glideAnimation == null || !glideAnimation.transition(resource, this)) {
            setResourceInternal(resource);
        } else {
            maybeUpdateAnimatable(resource);
        }
        if (loadListener != null)
            loadListener.onLoadCompleted(view, new ImageInfo(resource));
    }

    @Override
    public void onStart() {
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        setResourceInternal(null);
        setDrawable(placeholder);
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    private void setResourceInternal(Drawable resource) {
        maybeUpdateAnimatable(resource);
        setDrawable(resource);
    }

    private void maybeUpdateAnimatable(Drawable resource) {
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

}
