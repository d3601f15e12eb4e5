/*
 * React Native event for a tap on one view. dispatch sends it to JS as "onbindtap", addressed to
 * the view tag given at construction, with a payload carrying that same tag under "target".
 */
package com.mivaro.mobile.mp.snview.base;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * className：STapEvent
 * describetion：原生调js的时候需要封装类这个是接口的事件类实现
 */
public class STapEvent extends Event<STapEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public STapEvent(int viewId) {
        super(viewId);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.proxy(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, 9335, new Class[]{RCTEventEmitter.class}, Void.TYPE).isSupported) {
            return;
        }

        // The emitter receives the view tag, the fixed name "onbindtap" and a newly built payload
        // on each dispatch.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public short getCoalescingKey() {
        // Every instance returns 0, so the coalescing key never differs between taps.
        return 0;
    }

    /**
     * 事件名称
     */
    @Override
    public String getEventName() {
        return "onbindtap";
    }

    private WritableMap serializeEventData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9336, new Class[0], WritableMap.class);
        if (result.isSupported) {
            return (WritableMap) result.result;
        }

        WritableMap eventData = Arguments.createMap();
        // target repeats the view tag, so a view with tag 42 sends {target: 42}.
        eventData.putInt("target", getViewTag());

        return eventData;
    }
}
