/*
 * Builds the React Native event that reports a camera bind error to the JS camera view, carrying
 * whether permission was held. obtain takes an instance from a small shared pool or creates one,
 * and init stamps it with the view tag and flag. dispatch then sends the EVENT_BIND_ERROR name
 * from CameraViewManager.Events with a map holding the target tag and the flag. Each method first
 * asks the patch proxy whether an installed patch handles it, and if so returns the patched result
 * instead of running its own body.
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
import com.mivaro.mobile.mp.util.SMPLog;

public class BindErrorEvent extends Event<BindErrorEvent> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * SynchronizedPool lets several threads share this pool, which keeps at most 3 spare
     * instances; acquire returns null when it is empty, and obtain handles that by allocating a
     * new one.
     */
    private static final Pools.SynchronizedPool<BindErrorEvent> EVENTS_POOL = new Pools.SynchronizedPool<>(3);
    private boolean hasPermission;

    private BindErrorEvent() {
    }

    public static BindErrorEvent obtain(int viewTag, boolean hasPermission) {
        // viewTag is boxed as an Integer and the boolean as a Byte of 1 or 0 to fit the proxy's
        // Object array; the method id and parameter types identify which method a patch replaces.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewTag), new Byte(hasPermission ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7813, new Class[]{int.class, boolean.class}, BindErrorEvent.class);
        if (result.isSupported) {
            return (BindErrorEvent) result.result;
        } else {
            BindErrorEvent event = EVENTS_POOL.acquire();
            if (event == null) {
                event = new BindErrorEvent();
            }
            // init must run on every obtain, because a pooled instance still carries the previous
            // view tag and flag.
            event.init(viewTag, hasPermission);
            return event;

        }

    }

    private void init(int viewTag, boolean hasPermission) {
        if (PatchProxy.proxy(new Object[]{new Integer(viewTag), new Byte(hasPermission ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7814, new Class[]{int.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        } else {
            super.init(viewTag);
            this.hasPermission = hasPermission;
        }

    }


    @Override
    public String getEventName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7815, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return CameraViewManager.Events.EVENT_BIND_ERROR.toString();
        }
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.proxy(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, 7816, new Class[]{RCTEventEmitter.class}, Void.TYPE).isSupported) {
            return;
        } else {
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
        }

    }

    @Override
    public short getCoalescingKey() {
        // Every instance returns the same key 0, so the key cannot tell two events for the same
        // view apart.
        return 0;
    }

    private WritableMap serializeEventData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7817, new Class[0], WritableMap.class);
        if (result.isSupported) {
            return (WritableMap) result.result;
        } else {
            WritableMap event = Arguments.createMap();
            event.putInt("target", getViewTag());
            // data holds the permission flag, so obtain(12, false) yields target 12 and data
            // false.
            event.putBoolean("data", hasPermission);
            SMPLog.d("serializeEventData", getViewTag() + "," + hasPermission);
            return event;
        }

    }
}
