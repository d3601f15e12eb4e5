/*
 * Displays a Glide load of raw bytes on any View and reports it to an optional LoadListener. The
 * bytes are handed to ImageBytesUtil.setImageBytes, which uses its ImageView overload when the
 * view is an ImageView. Placeholders and error drawables go through setDrawable, as the image or
 * the background. For the listener, LoadUtil.getGifDrawable turns the bytes into a drawable using
 * the view's resources.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageBytesUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;

public class ViewByteArrayTarget extends ViewTarget<View, byte[]> {

    private LoadListener loadListener;

    public ViewByteArrayTarget(View view) {
        super(view);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // The bytes are cleared first, so the placeholder shown next is what remains on the view.
        setResource(null);
        setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        setResource(null);
        setDrawable(errorDrawable);
        if (loadListener != null)
            loadListener.onLoadCompleted(view, new ImageInfo());
    }

    @Override
    public void onResourceReady(byte[] resource, Transition<? super byte[]> glideAnimation) {
        // The view is updated before the listener is called, so a listener sees the new content
        // already in place.
        setResource(resource);
        if (loadListener != null)
            loadListener.onLoadCompleted(view, new ImageInfo(LoadUtil.getGifDrawable(view != null ? view.getResources() : null, resource)));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        setResource(null);
        setDrawable(placeholder);
    }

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

    public void setResource(byte[] resource) {
        // The cast picks the ImageView overload of setImageBytes, and other views go through the
        // View overload.
        if (view instanceof ImageView) {
            ImageBytesUtil.setImageBytes(((ImageView) view), resource);
        } else {
            ImageBytesUtil.setImageBytes(view, resource);
        }
    }

}
