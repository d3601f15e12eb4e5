/*
 * Keeps the content view of a horizontal React scroll view tied to its SBaseViewTag, the object
 * held in View.getTag(): the dataSet, bindEventNames and tagName props are copied into that tag.
 * When emitters are attached, the stock ones stay in place, the tag gets an SEventClickHelper
 * listener, and long-click handling is set up through a main-looper Handler. Every method first
 * asks PatchProxy whether a patched body replaces it.
 */
package com.mivaro.mobile.mp.snview.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.scroll.ReactHorizontalScrollContainerView;
import com.facebook.react.views.scroll.ReactHorizontalScrollContainerViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;

import java.util.Map;

import javax.annotation.Nullable;

public class SBaseReactHorizontalScrollContainerViewManager extends ReactHorizontalScrollContainerViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to the main looper, so anything SEventClickHelper.setLongClick posts here runs on the
     * UI thread. One Handler serves every view this manager sets up.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @ReactProp(name = "dataSet")
    public void setdataSet(View view, ReadableMap dataset) {
        // If PatchProxy reports isSupported, the patched code has already run and the body below
        // is skipped. Prop handling here only happens when no patch applies.
        if (PatchProxy.proxy(new Object[]{view, dataset}, this, changeQuickRedirect, false, 9252, new Class[]{View.class, ReadableMap.class}, Void.TYPE).isSupported) {
            return;
        }

        // With no tag on the view the prop is silently dropped. A tag of any other type fails this
        // cast with ClassCastException.
        SBaseViewTag tag = (SBaseViewTag)view.getTag();
        if(tag != null){
            tag.setDataSet(dataset);
        }
    }

    @ReactProp(name = "bindEventNames")
    public void setJSEventNames(View view, ReadableArray eventNames) {
        if (PatchProxy.proxy(new Object[]{view, eventNames}, this, changeQuickRedirect, false, 9253, new Class[]{View.class, ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        }

        SBaseViewTag tag = (SBaseViewTag)view.getTag();
        if(tag != null){
            tag.setEventList(eventNames);
        }
    }

    @ReactProp(name = "tagName")
    public void setTagName(View view, String tagName) {
        if (PatchProxy.proxy(new Object[]{view, tagName}, this, changeQuickRedirect, false, 9254, new Class[]{View.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        SBaseViewTag tag = (SBaseViewTag)view.getTag();
        if(tag != null){
            tag.setTagName(tagName);
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9255, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map)result.result;
        }

        // Only the events built by SEventContants are exported, and the parent's map is not merged
        // in.
        return SEventContants.getEventsMapBuilder().build();
    }


    @Override
    public void addEventEmitters(ThemedReactContext reactContext, ReactHorizontalScrollContainerView view) {
        if (PatchProxy.proxy(new Object[]{reactContext, view}, this, changeQuickRedirect, false, 9256, new Class[]{ThemedReactContext.class, ReactHorizontalScrollContainerView.class}, Void.TYPE).isSupported) {
            return;
        }

        // The stock emitters are attached first, and the tag listener and long-click are layered
        // on afterwards.
        super.addEventEmitters(reactContext, view);

        SBaseViewTag tag = (SBaseViewTag)view.getTag();
        if(tag != null){
            tag.setEventListener(new SEventClickHelper.SEventListener(view));
        }
        // This runs even when the view has no tag, unlike the listener step above.
        SEventClickHelper.setLongClick(mHandler, view);
    }
}
