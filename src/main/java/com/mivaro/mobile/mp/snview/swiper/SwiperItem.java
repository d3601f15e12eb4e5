/*
 * A React view group for one carousel page that carries an itemid string; Swiper compares it with
 * currentItemId to choose the selected page.
 */
package com.mivaro.mobile.mp.snview.swiper;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.views.view.ReactViewGroup;

/**
 * 滑动轮播切换-子项
 */

@SuppressWarnings({"SameParameterValue", "SuspiciousNameCombination"})
public class SwiperItem extends ReactViewGroup {
    public String itemId = "";
    public SwiperItem(ReactContext context) {
        super(context);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
