/*
 * Exposes SPage to JavaScript as the native view SMPPage and maps props, commands and events onto
 * it. createViewInstance builds each SPage with scrollbars, fading edges and overscroll switched
 * off. receiveCommand routes back2Top to a smooth scroll to the origin and initHeader to
 * SPage.initHead, and passes every other id to the parent manager. The exported direct events
 * register the four event names that SPage emits, and the ReactProp setters forward
 * enablePullDownRefresh, onReachBottomDistance and disableScroll. The manager also registers
 * itself as a lifecycle listener on the application context, with empty callbacks.
 */
package com.mivaro.mobile.mp.snview.spage;

import android.view.View;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.scroll.ReactScrollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.base.SBaseReactScrollViewManager;

import java.util.Map;

import javax.annotation.Nullable;

public class SPageManager extends SBaseReactScrollViewManager implements LifecycleEventListener {

    public static final String ONREACHBOTTOM = "onReachBottom";
    public static final String ONPULLDOWNREFRESH = "onPullDownRefresh";
    public static final String ONPAGESCROLL = "onPageScroll";
    public static final String CHANGEREFRESHHEADEROFFSET = "onChangeRefreshHeaderOffset";
    /**
     * Numeric ids that JS sends for back2Top and initHeader through getCommandsMap; receiveCommand
     * switches on these values.
     */
    private static final int COMMAND_BACK_TOP = 4;
    /**
     * Name under which JS refers to this native view.
     */
    private static final String REACT_CLASS = "SMPPage";
    private static final String COMMAND_BACK_TOP_NAME = "back2Top";
    private static final String COMMAND_INIT_HEADER_NAME = "initHeader";
    private static final String EVENT_NAME_PAGEONSHOW = "pageOnShow";
    private static final String EVENT_NAME_PAGEONHIDE = "pageOnHide";
    private static final int COMMAND_INIT_HEADER = 5;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Application context, used to register the lifecycle listener and to reach the device event
     * emitter.
     */
    private ReactApplicationContext mContext;

    public SPageManager(ReactApplicationContext reactApplicationContext) {
        mContext = reactApplicationContext;
        // Registered in the constructor, so this manager receives host resume, pause and destroy
        // calls for as long as the context keeps it.
        mContext.addLifecycleEventListener(this);
    }

    @Override
    public ReactScrollView createViewInstance(ThemedReactContext reactContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reactContext}, this, changeQuickRedirect, false, 9656, new Class[]{ThemedReactContext.class}, ReactScrollView.class);
        if (result.isSupported) {
            return (ReactScrollView) result.result;
        }
        // Each instance is an SPage, which the casts in receiveCommand and the ReactProp setters
        // rely on.
        SPage scrollview = new SPage(reactContext);
        scrollview.setVerticalScrollBarEnabled(false);
        scrollview.setScrollbarFadingEnabled(false);
        scrollview.setFadingEdgeLength(0);
        scrollview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Tags the view with a new SPageTag for code that inspects view tags.
        scrollview.setTag(new SPageTag());
        return scrollview;
    }

    @Override
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9657, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Extends the parent's command map; if the parent already maps either name, Map.put
        // replaces its id with the one here.
        Map<String, Integer> commandsMap = super.getCommandsMap();
        commandsMap.put(COMMAND_BACK_TOP_NAME, COMMAND_BACK_TOP);
        commandsMap.put(COMMAND_INIT_HEADER_NAME, COMMAND_INIT_HEADER);
        return commandsMap;
    }

    @Override
    public void receiveCommand(ReactScrollView scrollView, int commandId, @Nullable ReadableArray args) {
        if (PatchProxy.proxy(new Object[]{scrollView, new Integer(commandId), args}, this, changeQuickRedirect, false, 9658, new Class[]{ReactScrollView.class, Integer.TYPE, ReadableArray.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (commandId) {
            case COMMAND_BACK_TOP:
                Assertions.assertNotNull(this);
                Assertions.assertNotNull(scrollView);
                autoBackTop(scrollView);
                break;
            case COMMAND_INIT_HEADER:
                // The cast holds because createViewInstance only creates SPage instances.
                SPage sPage = (SPage) scrollView;
                sPage.initHead();
                break;
            default:
                super.receiveCommand(scrollView, commandId, args);
        }
    }

    private void autoBackTop(ReactScrollView scrollView) {
        if (PatchProxy.proxy(new Object[]{scrollView}, this, changeQuickRedirect, false, 9659, new Class[]{ReactScrollView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Animates the scroll position to the origin; no scroll events are sent here, but SPage's
        // scroll callback reports the movement.
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void afterJsRenderOver(ReactScrollView scrollView) {
        if (PatchProxy.proxy(new Object[]{scrollView}, this, changeQuickRedirect, false, 9660, new Class[]{ReactScrollView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs the parent hook first, so the scrollbar settings below are the ones that remain
        // afterwards.
        super.afterJsRenderOver(scrollView);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setScrollbarFadingEnabled(false);
    }

    @Override
    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9661, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Each event is registered with a registrationName equal to its name, so a JS handler prop
        // must use the same string that SPage passes to receiveEvent.
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        Map build = builder.build();
        build.put(CHANGEREFRESHHEADEROFFSET, MapBuilder.of("registrationName", CHANGEREFRESHHEADEROFFSET));
        build.put(ONPULLDOWNREFRESH, MapBuilder.of("registrationName", ONPULLDOWNREFRESH));
        build.put(ONREACHBOTTOM, MapBuilder.of("registrationName", ONREACHBOTTOM));
        build.put(ONPAGESCROLL, MapBuilder.of("registrationName", ONPAGESCROLL));
        return build;
    }

    /**
     * Stored on the page for isEnablePullDownRefresh; it defaults to false when JS omits the prop.
     */
    @ReactProp(name = "enablePullDownRefresh", defaultBoolean = false)
    public void setEnablePullDownRefresh(SPage scrollView, boolean enablePullDownRefresh) {
        if (PatchProxy.proxy(new Object[]{scrollView, new Byte(enablePullDownRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9662, new Class[]{SPage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        scrollView.setEnablePullDownRefresh(enablePullDownRefresh);
    }

    /**
     * Defaults to 50, which gives SPage a reach-bottom window of 0 to 100 pixels.
     */
    @ReactProp(name = "onReachBottomDistance", defaultInt = 50)
    public void setOnReachBottomDistance(SPage scrollView, int onReachBottomDistance) {
        if (PatchProxy.proxy(new Object[]{scrollView, new Integer(onReachBottomDistance)}, this, changeQuickRedirect, false, 9663, new Class[]{SPage.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        scrollView.setOnReachBottomDistance(onReachBottomDistance);
    }

    /**
     * When true, SPage.onInterceptTouchEvent returns false for every event.
     */
    @ReactProp(name = "disableScroll", defaultBoolean = false)
    public void setDisableScroll(SPage scrollView, boolean disableScroll) {
        if (PatchProxy.proxy(new Object[]{scrollView, new Byte(disableScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9664, new Class[]{SPage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        scrollView.setDisableScroll(disableScroll);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Lifecycle callbacks required by LifecycleEventListener; each has an empty body.
     */
    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
    }

    /**
     * Emits an app-wide device event with an empty payload, not tied to any view id.
     */
    private void sendEvent(String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, this, changeQuickRedirect, false, 9665, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        WritableMap writableMap = Arguments.createMap();
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, writableMap);
    }
}
