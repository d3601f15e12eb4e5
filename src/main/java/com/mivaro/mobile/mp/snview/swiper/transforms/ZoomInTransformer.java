/*
 * Scales each page by its distance from the center, from 1 at position 0 down to 0.85 at plus or
 * minus 1, with a small sideways nudge toward the center; pages past position 1 are held at 0.85.
 */
package com.mivaro.mobile.mp.snview.swiper.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ZoomInTransformer implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.85f;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void transformPage(View view, float position) {
        if (PatchProxy.proxy(new Object[]{view, new Float(position)},this,changeQuickRedirect,false,10446,new Class[]{View.class, Float.TYPE},Void.TYPE).isSupported){
            return;
        }
        // Comparing against MAX_SCALE here acts as a position bound: it admits every position up
        // to 1, including all negatives, so position -2 gives 0.85 + 0.15 * (1 - 2) = 0.7.
        if (position <= MAX_SCALE) {
            // Example: position 0.4 gives 0.85 + 0.15 * 0.6 = 0.94 and a translation of -1.88 px;
            // position -0.4 gives the same scale and +1.88 px.
            float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE)
                    * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            if (position > 0) {
                view.setTranslationX(-scaleFactor * 2);
            } else if (position < 0) {
                view.setTranslationX(scaleFactor * 2);
            }
            view.setScaleY(scaleFactor);
        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
