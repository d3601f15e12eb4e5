/*
 * Exposes the Swiper view to React Native as SMPSwiper. It creates each instance with an
 * SBaseViewTag and sends React's child add, remove and lookup calls to the swiper's item list.
 * Each JS prop maps to a Swiper setter. Every prop setter also appends the prop's name to
 * swiper.properties. Once the props of an update are applied, onAfterUpdateTransaction reads that
 * list, picks a light or full refresh, then clears it. Each method first offers the call to
 * PatchProxy.proxy and skips its own body when the result reports isSupported.
 */
package com.mivaro.mobile.mp.snview.swiper;

import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.util.NumberUtil;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class SwiperManager extends SBaseViewGroupManager<Swiper> {
    /**
     * Passed to every PatchProxy.proxy call in this class; being static, it is shared by all
     * instances of the manager.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SwiperManager(ReactContext reactContext) {
    }

    @Override
    public String getName() {
        return "SMPSwiper";
    }

    @Override
    public Swiper createViewInstance(ThemedReactContext reactContext) {
        // When the proxy handles the call its result is used as the view; otherwise a fresh Swiper
        // is tagged with an SBaseViewTag before React receives it.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reactContext}, this, changeQuickRedirect, false, 10403, new Class[]{ThemedReactContext.class}, Swiper.class);
        if (result.isSupported) {
            return (Swiper) result.result;
        }
        Swiper swiper = new Swiper(reactContext);
        swiper.setTag(new SBaseViewTag());
        return swiper;
    }

    @Override
    public void addView(Swiper parent, View child, int index) {
        // The index is boxed because proxy takes an Object[], while Integer.TYPE in the class
        // array records it as a primitive int.
        if (PatchProxy.proxy(new Object[]{parent, child, new Integer(index)}, this, changeQuickRedirect, false, 10404, new Class[]{Swiper.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The child becomes a swiper item, so the indices React uses in later calls refer to
        // positions among swiper items.
        parent.addSwiperItemView(child, index);
    }

    @Override
    public void addViews(Swiper parent, List<View> views) {
        if (PatchProxy.proxy(new Object[]{parent, views}, this, changeQuickRedirect, false, 10405, new Class[]{Swiper.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        parent.addSwiperItemViews(views);
    }

    @Override
    public int getChildCount(Swiper parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 10406, new Class[]{Swiper.class}, Integer.TYPE);
        // Reads the same item list that addView and removeViewAt change, so the count and
        // getChildAt agree with the indices React has used.
        return result.isSupported ? ((Integer) result.result).intValue() : parent.getSwiperItemCount();
    }

    @Override
    public View getChildAt(Swiper parent, int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(index)}, this, changeQuickRedirect, false, 10407, new Class[]{Swiper.class, Integer.TYPE}, View.class);
        return result.isSupported ? (View) result.result : parent.getSwiperItemAt(index);
    }

    @Override
    public void removeViewAt(Swiper parent, int index) {
        if (PatchProxy.proxy(new Object[]{parent, new Integer(index)}, this, changeQuickRedirect, false, 10408, new Class[]{Swiper.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        parent.removeSwiperItemAt(index);
    }

    @Override
    public void removeView(Swiper parent, View view) {
        if (PatchProxy.proxy(new Object[]{parent, view}, this, changeQuickRedirect, false, 10409, new Class[]{Swiper.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        parent.removeSwiperItem(view);
    }

    @Override
    public void removeAllViews(Swiper parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 10410, new Class[]{Swiper.class}, Void.TYPE).isSupported) {
            return;
        }
        parent.removeAllSwiperItems();
    }

    @ReactProp(name = "vertical", defaultBoolean = false)
    public void setVertical(Swiper swiper, boolean isVertical) {
        // The boolean goes through the proxy as a Byte of 1 or 0, while the class array still
        // declares Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{swiper, new Byte(isVertical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10411, new Class[]{Swiper.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        swiper.setmOrientationVertical(isVertical);
        // Without this entry, a change to this prop alone would leave the list empty, and
        // onAfterUpdateTransaction would not refresh the swiper.
        swiper.properties.add("vertical");
    }

    @ReactProp(name = "indicatorDots", defaultBoolean = false)
    public void setIndicatorDots(Swiper swiper, boolean indicatorDots) {
        if (PatchProxy.proxy(new Object[]{swiper, new Byte(indicatorDots ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10412, new Class[]{Swiper.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        swiper.setmIndicatorDots(indicatorDots);
        swiper.properties.add("indicatorDots");
    }

    @ReactProp(name = "indicatorActiveColor", customType = "Color")
    public void setIndicatorActiveColor(Swiper swiper, Integer color) {
        if (PatchProxy.proxy(new Object[]{swiper, color}, this, changeQuickRedirect, false, 10413, new Class[]{Swiper.class, Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        swiper.setmIndicatorActiveColor(color);
        swiper.properties.add("indicatorActiveColor");
    }

    @ReactProp(name = "indicatorColor", customType = "Color")
    public void setIndicatorColor(Swiper swiper, Integer color) {
        if (PatchProxy.proxy(new Object[]{swiper, color}, this, changeQuickRedirect, false, 10414, new Class[]{Swiper.class, Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        swiper.setmIndicatorColor(color);
        swiper.properties.add("indicatorColor");
    }

    @ReactProp(name = "autoplay", defaultBoolean = false)
    public void setAutoPlay(Swiper swiper, boolean autoPlay) {
        if (PatchProxy.proxy(new Object[]{swiper, new Byte(autoPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10415, new Class[]{Swiper.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        swiper.setAutoplay(autoPlay);
        swiper.properties.add("autoplay");
    }

    @ReactProp(name = "circular", defaultBoolean = false)
    public void setCircular(Swiper swiper, boolean circular) {
        if (PatchProxy.proxy(new Object[]{swiper, new Byte(circular ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10416, new Class[]{Swiper.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        swiper.setCircular(circular);
        swiper.properties.add("circular");
    }

    /**
     * No default is declared, so resetting this prop passes 0 to setDuration.
     */
    @ReactProp(name = "duration")
    public void setDuration(Swiper swiper, int duration) {
        if (PatchProxy.proxy(new Object[]{swiper, new Integer(duration)}, this, changeQuickRedirect, false, 10417, new Class[]{Swiper.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        swiper.setDuration(duration);
        swiper.properties.add("duration");
    }

    /**
     * When the prop is removed, 5000 is handed to setmAutoTurningTime.
     */
    @ReactProp(name = "interval", defaultInt = 5000)
    public void setInterval(Swiper swiper, int interval) {
        if (PatchProxy.proxy(new Object[]{swiper, new Integer(interval)}, this, changeQuickRedirect, false, 10418, new Class[]{Swiper.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        swiper.setmAutoTurningTime(interval);
        swiper.properties.add("interval");
    }

    @ReactProp(name = "previousMargin")
    public void setPreviousMargin(Swiper swiper, String previousMargin) {
        if (PatchProxy.proxy(new Object[]{swiper, previousMargin}, this, changeQuickRedirect, false, 10419, new Class[]{Swiper.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The margin arrives as a string and is parsed to a float in DIP. It is then scaled to
        // pixels by the screen density and turned into an int. For example, "10" at density 2.0
        // becomes 20.0 before floatToInt.
        swiper.setPreviousMargin(NumberUtil.floatToInt(PixelUtil.toPixelFromDIP(NumberUtil.parseFloat(previousMargin))));
        swiper.properties.add("previousMargin");
    }

    @ReactProp(name = "nextMargin")
    public void setNextMargin(Swiper swiper, String nextMargin) {
        if (PatchProxy.proxy(new Object[]{swiper, nextMargin}, this, changeQuickRedirect, false, 10420, new Class[]{Swiper.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the same string, DIP-to-pixel and int conversion as previousMargin.
        swiper.setNextMargin(NumberUtil.floatToInt(PixelUtil.toPixelFromDIP(NumberUtil.parseFloat(nextMargin))));
        swiper.properties.add("nextMargin");
    }

    @ReactProp(name = "current")
    public void setCurrent(Swiper swiper, int current) {
        if (PatchProxy.proxy(new Object[]{swiper, new Integer(current)}, this, changeQuickRedirect, false, 10421, new Class[]{Swiper.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // If this is the only prop in the update, onAfterUpdateTransaction moves the page with
        // setCurrentItem instead of a full rendView.
        swiper.setCurrent(current);
        swiper.properties.add("current");
    }

    @ReactProp(name = "currentItemId")
    public void setCurrentItemId(Swiper swiper, String currentItemId) {
        if (PatchProxy.proxy(new Object[]{swiper, currentItemId}, this, changeQuickRedirect, false, 10422, new Class[]{Swiper.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        swiper.setCurrentItemId(currentItemId);
        swiper.properties.add("currentItemId");
    }

    @ReactProp(name = "displayMultipleItems")
    public void setDisplayMultipleItems(Swiper swiper, int count) {
        if (PatchProxy.proxy(new Object[]{swiper, new Integer(count)}, this, changeQuickRedirect, false, 10423, new Class[]{Swiper.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        swiper.setDisplayMultipleItems(count);
        swiper.properties.add("displayMultipleItems");
    }

    /**
     * Declared with a default of true, so removing the prop passes true to setSwipeEnable.
     */
    @ReactProp(name = "swipeEnable", defaultBoolean = true)
    public void setSwipeEnable(Swiper swiper, boolean swipeEnable) {
        if (PatchProxy.proxy(new Object[]{swiper, new Byte(swipeEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10424, new Class[]{Swiper.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        swiper.setSwipeEnable(swipeEnable);
        swiper.properties.add("swipeEnable");
    }

    @ReactProp(name = "_itemSize")
    public void setItemSize(Swiper swiper, int size) {
        if (PatchProxy.proxy(new Object[]{swiper, new Integer(size)}, this, changeQuickRedirect, false, 10425, new Class[]{Swiper.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Since _itemSize is neither current nor swipeEnable, setting it always leads to a full
        // rendView in that transaction.
        swiper.setItemSize(size);
        swiper.properties.add("_itemSize");
    }

    @Override
    public void onAfterUpdateTransaction(Swiper swiper) {
        if (PatchProxy.proxy(new Object[]{swiper}, this, changeQuickRedirect, false, 10426, new Class[]{Swiper.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class does its own post-update work before the swiper refresh below.
        super.onAfterUpdateTransaction(swiper);
        int propertySize = swiper.properties.size();
        // An empty list means no prop of this manager was set in this update, so nothing is
        // refreshed.
        if (propertySize > 0) {
            // a lone "current" or "swipeEnable" change is applied without re-rendering the whole swiper
            if (propertySize == 1 && swiper.properties.get(0).equals("current")) {
                swiper.setCurrentItem();
            } else if (propertySize == 1 && swiper.properties.get(0).equals("swipeEnable")) {
                swiper.updateSwipeEnable();
            } else {
                // Any other case, such as current plus interval (size 2) or a lone duration,
                // rebuilds the swiper through rendView.
                swiper.rendView();
            }
            // Clearing here limits the next transaction to the props set in it; otherwise later
            // single-prop updates would count as multi-prop ones.
            swiper.properties.clear();
        }
    }

    @Override
    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10427, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Adds two direct events to the base class's map. registrationName is the JS prop the
        // event is delivered to, so handlers are passed as onbindchange and onbindanimationfinish.
        Map<String, Object> map = super.getExportedCustomDirectEventTypeConstants();
        map.put("onbindchange", MapBuilder.of("registrationName", "onbindchange"));
        map.put("onbindanimationfinish", MapBuilder.of("registrationName", "onbindanimationfinish"));
        return map;
    }
}
