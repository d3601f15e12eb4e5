package com.mivaro.mobile.yunxin.ui.utils.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

/**
 * Image loading for the chat module over Meteor: placeholders for empty addresses, size suffixes
 * for server images and view heights kept to an image's aspect ratio.
 */
public class YXImageUtils {

    public interface LoadCallback {
        void onLoadCompleted(ImageView view, ImageInfo imageInfo);
    }

    /**
     * Shows the placeholder for an empty address, else loads the address with the placeholder
     * shown until it arrives.
     */
    public static void loadImageWithDefault(Context context, ImageView view, String url, int defaultResId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultResId);
            return;
        }
        loadImage(context, view, url, defaultResId);
    }

    public static void loadImage(Context context, ImageView view, String url, int defaultResId) {
        if (context == null || view == null) {
            return;
        }
        Meteor.with(context).loadImage(url, view, defaultResId);
    }

    /**
     * The width and height are the most the view shows; the loader fits the image to the view.
     */
    public static void loadImage(Context context, View view, String url, int defaultResId, int width, int height) {
        loadImage(context, view, url, defaultResId, width, height, null);
    }

    public static void loadImage(Context context, View view, String url, int defaultResId, int width, int height,
                                 LoadListener listener) {
        if (context == null || view == null) {
            return;
        }
        if (listener == null) {
            Meteor.with(context).loadImage(url, view, defaultResId);
        } else {
            Meteor.with(context).loadImage(url, view, defaultResId, listener);
        }
    }

    /**
     * For views recycled in lists: the view is tagged with the key, and a load that ends after
     * the view was given another key does not overwrite it.
     */
    public static void loadImage(Context context, final ImageView view, String url, int defaultResId, final String key,
                                 int width, int height) {
        if (context == null || view == null) {
            return;
        }
        view.setTag(key);
        view.setImageResource(defaultResId);
        Meteor.with(context).loadImage(url, new LoadListener() {
            @Override
            public void onLoadCompleted(View target, ImageInfo imageInfo) {
                if (imageInfo == null || !imageInfo.isLoadSuccess()) {
                    return;
                }
                if (key == null ? view.getTag() == null : key.equals(view.getTag())) {
                    view.setImageDrawable(imageInfo.getDrawable());
                }
            }
        });
    }

    public static void loadImageWithCallback(Context context, final ImageView view, String url, int defaultResId,
                                             final LoadCallback callback) {
        if (context == null || view == null) {
            return;
        }
        Meteor.with(context).loadImage(url, view, defaultResId, new LoadListener() {
            @Override
            public void onLoadCompleted(View target, ImageInfo imageInfo) {
                if (callback != null && imageInfo != null && imageInfo.isLoadSuccess()) {
                    callback.onLoadCompleted(view, imageInfo);
                }
            }
        });
    }

    /**
     * Local pictures are shown as decoded by the loader (Glide), which already turns them upright
     * by their EXIF orientation; rotating them again here would turn them twice.
     */
    public static boolean isNeedRotateLocalPicture(Context context) {
        return false;
    }

    public static String appendImageUrl(String url, int width, int height, boolean crop, boolean webp) {
        return appendImageUrl(url, width, height, crop, webp, false);
    }

    /**
     * Asks the image server for a copy of the given size: width (and height when above 0), cut to
     * that box when crop is set, in WebP when webp is set, at reduced quality when compress is set.
     */
    public static String appendImageUrl(String url, int width, int height, boolean crop, boolean webp, boolean compress) {
        if (TextUtils.isEmpty(url) || width <= 0) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        builder.append(url.contains("?") ? '&' : '?').append("w=").append(width);
        if (height > 0) {
            builder.append("&h=").append(height);
        }
        if (crop) {
            builder.append("&crop=1");
        }
        if (webp) {
            builder.append("&format=webp");
        }
        if (compress) {
            builder.append("&q=80");
        }
        return builder.toString();
    }

    /**
     * Gives the view the show width and the height that keeps the image's aspect ratio, e.g. a
     * 750x300 image shown 1000 wide becomes 400 high. A size of 0 leaves the view as it is.
     */
    public static void changeImageHeightByScale(int showWidth, int imageWidth, int imageHeight, View view) {
        if (view == null || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = showWidth;
        params.height = (int) ((long) showWidth * imageHeight / imageWidth);
        view.setLayoutParams(params);
    }

    /**
     * Sets the view's height to width times scale (scale = height / width).
     */
    public static void changeViewHeightByScale(int width, float scale, View view) {
        changeViewHeightByScale(width, scale, view, 1, 0);
    }

    /**
     * Sets the view's height to rows images of width times scale each, plus extra pixels, and
     * returns that height.
     */
    public static int changeViewHeightByScale(int width, float scale, View view, float rows, int extra) {
        int height = (int) (width * scale * rows) + extra;
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.height = height;
                view.setLayoutParams(params);
            }
        }
        return height;
    }
}
