/*
 * Abstract base for ViewGroupManager subclasses. It feeds the name, dataSet, bindEventNames and
 * tagName props into each view's SBaseViewTag, exports the SEventContants direct events and wires
 * click and long-click handling in addEventEmitters. It also offers helpers that post
 * empty-payload events, such as onbindtap, to JS. Border colors are cached per prop index in the
 * tag by setBorderColor and pushed to the view only in onAfterUpdateTransaction, which fills unset
 * left, right, top and bottom from the general borderColor. T may be any ViewGroup, but the border
 * path works on ReactViewGroup and casts the view to it. Every method first asks PatchProxy.proxy
 * and returns early when its result is supported.
 */
package com.mivaro.mobile.mp.snview.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * className：SBaseViewGroupManager
 * describetion：做一些SDK扩展的公用事情
 * 扩展viewgroup对应ViewGroupManager的给view基类
 */
public abstract class SBaseViewGroupManager<T extends ViewGroup> extends ViewGroupManager<T> {
    /**
     * Static hook shared by all instances and passed to each PatchProxy.proxy call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 边框下标(0..6)对应的Spacing类型
    protected static final int[] SPACING_TYPES = {8, 0, 2, 1, 3, 4, 5};
    /**
     * Main-looper handler, one per manager, given to SEventClickHelper.setLongClick.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    //给子view发送不带数据的事件到js
    public void sendEmptyEvent2Js(View view, String eventName) {
        if (PatchProxy.proxy(new Object[]{view, eventName}, this, changeQuickRedirect, false, 9317, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The payload is always an empty map, addressed to view.getId(). The view's context must
        // be a ReactContext or the cast below throws.
        WritableMap writableMap = Arguments.createMap();
        ReactContext reactContext = (ReactContext) view.getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), eventName, writableMap);
    }

    /**
     * Sends "onbindtap", the same event name STapEvent uses, but with an empty payload rather than
     * STapEvent's target field.
     */
    public void sendCliclEvent2Js(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9318, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        sendEmptyEvent2Js(view, "onbindtap");
    }

    //给svip的tag支持复用
    @ReactProp(name = "name")
    public void setViewNameTag(View view, String name) {
        if (PatchProxy.proxy(new Object[]{view, name}, this, changeQuickRedirect, false, 9319, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The cast is unchecked: a null tag drops the name, and a tag of another type throws
        // ClassCastException.
        SBaseViewTag sBaseViewTag = (SBaseViewTag) (view).getTag();
        if (sBaseViewTag != null)
            sBaseViewTag.setNameTag(name);
    }

    /**
     * 设置dataSet给vip
     */
    @ReactProp(name = "dataSet")
    public void setdataSet(View view, ReadableMap dataSet) {
        if (PatchProxy.proxy(new Object[]{view, dataSet}, this, changeQuickRedirect, false, 9320, new Class[]{View.class, ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }

        SBaseViewTag sBaseViewTag = (SBaseViewTag) (view).getTag();
        if (sBaseViewTag != null)
            sBaseViewTag.setDataSet(dataSet);
    }

    /**
     * 传递bindEventNames
     */
    @ReactProp(name = "bindEventNames")
    public void setJSEventNames(View view, ReadableArray actionName) {
        if (PatchProxy.proxy(new Object[]{view, actionName}, this, changeQuickRedirect, false, 9321, new Class[]{View.class, ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        }

        // Without a tag, the bindEventNames array is ignored.
        SBaseViewTag sBaseViewTag = (SBaseViewTag) (view).getTag();
        if (sBaseViewTag != null)
            sBaseViewTag.setEventList(actionName);
    }

    /**
     * 回传tagName
     */
    @ReactProp(name = "tagName")
    public void setTagName(View view, String tagName) {
        if (PatchProxy.proxy(new Object[]{view, tagName}, this, changeQuickRedirect, false, 9322, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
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
        // Unless the proxy supplies a result, a fresh map is built on each call from
        // SEventContants alone; the superclass's constants are not merged.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9323, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }

        return SEventContants.getEventsMapBuilder().build();
    }

    /**
     * 添加sdk的点击事件
     */
    @Override
    public void addEventEmitters(ThemedReactContext context, T view) {
        if (PatchProxy.proxy(new Object[]{context, view}, this, changeQuickRedirect, false, 9324, new Class[]{ThemedReactContext.class, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }

        // The standard emitters come first, then the tag's SEventListener when a tag exists.
        super.addEventEmitters(context, view);
        SBaseViewTag srvButtonTag = (SBaseViewTag) (view).getTag();
        if (srvButtonTag != null) {
            srvButtonTag.setEventListener(new SEventClickHelper.SEventListener(view));
        }

        // Long-click setup runs for every view, tagged or not.
        SEventClickHelper.setLongClick(mHandler, (View) view);
    }

    /**
     * 处理viewgroup原生的边框：先缓存各边颜色，更新结束后统一设置
     */
    @ReactPropGroup(names = {
            "borderColor",
            "borderLeftColor",
            "borderRightColor",
            "borderTopColor",
            "borderBottomColor",
            "borderStartColor",
            "borderEndColor"}, customType = "Color")
    public void setBorderColor(ReactViewGroup view, int index, Integer color) {
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(index), color}, this, changeQuickRedirect, false, 9325, new Class[]{ReactViewGroup.class, Integer.TYPE, Integer.class}, Void.TYPE).isSupported) {
            return;
        }

        // Does not touch the view: only non-null colors are cached under their prop index (0
        // borderColor through 6 borderEndColor). A null color leaves the earlier cached value in
        // place, and a view without a tag discards the color.
        SBaseViewTag sBaseViewTag = (SBaseViewTag) view.getTag();
        if (sBaseViewTag != null)
            if (color != null)
                sBaseViewTag.getBorderColors().put(index, color);
    }

    @Override
    public void onAfterUpdateTransaction(T view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9326, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }

        // Base post-update work finishes before the cached borders are applied.
        super.onAfterUpdateTransaction(view);
        SBaseViewTag sBaseViewTag = (SBaseViewTag) view.getTag();
        if (sBaseViewTag == null) {
            return;
        }

        // 下标0为borderColor，作为未单独设置的左右上下边的默认颜色
        Map<Integer, Integer> tmpBorderColorMap = new HashMap<>();
        // Only indexes 1–6 are copied, since index 0 serves as a default. Nothing here clears the
        // tag's map, so every cached side is applied again on each transaction.
        Map<Integer, Integer> sBaseViewTagBorderColorMap = sBaseViewTag.getBorderColors();
        for (Map.Entry<Integer, Integer> item : sBaseViewTagBorderColorMap.entrySet()) {
            if (item.getKey() != 0) {
                tmpBorderColorMap.put(item.getKey(), item.getValue());
            }
        }

        // Unset sides 1–4 inherit index 0; start and end (5, 6) never do. Example: borderColor
        // green, borderLeftColor black and borderStartColor grey give 1 black, 2 green, 3 green, 4
        // green, 5 grey, with 6 left unset.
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

        // Whenever any border color is cached, the view must be a ReactViewGroup or this cast
        // throws. A view with no cached colors never reaches it.
        for (Map.Entry<Integer, Integer> item : tmpBorderColorMap.entrySet()) {
            setRealBorderColor((ReactViewGroup) view, item.getKey(), item.getValue());
        }
    }

    /**
     * Converts one cached ARGB int into the rgb/alpha floats ReactViewGroup.setBorderColor
     * expects, targeting SPACING_TYPES[index]. index must be 0–6; for example borderRightColor,
     * index 2, maps to SPACING_TYPES[2] = 2.
     */
    private void setRealBorderColor(ReactViewGroup view, int index, Integer color) {
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(index), color}, this, changeQuickRedirect, false, 9327, new Class[]{ReactViewGroup.class, Integer.TYPE, Integer.class}, Void.TYPE).isSupported) {
            return;
        }

        // 拆分为rgb和alpha，1E21F表示未定义
        float rgb;
        float alpha;
        if (color == null) {
            rgb = 1E21F;
        } else {
            // The mask keeps the low 24 RGB bits, so 0xFF00FF00 gives 65280.
            rgb = (float) (color & 16777215);
        }

        if (color == null) {
            alpha = 1E21F;
        } else {
            // The unsigned shift keeps alpha in 0–255, so 0xFF00FF00 gives 255 rather than -1.
            alpha = (float) (color >>> 24);
        }
        view.setBorderColor(SPACING_TYPES[index], rgb, alpha);
    }
}
