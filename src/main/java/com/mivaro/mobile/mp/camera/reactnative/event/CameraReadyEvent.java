/*
 * Builds the React Native event that tells the JS camera view its camera is ready; it carries no
 * data beyond the view tag. obtain reuses a pooled instance or allocates one and sets its tag
 * through the base init. dispatch then sends the EVENT_CAMERA_READY name with an empty map. A
 * patch installed through changeQuickRedirect can replace the body of each patch-checked method.
 */
package com.mivaro.mobile.mp.camera.reactnative.event;

import android.support.v4.util.Pools;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.camera.CameraViewManager;

public class CameraReadyEvent extends Event<CameraReadyEvent> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds up to 3 spare instances that several threads can share; an empty pool makes acquire
     * return null.
     */
    private static final Pools.SynchronizedPool<CameraReadyEvent> EVENTS_POOL = new Pools.SynchronizedPool<>(3);

    private CameraReadyEvent() {

    }


    public static CameraReadyEvent obtain(int viewTag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewTag)}, null, changeQuickRedirect, true, 7828, new Class[]{int.class}, CameraReadyEvent.class);
        if (result.isSupported) {
            return (CameraReadyEvent) result.result;
        } else {
            CameraReadyEvent event = EVENTS_POOL.acquire();
            if (event == null) {
                event = new CameraReadyEvent();
            }
            // Calls the base Event.init directly, since this event has no extra field to reset.
            event.init(viewTag);
            return event;

        }

    }


    @Override
    public String getEventName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7829, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return CameraViewManager.Events.EVENT_CAMERA_READY.toString();
        }
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.proxy(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, 7830, new Class[]{RCTEventEmitter.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // The view tag travels as the receiveEvent target argument, not inside the map.
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
        }

    }

    @Override
    public short getCoalescingKey() {
        // A fixed key of 0, as in the other camera events.
        return 0;
    }

    private WritableMap serializeEventData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7831, new Class[0], WritableMap.class);
        if (result.isSupported) {
            return (WritableMap) result.result;
        } else {
            // Returned empty, so listeners learn only the event name and the target view.
            WritableMap event = Arguments.createMap();
            return event;
        }

    }
}
