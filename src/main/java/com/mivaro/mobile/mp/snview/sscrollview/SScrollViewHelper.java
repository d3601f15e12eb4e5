/*
 * Turns a scroll change of any ViewGroup into a pooled SCROLL event and queues it on the React
 * Native event dispatcher. The public overload fixes the type to SCROLL. The private one reads the
 * view's current offset and sizes and hands them to SScrollEvent.obtain.
 */
package com.mivaro.mobile.mp.snview.sscrollview;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SScrollViewHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SScrollViewHelper() {
    }

    public static void emitScrollEvent(ViewGroup scrollView, int deltaX, int deltaY, float xVelocity, float yVelocity) {
        if (PatchProxy.proxy(new Object[]{scrollView, Integer.valueOf(deltaX), Integer.valueOf(deltaY), Float.valueOf(xVelocity), Float.valueOf(yVelocity)}, null, changeQuickRedirect, true, 9981, new Class[]{ViewGroup.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        emitScrollEvent(scrollView, SScrollEventType.SCROLL, deltaX, deltaY, xVelocity, yVelocity);
    }

    private static void emitScrollEvent(ViewGroup scrollView, SScrollEventType scrollEventType, int dx, int dy, float xVelocity, float yVelocity) {
        if (PatchProxy.proxy(new Object[]{scrollView, scrollEventType, Integer.valueOf(dx), Integer.valueOf(dy), Float.valueOf(xVelocity), Float.valueOf(yVelocity)}, null, changeQuickRedirect, true, 9982, new Class[]{ViewGroup.class, SScrollEventType.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View contentView = scrollView.getChildAt(0);
        // Without a first child there is no content size to report, so no event is queued.
        if (contentView == null) {
            return;
        }

        // The view's context must be a ReactContext, or the cast throws; after dispatching, the
        // dispatcher disposes the event, which returns it to the pool.
        ReactContext reactContext = (ReactContext) scrollView.getContext();
        EventDispatcher eventDispatcher = ((UIManagerModule) reactContext.getNativeModule(UIManagerModule.class)).getEventDispatcher();
        // Offsets and sizes are passed in pixels; SScrollEvent converts them when it serializes.
        eventDispatcher.dispatchEvent(SScrollEvent.obtain(scrollView
                .getId(), scrollEventType, dx, dy, scrollView.getScrollX(), scrollView.getScrollY(), xVelocity, yVelocity, contentView.getWidth(), contentView.getHeight(), scrollView.getWidth(), scrollView.getHeight()));
    }
}
