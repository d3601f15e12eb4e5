/*
 * Cancels ViewPager's horizontal page offset and moves each page vertically by its height times
 * its position, so pages slide up and down instead of sideways.
 */
package com.mivaro.mobile.mp.snview.swiper.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultTransformer implements ViewPager.PageTransformer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void transformPage(View view, float position) {
        if (PatchProxy.proxy(new Object[]{view, new Float(position)},this,changeQuickRedirect,false,10444,new Class[]{View.class, Float.TYPE},Void.TYPE).isSupported){
            return;
        }
        if ((!(0 <= position) || !(position <= 1)) && -1 < position) {
            int sign = position < 0 ? -1 : position == 0 ? 0 : 1;
        }
        // Example: position 1 on a 1080x1920 page gives a translation of (-1080, 1920), putting
        // the page directly below the current one instead of to its right.
        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(view.getHeight() * position);
    }
}
