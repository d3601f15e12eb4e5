/*
 * Carries the slider's final real value to JavaScript as a "topSlidingComplete" event. The
 * SSliderManager listener dispatches it when a touch on the seek bar stops. dispatch serializes
 * the value under "detail" and sends it through the React emitter.
 */
package com.mivaro.mobile.mp.snview.sslider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SSlidingCompleteEvent extends Event<SSlidingCompleteEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * getExportedCustomDirectEventTypeConstants in SSliderManager registers this name as the
     * onbindchange handler.
     */
    public static final String EVENT_NAME = "topSlidingComplete";

    private final double mValue;

    public SSlidingCompleteEvent(int viewTag, double value) {
        super(viewTag);

        mValue = value;
    }

    public double getValue() {
        return mValue;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.proxy(new Object[]{rctEventEmitter},this,changeQuickRedirect,false,10035,new Class[]{RCTEventEmitter.class},void.class).isSupported){
            return;
        }

        rctEventEmitter.receiveEvent( getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public short getCoalescingKey() {
        return 0;
    }

    /**
     * Returning false keeps completion events from being merged, so each one is delivered.
     */
    @Override
    public boolean canCoalesce() {
        return false;
    }

    /**
     * Builds the same {detail: {value}} shape as SSliderEvent, so both handlers read the value the
     * same way.
     */
    private WritableMap serializeEventData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,10036,new Class[]{},WritableMap.class);
        if (result.isSupported){
            return (WritableMap) result.result;
        }

        WritableMap event = Arguments.createMap();
        WritableMap detail = Arguments.createMap();
        detail.putDouble("value", getValue());

        event.putMap("detail", detail);
        return event;
    }
}
