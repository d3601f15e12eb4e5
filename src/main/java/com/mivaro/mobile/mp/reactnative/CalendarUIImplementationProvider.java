/*
 * Supplies React Native's UI manager with a CalendarUIImplementation in place of the default one,
 * for both ways the framework can build it: from a view-manager resolver, or from a fixed list of
 * view managers. Each factory method first asks PatchProxy whether a replacement is registered on
 * changeQuickRedirect and, if so, returns that result. Otherwise it passes its four arguments
 * through unchanged.
 */
package com.mivaro.mobile.mp.reactnative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CalendarUIImplementationProvider extends UIImplementationProvider {
    /**
     * Shared by both factory methods, and read into a local before each PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used when view managers are resolved lazily by name; the frame-time budget in milliseconds
     * is handed on as it is.
     */
    @Override
    public UIImplementation createUIImplementation(ReactApplicationContext reactContext, UIManagerModule.ViewManagerResolver viewManagerResolver, EventDispatcher eventDispatcher, int minTimeLeftInFrameForNonBatchedOperationMs) {
        Object[] args = {reactContext, viewManagerResolver, eventDispatcher, new Integer(minTimeLeftInFrameForNonBatchedOperationMs)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The int is boxed because PatchProxy takes the arguments as an Object array, alongside a
        // Class array that names the int parameter via Integer.TYPE.
        if (PatchProxy.isSupport(args, this, redirect, false, 8371, new Class[]{ReactApplicationContext.class, UIManagerModule.ViewManagerResolver.class, EventDispatcher.class, Integer.TYPE}, UIImplementation.class)) {
            return (UIImplementation) PatchProxy.accessDispatch(new Object[]{reactContext, viewManagerResolver, eventDispatcher, new Integer(minTimeLeftInFrameForNonBatchedOperationMs)}, this, changeQuickRedirect, false, 8371, new Class[]{ReactApplicationContext.class, UIManagerModule.ViewManagerResolver.class, EventDispatcher.class, Integer.TYPE}, UIImplementation.class);
        }
        return new CalendarUIImplementation(reactContext, viewManagerResolver, eventDispatcher, minTimeLeftInFrameForNonBatchedOperationMs);
    }

    /**
     * Used when every view manager is supplied up front as a list; apart from that argument it
     * behaves exactly like the overload above.
     */
    @Override
    public UIImplementation createUIImplementation(ReactApplicationContext reactContext, List<ViewManager> viewManagerList, EventDispatcher eventDispatcher, int minTimeLeftInFrameForNonBatchedOperationMs) {
        Object[] args = {reactContext, viewManagerList, eventDispatcher, new Integer(minTimeLeftInFrameForNonBatchedOperationMs)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, 8372, new Class[]{ReactApplicationContext.class, List.class, EventDispatcher.class, Integer.TYPE}, UIImplementation.class)) {
            return (UIImplementation) PatchProxy.accessDispatch(new Object[]{reactContext, viewManagerList, eventDispatcher, new Integer(minTimeLeftInFrameForNonBatchedOperationMs)}, this, changeQuickRedirect, false, 8372, new Class[]{ReactApplicationContext.class, List.class, EventDispatcher.class, Integer.TYPE}, UIImplementation.class);
        }
        return new CalendarUIImplementation(reactContext, viewManagerList, eventDispatcher, minTimeLeftInFrameForNonBatchedOperationMs);
    }
}
