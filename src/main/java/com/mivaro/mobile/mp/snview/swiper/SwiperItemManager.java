/*
 * Registers the page view with React Native under the name SMPSwiperItem: it creates each
 * SwiperItem tagged with a new SBaseViewTag and copies the JS itemid prop onto it.
 */
package com.mivaro.mobile.mp.snview.swiper;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.mobile.mp.snview.base.SBaseReactViewManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * 滑动轮播切换-子项管理
 */
public class SwiperItemManager extends SBaseReactViewManager {
    @Override
    public SwiperItem createViewInstance(ThemedReactContext reactContext) {
        SwiperItem swiperItem = new SwiperItem(reactContext);
        swiperItem.setTag(new SBaseViewTag());
        return swiperItem;
    }

    // 对应JS端的组件名;
    @Override
    public String getName() {
        return "SMPSwiperItem";
    }

    /**
     * 设置swiper-item的itemid属性;
     *
     * @param swiperItem 目标swiper-item;
     * @param itemId     itemid;
     */
    @ReactProp(name = "itemid")
    public void setItemId(SwiperItem swiperItem, String itemId) {
        // A null value from JS is stored as it is, replacing the empty default, and then matches
        // no currentItemId.
        swiperItem.setItemId(itemId);
    }
}
