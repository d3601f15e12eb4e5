/*
 * Registers the "SMPView" native component and builds SReactViewGroup instances whose tag is an
 * SViewTag holding a fresh SViewProps. Hover props from script are written into that SViewProps,
 * and addEventEmitters stores click and long-press handlers on the same tag. When a view that has
 * a hoverClass is long-pressed, the manager sends onHoverStateChange with hoverState true. It then
 * posts a task to the main looper that sends hoverState false after hoverStayTime milliseconds.
 * The event is exported as a direct event so script receives it through an onHoverStateChange
 * prop.
 */
package com.mivaro.mobile.mp.snview.sview;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.base.SBaseReactViewManager;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;

import java.util.Map;

public class SViewManager extends SBaseReactViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String EVENT_NAME_ONCLICK = "onClick";
    public static final String ONHOVERSTATECHANGE = "onHoverStateChange";
    private static final String REACT_CLASS = "SMPView";
    /**
     * Bound to the main looper, so the delayed hover reset and the long-click scheduling both run
     * on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public SReactViewGroup createViewInstance(ThemedReactContext context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 10304, new Class[]{ThemedReactContext.class}, SReactViewGroup.class);
        if (proxy.isSupported) {
            return (SReactViewGroup) proxy.result;
        }
        // The tag must be set here, because every prop setter and addEventEmitters cast getTag()
        // to SViewTag and read its SViewProps; a view created without it would fail on the first
        // prop.
        SReactViewGroup sReactViewGroup = new SReactViewGroup(context);
        SViewProps sViewProps = new SViewProps();
        SViewTag sViewTag = new SViewTag();
        sViewTag.setsViewProps(sViewProps);
        sReactViewGroup.setTag(sViewTag);
        return sReactViewGroup;
    }

    @Override
    public void addEventEmitters(ThemedReactContext reactContext, ReactViewGroup view) {
        if (PatchProxy.proxy(new Object[]{reactContext, view}, this, changeQuickRedirect, false, 10305, new Class[]{ThemedReactContext.class, ReactViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // Relies on the tag installed by createViewInstance; the listener and the runnable both
        // wrap this same view.
        SViewTag sViewTag = (SViewTag) view.getTag();
        sViewTag.setEventListener(new SEventClickHelper.SEventListener(view));
        sViewTag.setListener(new SViewOnLongClickListener());
        sViewTag.setSViewLongClickRunnable(new SEventClickHelper.SViewLongClickRunnable(view));
        // Called last, after the listener and runnable are already stored on the tag.
        SEventClickHelper.setLongClick(this.mHandler, view);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10306, new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // Adds to the map returned by the base class, so its existing entries are kept.
        // registrationName ties the native event to the onHoverStateChange prop in script.
        Map<String, Object> exportedCustomDirectEventTypeConstants = super.getExportedCustomDirectEventTypeConstants();
        exportedCustomDirectEventTypeConstants.put(ONHOVERSTATECHANGE, MapBuilder.of("registrationName", ONHOVERSTATECHANGE));
        return exportedCustomDirectEventTypeConstants;
    }

    private void sendHoverStateMessage(View view, boolean hoverStatus) {
        // The view's context is cast to ReactContext. The event goes to the view's React tag from
        // getId() with a payload of the form {hoverState: true|false}.
        if (!PatchProxy.proxy(new Object[]{view, new Byte(hoverStatus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 10307, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            WritableMap createMap = Arguments.createMap();
            createMap.putBoolean("hoverState", hoverStatus);
            ((ReactContext) view.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), ONHOVERSTATECHANGE, createMap);
        }
    }

    /**
     * Only the fact that hoverClass was set matters: the map's contents are ignored and the flag
     * is set to true.
     */
    @ReactProp(name = "hoverClass")
    public void setHoverClass(SReactViewGroup view, ReadableMap hoverClassObject) {
        if (!PatchProxy.proxy(new Object[]{view, hoverClassObject}, this, changeQuickRedirect, false, 10308, new Class[]{SReactViewGroup.class, ReadableMap.class}, Void.TYPE).isSupported) {
            ((SViewTag) view.getTag()).getsViewProps().setHasHoverClass(true);
        }
    }

    /**
     * Stored on the view's props; defaults to false when script omits the prop.
     */
    @ReactProp(defaultBoolean = false, name = "hoverStopPropagation")
    public void setHoverStopPropagation(SReactViewGroup view, boolean isStop) {
        if (!PatchProxy.proxy(new Object[]{view, new Byte(isStop ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 10309, new Class[]{SReactViewGroup.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            ((SViewTag) view.getTag()).getsViewProps().setHoverStopPropagation(isStop);
        }
    }

    /**
     * Stored on the view's props; the default of 50 applies when script omits the prop.
     */
    @ReactProp(defaultInt = 50, name = "hoverStartTime")
    public void setHoverStartTime(SReactViewGroup view, int startTime) {
        if (!PatchProxy.proxy(new Object[]{view, new Integer(startTime)}, this, changeQuickRedirect, false, 10310, new Class[]{SReactViewGroup.class, Integer.TYPE}, Void.TYPE).isSupported) {
            ((SViewTag) view.getTag()).getsViewProps().setHoverStartTime(startTime);
        }
    }

    /**
     * Read by the long-click listener as the delay, in milliseconds, before hoverState false is
     * sent; the default is 400.
     */
    @ReactProp(defaultInt = 400, name = "hoverStayTime")
    public void setHoverStayTime(SReactViewGroup view, int stayTime) {
        if (!PatchProxy.proxy(new Object[]{view, new Integer(stayTime)}, this, changeQuickRedirect, false, 10311, new Class[]{SReactViewGroup.class, Integer.TYPE}, Void.TYPE).isSupported) {
            ((SViewTag) view.getTag()).getsViewProps().setHoverStayTime(stayTime);
        }
    }

    /**
     * Passed straight to the Android view group; it defaults to true.
     */
    @ReactProp(defaultBoolean = true, name = "clipChildren")
    public void setClipChildren(SReactViewGroup view, boolean clipChildren) {
        if (!PatchProxy.proxy(new Object[]{view, new Byte(clipChildren ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 10312, new Class[]{SReactViewGroup.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            view.setClipChildren(clipChildren);
        }
    }

    @Override
    public String getName() {
        // Must match REACT_CLASS, because this is the component name that script uses.
        return "SMPView";
    }

    /**
     * A non-static inner class, so it can reach the manager's handler and sendHoverStateMessage.
     */
    private class SViewOnLongClickListener implements View.OnLongClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private SViewOnLongClickListener() {
        }

        @Override
        public boolean onLongClick(final View v) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10313, new Class[]{View.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            SViewProps sViewProps = ((SViewTag) v.getTag()).getsViewProps();
            // Without a hoverClass the long press is still consumed by returning true, but no
            // event is sent.
            if (!sViewProps.isHasHoverClass()) {
                return true;
            }
            SViewManager.this.sendHoverStateMessage(v, true);
            // With the default stay time, hoverState true is sent now and false is sent 400 ms
            // later for the same captured view.
            SViewManager.this.mHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10314, new Class[0], Void.TYPE).isSupported) {
                        SViewManager.this.sendHoverStateMessage(v, false);
                    }
                }
            }, (long) sViewProps.getHoverStayTime());
            return true;
        }
    }
}
