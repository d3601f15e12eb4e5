/*
 * Abstract base for SimpleViewManager subclasses. It routes the name, dataSet, bindEventNames and
 * tagName props into the SBaseViewTag stored as each view's tag and exports the direct event types
 * from SEventContants. It also attaches the click listener and long-click handling when emitters
 * are added. Each method first consults PatchProxy.proxy and skips its body when the result is
 * supported. There is no border color handling here.
 */
package com.mivaro.mobile.mp.snview.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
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
 * className：SBaseSimpleViewManager
 * describetion：做一些SDK扩展的公用事情
 * 扩展view对应SimpleViewManager的给view基类
 */
public abstract class SBaseSimpleViewManager<T extends View> extends SimpleViewManager<T> {
    /**
     * Static hook shared by all instances and passed to each PatchProxy.proxy call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Main-looper handler, one per manager, passed to SEventClickHelper.setLongClick in
     * addEventEmitters.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    //给svip的tag支持复用
    @ReactProp(name = "name")
    public void setViewNameTag(View view, String name) {
        if (PatchProxy.proxy(new Object[]{view, name}, this, changeQuickRedirect, false, 9311, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only this setter guards the cast. Any exception, such as a ClassCastException for a tag
        // of another type, is logged through SMPLog and the name is dropped; the other setters let
        // it propagate.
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
        if (PatchProxy.proxy(new Object[]{view, dataSet}, this, changeQuickRedirect, false, 9312, new Class[]{View.class, ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null tag skips dataSet, while a tag of any other type throws from the cast.
        SBaseViewTag sBaseViewTag = (SBaseViewTag) (view).getTag();
        if (sBaseViewTag != null)
            sBaseViewTag.setDataSet(dataSet);
    }

    /**
     * 传递bindEventNames
     */
    @ReactProp(name = "bindEventNames")
    public void setJSEventNames(View view, ReadableArray actionName) {
        if (PatchProxy.proxy(new Object[]{view, actionName}, this, changeQuickRedirect, false, 9313, new Class[]{View.class, ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        }

        // A tagless view drops the bindEventNames array.
        SBaseViewTag sBaseViewTag = (SBaseViewTag) (view).getTag();
        if (sBaseViewTag != null)
            sBaseViewTag.setEventList(actionName);
    }

    /**
     * 回传tagName
     */
    @ReactProp(name = "tagName")
    public void setTagName(View view, String tagName) {
        if (PatchProxy.proxy(new Object[]{view, tagName}, this, changeQuickRedirect, false, 9314, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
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
        // Apart from a supported proxy result, each call returns a new map holding only
        // SEventContants' entries, without the superclass's constants.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9315, new Class[0], Map.class);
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
        if (PatchProxy.proxy(new Object[]{context, view}, this, changeQuickRedirect, false, 9316, new Class[]{ThemedReactContext.class, View.class}, Void.TYPE).isSupported) {
            return;
        }

        // SimpleViewManager's own emitters are kept. The tag listener is added only when a tag
        // exists, while the long-click setup at the end runs for every view.
        super.addEventEmitters(context, view);
        SBaseViewTag srvButtonTag = (SBaseViewTag) (view).getTag();
        if (srvButtonTag != null) {
            srvButtonTag.setEventListener(new SEventClickHelper.SEventListener(view));
        }

        SEventClickHelper.setLongClick(mHandler, view);
    }
}
