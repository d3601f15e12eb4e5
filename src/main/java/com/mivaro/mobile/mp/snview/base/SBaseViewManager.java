/*
 * Abstract base for managers that extend BaseViewManager directly, using its raw type so the hooks
 * take plain View. It hands the name, dataSet, bindEventNames and tagName props to the
 * SBaseViewTag kept as the view's tag and exports the SEventContants direct event types. It also
 * installs the click listener and long-click handling in addEventEmitters. Each method is gated by
 * PatchProxy.proxy and returns early, or returns the proxied value, when the result is supported.
 */
package com.mivaro.mobile.mp.snview.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * className：SBaseViewManager
 * describetion：做一些SDK扩展的公用事情
 * 直接继承BaseViewManager的基类
 */
public abstract class SBaseViewManager extends BaseViewManager {
    /**
     * Static hook shared by all instances and passed to each PatchProxy.proxy call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Main-looper handler, one per manager, used only for SEventClickHelper.setLongClick.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    //给svip的tag支持复用
    @ReactProp(name = "name")
    public void setViewNameTag(View view, String name) {
        if (PatchProxy.proxy(new Object[]{view, name}, this, changeQuickRedirect, false, 9328, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only this setter catches a failed cast: the exception is logged through SMPLog and the
        // name is skipped. The other setters let it propagate.
        SBaseViewTag sBaseViewTag = null;
        try {
            sBaseViewTag = (SBaseViewTag) (view).getTag();
        } catch (Exception e) {
            SMPLog.e(e.toString());
        }

        if (sBaseViewTag != null)
            sBaseViewTag.setNameTag(name);
    }

    /**
     * 设置dataSet给vip
     */
    @ReactProp(name = "dataSet")
    public void setdataSet(View view, ReadableMap dataSet) {
        if (PatchProxy.proxy(new Object[]{view, dataSet}, this, changeQuickRedirect, false, 9329, new Class[]{View.class, ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }

        // With a null tag, dataSet is dropped; a tag of another type throws from the cast.
        SBaseViewTag sBaseViewTag = (SBaseViewTag) (view).getTag();
        if (sBaseViewTag != null)
            sBaseViewTag.setDataSet(dataSet);
    }

    /**
     * 传递bindEventNames
     */
    @ReactProp(name = "bindEventNames")
    public void setJSEventNames(View view, ReadableArray actionName) {
        if (PatchProxy.proxy(new Object[]{view, actionName}, this, changeQuickRedirect, false, 9330, new Class[]{View.class, ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        }

        // The bindEventNames array reaches the tag's event list only when a tag exists.
        SBaseViewTag sBaseViewTag = (SBaseViewTag) (view).getTag();
        if (sBaseViewTag != null)
            sBaseViewTag.setEventList(actionName);
    }

    /**
     * 回传tagName
     */
    @ReactProp(name = "tagName")
    public void setTagName(View view, String tagName) {
        if (PatchProxy.proxy(new Object[]{view, tagName}, this, changeQuickRedirect, false, 9331, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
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
        // When no proxied result is supplied, each call builds a new map from SEventContants only;
        // constants from BaseViewManager are not merged.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9332, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }

        return SEventContants.getEventsMapBuilder().build();
    }

    /**
     * 添加sdk的点击事件
     */
    @Override
    public void addEventEmitters(ThemedReactContext context, View view) {
        if (PatchProxy.proxy(new Object[]{context, view}, this, changeQuickRedirect, false, 9333, new Class[]{ThemedReactContext.class, View.class}, Void.TYPE).isSupported) {
            return;
        }

        // BaseViewManager's emitters are kept, and the tag listener is added when a tag exists.
        super.addEventEmitters(context, view);
        SBaseViewTag srvButtonTag = (SBaseViewTag) (view).getTag();
        if (srvButtonTag != null) {
            srvButtonTag.setEventListener(new SEventClickHelper.SEventListener(view));
        }

        // Long-click setup is applied to every view, even one without a tag.
        SEventClickHelper.setLongClick(mHandler, view);
    }

}
