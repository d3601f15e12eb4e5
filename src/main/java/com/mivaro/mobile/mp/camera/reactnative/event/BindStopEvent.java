/*
 * Builds the React Native event that tells the JS camera view its camera binding stopped. obtain
 * reuses an instance from a shared pool of up to 3 or allocates one, and init sets the view tag
 * and permission flag. dispatch then sends the EVENT_BIND_STOP name with the map built by
 * serializeEventData. Before running its own body, each method lets the patch proxy run a patch
 * for it if one is installed.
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

public class BindStopEvent extends Event<BindStopEvent> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Pools.SynchronizedPool<BindStopEvent> EVENTS_POOL = new Pools.SynchronizedPool<>(3);
    private boolean hasPermission;

    private BindStopEvent() {

    }

    public static BindStopEvent obtain(int viewTag, boolean hasPermission) {
        // With no patch installed, isSupported is false and the pool path below runs; a patched
        // obtain returns its own instance instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewTag), new Byte(hasPermission ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7818, new Class[]{int.class, boolean.class}, BindStopEvent.class);
        if (result.isSupported) {
            return (BindStopEvent) result.result;
        } else {
            BindStopEvent event = EVENTS_POOL.acquire();
            if (event == null) {
                event = new BindStopEvent();
            }
            // Resets a possibly recycled instance; without this step the event would be dispatched
            // with the stale view tag of an earlier use.
            event.init(viewTag, hasPermission);
            return event;

        }

    }

    private void init(int viewTag, boolean hasPermission) {
        if (PatchProxy.proxy(new Object[]{new Integer(viewTag), new Byte(hasPermission ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7819, new Class[]{int.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        } else {
            super.init(viewTag);
            this.hasPermission = hasPermission;
        }

    }

    @Override
    public String getEventName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7820, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return CameraViewManager.Events.EVENT_BIND_STOP.toString();
        }
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.proxy(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, 7821, new Class[]{RCTEventEmitter.class}, Void.TYPE).isSupported) {
            return;
        } else {
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
        }

    }

    @Override
    public short getCoalescingKey() {
        // The key is constant, so the view tag and event name are the only things that distinguish
        // one bind-stop event from another.
        return 0;
    }

    private WritableMap serializeEventData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7822, new Class[0], WritableMap.class);
        if (result.isSupported) {
            return (WritableMap) result.result;
        } else {
            WritableMap event = Arguments.createMap();
            // The map carries only target; hasPermission shows up just in the debug log line, so a
            // tag of 7 with true logs "7,true".
            event.putInt("target", getViewTag());
            SMPLog.d("serializeEventData", getViewTag() + "," + hasPermission);
            return event;
        }

    }
}
