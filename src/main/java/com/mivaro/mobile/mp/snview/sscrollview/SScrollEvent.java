/*
 * Carries one scroll notification from a native scroll view to JavaScript as a React Native event.
 * obtain takes an instance from a small shared pool or creates one, then init overwrites every
 * field, so a reused instance never carries values from its last use. onDispose hands the instance
 * back to the pool once the dispatcher is done with it. When dispatched, serializeEventData turns
 * the stored pixel values into a map in density-independent units, and receiveEvent delivers it
 * under the JS name of the stored event type. Only SCROLL events may be merged with one another;
 * the edge events never are.
 */
package com.mivaro.mobile.mp.snview.sscrollview;

import android.support.v4.util.Pools;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.annotation.Nullable;

public class SScrollEvent extends Event<SScrollEvent> {
    /**
     * Passed to each PatchProxy.proxy call below; when the result comes back marked supported, the
     * method returns that result (or returns at once) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keeps at most three released events for reuse, and is synchronized so acquire and release
     * may come from different threads; when it is empty obtain builds a new event, and when it is
     * full a released event is not kept.
     */
    private static final Pools.SynchronizedPool<SScrollEvent> EVENTS_POOL = new Pools.SynchronizedPool<>(3);

    /**
     * Null only before the first init; getEventName asserts that it is set.
     */
    private @Nullable SScrollEventType mScrollEventType;
    /**
     * Deltas, offsets and sizes are stored in pixels exactly as given to obtain;
     * serializeEventData converts them to DIP.
     */
    private int mDeltaX;
    private int mDeltaY;
    private int mScrollX;
    private int mScrollY;
    /**
     * Velocities are stored as passed and later sent without unit conversion, unlike the pixel
     * fields.
     */
    private double mXVelocity;
    private double mYVelocity;
    private int mContentWidth;
    private int mContentHeight;
    private int mScrollViewWidth;
    private int mScrollViewHeight;

    /**
     * Acquire must come before init: a pooled event still holds the values of its previous
     * dispatch until init overwrites them.
     */
    public static SScrollEvent obtain(
            int viewTag,
            SScrollEventType scrollEventType,
            int dx,
            int dy,
            int scrollX,
            int scrollY,
            float xVelocity,
            float yVelocity,
            int contentWidth,
            int contentHeight,
            int scrollViewWidth,
            int scrollViewHeight) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(viewTag), scrollEventType, Integer.valueOf(dx), Integer.valueOf(dy), Integer.valueOf(scrollX), Integer.valueOf(scrollY), Float.valueOf(xVelocity), Float.valueOf(yVelocity), Integer.valueOf(contentWidth), Integer.valueOf(contentHeight), Integer.valueOf(scrollViewWidth), Integer.valueOf(scrollViewHeight)}, null, changeQuickRedirect, true, 9967, new Class[]{Integer.TYPE, SScrollEventType.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, SScrollEvent.class);
        if (patchProxyResult.isSupported) {
            return (SScrollEvent) patchProxyResult.result;
        }
        SScrollEvent event = EVENTS_POOL.acquire();
        if (event == null) {
            event = new SScrollEvent();
        }
        event.init(viewTag, scrollEventType, dx, dy, scrollX, scrollY, xVelocity, yVelocity, contentWidth, contentHeight, scrollViewWidth, scrollViewHeight);
        return event;
    }

    /**
     * Returns this instance to EVENTS_POOL, so nothing may use it afterwards; a later obtain may
     * hand it out again with new values.
     */
    public void onDispose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9968, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EVENTS_POOL.release(this);
    }

    /**
     * Private so that instances come only from obtain and always pass through init.
     */
    private SScrollEvent() {
    }

    private void init(
            int viewTag,
            SScrollEventType scrollEventType,
            int dx,
            int dy,
            int scrollX,
            int scrollY,
            float xVelocity,
            float yVelocity,
            int contentWidth,
            int contentHeight,
            int scrollViewWidth,
            int scrollViewHeight) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(viewTag), scrollEventType, Integer.valueOf(dx), Integer.valueOf(dy), Integer.valueOf(scrollX), Integer.valueOf(scrollY), Float.valueOf(xVelocity), Float.valueOf(yVelocity), Integer.valueOf(contentWidth), Integer.valueOf(contentHeight), Integer.valueOf(scrollViewWidth), Integer.valueOf(scrollViewHeight)}, this, changeQuickRedirect, false, 9969, new Class[]{Integer.TYPE, SScrollEventType.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The base init records the view tag and a fresh timestamp, which the dispatcher uses for
        // ordering and coalescing.
        super.init(viewTag);
        this.mScrollEventType = scrollEventType;
        this.mDeltaX = dx;
        this.mDeltaY = dy;
        this.mScrollX = scrollX;
        this.mScrollY = scrollY;
        this.mXVelocity = xVelocity;
        this.mYVelocity = yVelocity;
        this.mContentWidth = contentWidth;
        this.mContentHeight = contentHeight;
        this.mScrollViewWidth = scrollViewWidth;
        this.mScrollViewHeight = scrollViewHeight;
    }

    public String getEventName() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9970, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Fails if init never set a type; a SCROLL event, for example, yields "onbindscroll".
        return Assertions.assertNotNull(this.mScrollEventType).getJSEventName();
    }

    /**
     * Only SCROLL events coalesce, so the dispatcher may replace an older pending scroll for the
     * same view with a newer one, while each upper and lower event is delivered.
     */
    public boolean canCoalesce() {

        return this.mScrollEventType == SScrollEventType.SCROLL;
    }

    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.proxy(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, 9971, new Class[]{RCTEventEmitter.class}, Void.TYPE).isSupported) {
            return;
        }
        // The view tag set in init identifies the target view on the JS side.
        rctEventEmitter.receiveEvent(this.getViewTag(), this.getEventName(), this.serializeEventData());
    }

    private WritableMap serializeEventData() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9972, new Class[0], WritableMap.class);
        if (patchProxyResult.isSupported) {
            return (WritableMap) patchProxyResult.result;
        }
        // Builds the payload in the shape of React Native's scroll event plus a detail map; pixel
        // values go through toDIPFromPixel, so at density 2 an mScrollY of 300 becomes y 150 and
        // scrollTop 150.
        WritableMap eventData = Arguments.createMap();
        WritableMap contentInset = Arguments.createMap();
        // Insets are always reported as zero.
        contentInset.putDouble("top", 0d);
        contentInset.putDouble("bottom", 0d);
        contentInset.putDouble("left", 0d);
        contentInset.putDouble("right", 0d);

        WritableMap contentOffset = Arguments.createMap();
        contentOffset.putDouble("x", PixelUtil.toDIPFromPixel(this.mScrollX));
        contentOffset.putDouble("y", PixelUtil.toDIPFromPixel(this.mScrollY));

        WritableMap contentSize = Arguments.createMap();
        contentSize.putDouble("width", PixelUtil.toDIPFromPixel(this.mContentWidth));
        contentSize.putDouble("height", PixelUtil.toDIPFromPixel(this.mContentHeight));

        WritableMap layoutMeasurement = Arguments.createMap();
        layoutMeasurement.putDouble("width", PixelUtil.toDIPFromPixel(this.mScrollViewWidth));
        layoutMeasurement.putDouble("height", PixelUtil.toDIPFromPixel(this.mScrollViewHeight));

        WritableMap velocity = Arguments.createMap();
        velocity.putDouble("x", this.mXVelocity);
        velocity.putDouble("y", this.mYVelocity);

        WritableMap detail = Arguments.createMap();
        // detail repeats the offset and content size and adds the deltas, using the same keys that
        // SScrollView.sendEvent fills for edge events.
        detail.putDouble("scrollLeft", PixelUtil.toDIPFromPixel(this.mScrollX));
        detail.putDouble("scrollTop", PixelUtil.toDIPFromPixel(this.mScrollY));
        detail.putDouble("scrollHeight", PixelUtil.toDIPFromPixel(this.mContentHeight));
        detail.putDouble("scrollWidth", PixelUtil.toDIPFromPixel(this.mContentWidth));
        detail.putDouble("deltaX", PixelUtil.toDIPFromPixel(this.mDeltaX));
        detail.putDouble("deltaY", PixelUtil.toDIPFromPixel(this.mDeltaY));

        eventData.putMap("contentInset", contentInset);
        eventData.putMap("contentOffset", contentOffset);
        eventData.putMap("contentSize", contentSize);
        eventData.putMap("layoutMeasurement", layoutMeasurement);
        eventData.putMap("velocity", velocity);
        eventData.putMap("detail", detail);
        eventData.putInt("target", this.getViewTag());
        eventData.putBoolean("responderIgnoreScroll", true);
        return eventData;
    }

    /**
     * Every event shares key 0, so coalescing depends only on the view tag and the event name.
     */
    public short getCoalescingKey() {
        return 0;
    }
}
