/*
 * Fades and shrinks pages as they move, then stacks them vertically the way DefaultTransformer
 * does. The current and next pages fade linearly with position. A page in (-1, 0) is scaled down
 * to no less than 0.9 and faded by 1 + position. Pages further away become fully transparent.
 */
package com.mivaro.mobile.mp.snview.swiper.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ZoomOutTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.9f;
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void transformPage(View view, float position) {
		if (PatchProxy.proxy(new Object[]{view, new Float(position)},this,changeQuickRedirect,false,10447,new Class[]{View.class, Float.TYPE},Void.TYPE).isSupported){
			return;
		}
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();
		// Pages outside (-1, 1] stay fully transparent
		float alpha = 0f;
		if (0 <= position && position <= 1) {
			// Example: position 0.25 gives alpha 0.75 at full size.
			alpha = 1 - position;

		} else if (-1 < position && position < 0) {
			// Example: position -0.05 gives a scale of max(0.9, 0.95) = 0.95 and an alpha of 0.95;
			// from -0.1 down toward -1 the scale holds at 0.9 while alpha keeps falling.
			float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
			float vertMargin = pageHeight * (1 - scaleFactor) / 2;
			float horzMargin = pageWidth * (1 - scaleFactor) / 2;
			if (position < 0) {
				view.setTranslationX(horzMargin - vertMargin / 2);
			} else {
				view.setTranslationX(-horzMargin + vertMargin / 2);
			}
			// Scale the page down (between MIN_SCALE and 1)
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);

			// Fade the page relative to its position.
			alpha = 1 + position;

		}
		view.setAlpha(alpha);
		// These translations apply in every case: they cancel the horizontal offset and move the
		// page by its height times its position.
		view.setTranslationX(view.getWidth() * -position);
		view.setTranslationY(view.getHeight() * position);
	}

}
