/*
 * Draws a tag icon centred between the line's top and bottom. scaleDrawable builds on
 * drawableToBitmap: it renders the drawable into a bitmap, makes a scaled copy, and wraps it as a
 * drawable with matching bounds.
 */
package com.mivaro.mobile.snsoda.custom.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A tag icon (self-run, overseas, ...) drawn in place of the tag's text, centred on the line.
 */
public class IconSpan extends ImageSpan {

    public IconSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public IconSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    /** The drawable at scale times its size (a scaled copy of its bitmap). */
    public Drawable scaleDrawable(Context context, Drawable drawable, float scale) {
        Bitmap bitmap = drawableToBitmap(drawable);
        // A 40x20 bitmap at scale 0.5 becomes 20x10. Each side is rounded and kept at least 1
        // pixel.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        BitmapDrawable scaled = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
        scaled.setBounds(0, 0, width, height);
        return scaled;
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        // An empty or zero-sized bound becomes 1 pixel. The given drawable's bounds are then reset
        // to this size at the origin, which changes the caller's drawable.
        int width = Math.max(1, drawable.getBounds().width());
        int height = Math.max(1, drawable.getBounds().height());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centres the drawable between top and bottom. With top 0, bottom 40 and a 20-pixel-high
        // drawable, it shifts down by 10.
        canvas.translate(x, top + ((bottom - top) - drawable.getBounds().height()) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
