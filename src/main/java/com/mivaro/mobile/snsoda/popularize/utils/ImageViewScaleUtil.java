/*
 * Swaps an ImageView's picture with a one-second cross-fade, and sizes views in proportion to the
 * screen width. setViewScale and setViewWidthScale turn a size given against a 720-wide design
 * into a fraction of the screen width, mapping the -1 and -2 markers to the sentinels -0.5 and
 * -1.5. applyViewScale and applyViewWidthScale then turn these values into MATCH_PARENT,
 * WRAP_CONTENT or pixels and reapply the layout params. Each method first calls PatchProxy and
 * returns at once when that call reports the invocation as supported.
 */
package com.mivaro.mobile.snsoda.popularize.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

/**
 * 图片缩放工具类
 *
 */

public class ImageViewScaleUtil {

    /**
     * Redirect passed to every PatchProxy.proxy call in this class; when that call reports the
     * invocation as supported, the method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     *渐变设置图片
     * @param imageView
     * @param drawable
     */
    public static void crossFadeImage(ImageView imageView, Bitmap drawable) {
        if (PatchProxy.proxy(new Object[]{imageView, drawable}, null, changeQuickRedirect, true, 22553, new Class[]{ImageView.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // The outgoing image becomes the first layer of the fade. A view that already holds a
        // TransitionDrawable reuses its layer with id 1, the image faded in last time. A plain
        // BitmapDrawable is used as is, and anything else, including no drawable at all, gets a
        // solid color placeholder.
        Drawable lastThum;
        Drawable lastDrawable = imageView.getDrawable();
        TransitionDrawable transDrawable = null;
        if (lastDrawable instanceof TransitionDrawable) {
            transDrawable = ((TransitionDrawable) lastDrawable);
            lastThum = transDrawable.findDrawableByLayerId(transDrawable.getId(1));
        } else if (lastDrawable instanceof BitmapDrawable) {
            lastThum = lastDrawable;
        } else {
            lastThum = new ColorDrawable(0xffc2c2c2);
        }
        // The first call builds a two-layer TransitionDrawable with ids 0 and 1 so later calls can
        // find the layers by id. Later calls keep that drawable and only replace both layers, so
        // the view is not given a new drawable.
        if (transDrawable == null) {
            transDrawable = new TransitionDrawable(new Drawable[]{lastThum, new BitmapDrawable(drawable)});
            transDrawable.setId(0, 0);
            transDrawable.setId(1, 1);
            transDrawable.setCrossFadeEnabled(true);
            imageView.setImageDrawable(transDrawable);
        } else {
            transDrawable.setDrawableByLayerId(transDrawable.getId(0), lastThum);
            transDrawable.setDrawableByLayerId(transDrawable.getId(1), new BitmapDrawable(drawable));
        }
        // Fades from layer 0 to layer 1 over 1000 ms; with cross-fade enabled the old image fades
        // out while the new one fades in.
        transDrawable.startTransition(1000);
    }

    /**
     * View适配缩放
     *
     * @param ctx
     * @param view
     * @param width  按720设计宽度换算的宽度（为-1表示宽度等于MATCH_PARENT；为-2则是宽度等于WRAP_CONTENT）
     * @param height 按720设计宽度换算的高度（为-1表示高度等于MATCH_PARENT；为-2则是高度等于WRAP_CONTENT）
     */
    public static void setViewScale(SuningActivity ctx, View view, float width, float height) {
        if (PatchProxy.proxy(new Object[]{ctx, view, new Float(width), new Float(height)}, null, changeQuickRedirect, true, 22554, new Class[]{SuningActivity.class, View.class, float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view == null || ctx == null) {
            return;
        }
        // The float tests use a window of 0.1 around -1 and -2. -1 maps to -0.5 and -2 to -1.5 so
        // applyViewScale can tell them from scaled sizes; any other value becomes a fraction of
        // the design width, e.g. 360 gives 0.5.
        float resizeWidth = (width < -0.9f && width > -1.1f) ? -0.5f
                : ((width < -1.9f && width > -2.1f) ? -1.5f : width / 720);
        float resizeHeight = (height < -0.9f && height > -1.1f) ? -0.5f
                : ((height < -1.9f && height > -2.1f) ? -1.5f : height * 1.0f / 720);
        applyViewScale(ctx, view, resizeWidth, resizeHeight);
    }

    private static void applyViewScale(SuningActivity ctx, View view, float width, float height) {
        if (PatchProxy.proxy(new Object[]{ctx, view, new Float(width), new Float(height)}, null, changeQuickRedirect, true, 22555, new Class[]{SuningActivity.class, View.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A width in (-1.1, 0) means MATCH_PARENT and one below -1.1 means WRAP_CONTENT. Anything
        // else is multiplied by the screen width and rounded half up, e.g. 0.5 on a 1080-pixel
        // screen gives (int)(540 + 0.5) = 540.
        if (width < 0 && width > -1.1f) {//设置宽度等于MATCH_PARENT
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (width < -1.1f) {//设置宽度等于WRAP_CONTENT
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            view.getLayoutParams().width = (int) (CommonUtil.getScreenWidth(ctx) * width + 0.5f);
        }
        if (height < 0 && height > -1.1f) {//设置高度等于MATCH_PARENT
            view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (height < -1.1f) {//设置高度等于WRAP_CONTENT
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Height is also scaled by the screen width, not the screen height, so the design's
            // proportions are kept: a height of 720 (fraction 1.0) on a 1080-wide screen becomes
            // 1080 pixels.
            view.getLayoutParams().height = (int) (CommonUtil.getScreenWidth(ctx) * height + 0.5f);
        }
        // Writing the same params object back requests a new layout; changing the fields alone
        // does not.
        view.setLayoutParams(view.getLayoutParams());
    }

    /**
     * 仅设置View宽度
     *
     * @param ctx
     * @param view
     * @param width
     */
    public static void setViewWidthScale(SuningActivity ctx, View view, float width) {
        if (PatchProxy.proxy(new Object[]{ctx, view, new Float(width)}, null, changeQuickRedirect, true, 22556, new Class[]{SuningActivity.class, View.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (view == null || ctx == null) {
            return;
        }
        // Same conversion as in setViewScale; the view's height is left untouched.
        float resizeWidth = (width < -0.9f && width > -1.1f) ? -0.5f
                : ((width < -1.9f && width > -2.1f) ? -1.5f : width / 720);
        applyViewWidthScale(ctx, view, resizeWidth);
    }

    private static void applyViewWidthScale(SuningActivity ctx, View view, float width) {
        if (PatchProxy.proxy(new Object[]{ctx, view, new Float(width)}, null, changeQuickRedirect, true, 22557, new Class[]{SuningActivity.class, View.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same ranges and rounding as the width branch of applyViewScale.
        if (width < 0 && width > -1.1f) {//设置宽度等于MATCH_PARENT
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (width < -1.1f) {//设置宽度等于WRAP_CONTENT
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            view.getLayoutParams().width = (int) (CommonUtil.getScreenWidth(ctx) * width + 0.5f);
        }
        view.setLayoutParams(view.getLayoutParams());
    }
}
