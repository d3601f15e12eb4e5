/*
 * Extends React Native's standard view manager. The JS props name, dataSet, bindEventNames and
 * tagName are passed to the SBaseViewTag stored as each view's tag, and addEventEmitters attaches
 * the click and long-click handling. Border colors take a two-phase path. setBorderColor only
 * caches colors by prop index in the tag, and onAfterUpdateTransaction runs after a view's props
 * are applied, fills unset sides from the general color and pushes each side to the view. Every
 * method first calls PatchProxy.proxy with its own number, and when the result is supported the
 * body is skipped or the proxied value is returned.
 */
package com.mivaro.mobile.mp.snview.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.views.view.ReactViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * className：SBaseReactViewManager
 * describetion：做一些SDK扩展的公用事情
 * 扩展view对应ReactViewManager的给view基类
 */
public class SBaseReactViewManager extends ReactViewManager {
    /**
     * Static hook shared by all instances and passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 边框下标(0..6)对应的Spacing类型
    protected static final int[] SPACING_TYPES = {8, 0, 2, 1, 3, 4, 5};
    /**
     * Handler bound to the main looper, one per manager instance, handed to
     * SEventClickHelper.setLongClick for each view in addEventEmitters.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    //给svip的tag支持复用
    @ReactProp(name = "name")
    public void setViewNameTag(View view, String name) {
        if (PatchProxy.proxy(new Object[]{view, name}, this, changeQuickRedirect, false, 9301, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The cast is unchecked here, so a tag that is neither null nor an SBaseViewTag throws
        // ClassCastException. A null tag silently drops the name.
        SBaseViewTag sBaseViewTag = (SBaseViewTag) (view).getTag();
        if (sBaseViewTag != null)
            sBaseViewTag.setNameTag(name);
    }

    /**
     * Sends an event with an empty payload, addressed to view.getId(), through the RCTEventEmitter
     * JS module. The view's context must be a ReactContext or the cast below throws.
     */
    public void sendEmptyEvent2Js(View view, String eventName) {
        if (PatchProxy.proxy(new Object[]{view, eventName}, this, changeQuickRedirect, false, 9302, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        WritableMap writableMap = Arguments.createMap();
        ReactContext reactContext = (ReactContext) view.getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), eventName, writableMap);
    }

    /**
     * 设置dataSet给vip
     */
    @ReactProp(name = "dataSet")
    public void setdataSet(View view, ReadableMap dataSet) {
        if (PatchProxy.proxy(new Object[]{view, dataSet}, this, changeQuickRedirect, false, 9303, new Class[]{View.class, ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }

        // As with the other prop setters, a view without a tag ignores dataSet instead of failing.
        SBaseViewTag sBaseViewTag = (SBaseViewTag) (view).getTag();
        if (sBaseViewTag != null)
            sBaseViewTag.setDataSet(dataSet);
    }

    /**
     * 传递bindEventNames
     */
    @ReactProp(name = "bindEventNames")
    public void setJSEventNames(View view, ReadableArray actionName) {
        if (PatchProxy.proxy(new Object[]{view, actionName}, this, changeQuickRedirect, false, 9304, new Class[]{View.class, ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        }

        // The bindEventNames array goes to the tag's event list; when there is no tag, it is
        // dropped.
        SBaseViewTag sBaseViewTag = (SBaseViewTag) (view).getTag();
        if (sBaseViewTag != null)
            sBaseViewTag.setEventList(actionName);
    }

    /**
     * 回传tagName
     */
    @ReactProp(name = "tagName")
    public void setTagName(View view, String tagName) {
        if (PatchProxy.proxy(new Object[]{view, tagName}, this, changeQuickRedirect, false, 9305, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        SBaseViewTag sBaseViewTag = (SBaseViewTag) (view).getTag();
        if (sBaseViewTag != null)
            sBaseViewTag.setTagName(tagName);
    }

    /**
     * 给view的触摸事件
     */
    @Override
    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Returns the proxied map when supported. Otherwise it builds a new map from
        // SEventContants' builder on each call, and the superclass's constants are not merged in.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9306, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        return SEventContants.getEventsMapBuilder().build();
    }

    /**
     * 添加sdk的点击事件
     */
    @Override
    public void addEventEmitters(ThemedReactContext context, ReactViewGroup view) {
        if (PatchProxy.proxy(new Object[]{context, view}, this, changeQuickRedirect, false, 9307, new Class[]{ThemedReactContext.class, ReactViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }

        // Keeps ReactViewManager's own emitters, then gives the tag an SEventListener for this
        // view. A view without a tag gets no listener but still gets the long-click setup below.
        super.addEventEmitters(context, view);
        SBaseViewTag srvButtonTag = (SBaseViewTag) (view).getTag();
        if (srvButtonTag != null) {
            srvButtonTag.setEventListener(new SEventClickHelper.SEventListener(view));
        }

        // Runs for every view whether or not it has a tag.
        SEventClickHelper.setLongClick(mHandler, view);
    }

    /**
     * 处理viewgroup原生的边框：先缓存各边颜色，更新结束后统一设置
     */
    @Override
    @ReactPropGroup(names = {
            "borderColor",
            "borderLeftColor",
            "borderRightColor",
            "borderTopColor",
            "borderBottomColor",
            "borderStartColor",
            "borderEndColor"}, customType = "Color")
    public void setBorderColor(ReactViewGroup view, int index, Integer color) {
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(index), color}, this, changeQuickRedirect, false, 9308, new Class[]{ReactViewGroup.class, Integer.TYPE, Integer.class}, Void.TYPE).isSupported) {
            return;
        }

        // Overrides ReactViewManager without calling super, so nothing reaches the view here. The
        // color is only cached under its prop index (0 borderColor through 6 borderEndColor) and
        // applied in onAfterUpdateTransaction. A null color is ignored, which leaves any earlier
        // color for that index cached, and a view without a tag loses the color.
        SBaseViewTag sBaseViewTag = (SBaseViewTag) view.getTag();
        if (sBaseViewTag != null)
            if (color != null)
                sBaseViewTag.getBorderColors().put(index, color);
    }

    @Override
    public void onAfterUpdateTransaction(ReactViewGroup view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9309, new Class[]{ReactViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }

        // The base class finishes its own post-update work before the cached borders are applied.
        super.onAfterUpdateTransaction(view);
        SBaseViewTag sBaseViewTag = (SBaseViewTag) view.getTag();
        if (sBaseViewTag == null) {
            return;
        }

        // 下标0为borderColor，作为未单独设置的左右上下边的默认颜色
        Map<Integer, Integer> tmpBorderColorMap = new HashMap<>();
        // Copies the side-specific entries (indexes 1–6) into a fresh map, leaving out index 0,
        // which serves only as a default. Nothing here removes entries from the tag's map, so
        // colors cached in earlier transactions are applied again each time.
        Map<Integer, Integer> sBaseViewTagBorderColorMap = sBaseViewTag.getBorderColors();
        for (Map.Entry<Integer, Integer> item : sBaseViewTagBorderColorMap.entrySet()) {
            if (item.getKey() != 0) {
                tmpBorderColorMap.put(item.getKey(), item.getValue());
            }
        }

        // Index 0 fills only left, right, top and bottom (1–4) when they have no entry of their
        // own; start and end (5, 6) never inherit it. Example: borderColor red plus borderTopColor
        // blue gives 1 red, 2 red, 3 blue, 4 red.
        if (sBaseViewTagBorderColorMap.containsKey(0)) {
            Integer BorderColor = sBaseViewTagBorderColorMap.get(0);
            if (!tmpBorderColorMap.containsKey(1)) {
                tmpBorderColorMap.put(1, BorderColor);
            }

            if (!tmpBorderColorMap.containsKey(2)) {
                tmpBorderColorMap.put(2, BorderColor);
            }

            if (!tmpBorderColorMap.containsKey(3)) {
                tmpBorderColorMap.put(3, BorderColor);
            }

            if (!tmpBorderColorMap.containsKey(4)) {
                tmpBorderColorMap.put(4, BorderColor);
            }
        }

        // Each resolved side is pushed separately; the HashMap's iteration order is unspecified.
        for (Map.Entry<Integer, Integer> item : tmpBorderColorMap.entrySet()) {
            setRealBorderColor(view, item.getKey(), item.getValue());
        }
    }

    /**
     * Turns one cached ARGB int into the rgb/alpha float pair that ReactViewGroup.setBorderColor
     * takes, targeting SPACING_TYPES[index]. index must be 0–6 or the array read throws. Example:
     * borderTopColor has index 3 and maps to SPACING_TYPES[3] = 1.
     */
    private void setRealBorderColor(ReactViewGroup view, int index, Integer color) {
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(index), color}, this, changeQuickRedirect, false, 9310, new Class[]{ReactViewGroup.class, Integer.TYPE, Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        // 拆分为rgb和alpha，1E21F表示未定义
        float rgb;
        float alpha;
        if (color == null) {
            rgb = 1E21F;
        } else {
            // Masking keeps the low 24 bits, the RGB part; 0x80FF0000 gives 16711680.
            rgb = (float) (color & 16777215);
        }

        if (color == null) {
            alpha = 1E21F;
        } else {
            // The unsigned shift keeps alpha in 0–255 even when the top bit is set; 0x80FF0000
            // gives 128, where a signed shift would give -128.
            alpha = (float) (color >>> 24);
        }
        view.setBorderColor(SPACING_TYPES[index], rgb, alpha);
    }
}
