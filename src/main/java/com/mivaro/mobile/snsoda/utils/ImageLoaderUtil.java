package com.mivaro.mobile.snsoda.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads animated GIFs (a file path or a URL) into image views. The view is tagged under tagKey
 * with the address it waits for, so a late result for an address the view no longer shows is
 * dropped.
 */
public class ImageLoaderUtil {

    public interface OnGifLoadCompleteListener {
        /**
         * drawable is null when the GIF could not be loaded.
         */
        void onLoadComplete(String url, Drawable drawable);
    }

    private final Context context;

    public ImageLoaderUtil(Context context) {
        this.context = context;
    }

    public void loadGif(final String url, final ImageView target, final int tagKey, final OnGifLoadCompleteListener listener) {
        target.setTag(tagKey, url);
        Glide.with(context).asGif().load(url).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> t, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadComplete(url, null);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> t, DataSource dataSource, boolean isFirstResource) {
                if (!url.equals(target.getTag(tagKey))) {
                    return true;
                }
                target.setImageDrawable(resource);
                resource.start();
                if (listener != null) {
                    listener.onLoadComplete(url, resource);
                }
                return true;
            }
        }).into(target);
    }
}
