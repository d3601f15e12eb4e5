/*
 * Adapts Glide to the Matisse ImageEngine interface so the picker can draw its grid thumbnails and
 * full-size previews. Thumbnails, GIFs included, are decoded as still bitmaps, scaled to a
 * resize-by-resize square, center-cropped and shown behind the given placeholder. Full images are
 * bounded to the given width and height, fit-centred and loaded at high priority, and GIFs are
 * decoded as animations.
 */
package com.mivaro.mobile.mp.snmodule.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class Glide4Engine implements ImageEngine {

    @Override
    public void loadThumbnail(@NonNull Context context, int resize, @NonNull Drawable placeholder,
                              @NonNull ImageView imageView, @NonNull Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    /**
     * GIF thumbnails also use asBitmap, so the grid shows one still frame and not a running
     * animation.
     */
    @Override
    public void loadGifThumbnail(@NonNull Context context, int resize, @NonNull Drawable placeholder,
                                 @NonNull ImageView imageView, @NonNull Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, int width, int height, @NonNull ImageView imageView, @NonNull Uri uri) {
        // No asBitmap or asGif here, so Glide picks the decoded type itself, while override caps
        // the decode size to the requested width and height.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(width, height)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadGifImage(@NonNull Context context, int width, int height, @NonNull ImageView imageView, @NonNull Uri uri) {
        // asGif keeps the frames, so the preview plays the animation that the thumbnail path
        // flattens.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions()
                        .override(width, height)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    /**
     * Returns true to match loadGifImage, which decodes animated GIFs with asGif.
     */
    public boolean supportAnimatedGif() {
        return true;
    }
}
