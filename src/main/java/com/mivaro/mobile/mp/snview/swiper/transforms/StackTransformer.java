/*
 * Holds every page in place horizontally. Pages before the current one (negative position) slide
 * up by their height times position, while the current and later pages stay put.
 */
package com.mivaro.mobile.mp.snview.swiper.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StackTransformer implements ViewPager.PageTransformer {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void transformPage(View view, float position) {

		if (PatchProxy.proxy(new Object[]{view, new Float(position)},this,changeQuickRedirect,false,10445,new Class[]{View.class, Float.TYPE},Void.TYPE).isSupported){
			return;
		}
		view.setTranslationX(view.getWidth() * -position);
		// Example: position -0.5 on a 1920-tall page moves it up 960 px; position 0.5 leaves it at
		// 0.
		view.setTranslationY(position < 0 ? position * view.getHeight() : 0f);
	}
}
