/*
 * ImageView that draws its image as usual, then paints one fixed translucent colour over the
 * canvas, tinting the result.
 */
package com.mivaro.mobile.snsoda.custom.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressLint("AppCompatCustomView")
public class ShadeImageView extends ImageView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ShadeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 16128,
                new Class[]{Canvas.class}, void.class).isSupported) {
            return;
        }
        // Must run first so the colour lands on top of the image rather than beneath it.
        super.onDraw(canvas);
        // translucent overlay over the image
        int color = Color.parseColor("#0B5E2A00");
        // drawColor fills the whole current clip without needing bounds or a paint.
        canvas.drawColor(color);
    }
}
