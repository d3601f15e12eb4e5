/*
 * React Native event that carries a switch's new checked state to JavaScript. It is built with the
 * view id and the state, and dispatch sends it under the name onbindchange. Its payload is shaped
 * as {detail: {target, value}}, where target is the view tag.
 */
package com.mivaro.mobile.mp.snview.sswitch;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SSwitchChangeEvent extends Event<SSwitchChangeEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final boolean mIsChecked;

    public SSwitchChangeEvent(int viewId,
                              boolean isChecked) {
        super(viewId);
        this.mIsChecked = isChecked;
    }

    public boolean getIsChecked() {
        return this.mIsChecked;
    }

    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // If PatchProxy reports the call as handled, the patched code runs instead of this body.
        if (PatchProxy.proxy(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, 10039, new Class[]{RCTEventEmitter.class}, Void.TYPE).isSupported) {
            return;
        }
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    public String getEventName() {
        return "onbindchange";
    }

    /**
     * A constant key gives every event of this name from one view the same key, so the dispatcher
     * may merge queued ones and keep the latest.
     */
    public short getCoalescingKey() {
        return 0;
    }

    private WritableMap serializeEventData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10040, new Class[0], WritableMap.class);
        if (result.isSupported) {
            return (WritableMap) result.result;
        }
        WritableMap eventData = Arguments.createMap();
        eventData.putInt("target", getViewTag());
        eventData.putBoolean("value", getIsChecked());

        WritableMap event = Arguments.createMap();
        event.putMap("detail", eventData);

        return event;
    }
}
