/*
 * Carries the slider's current real value to JavaScript as a "topChange" event while the seek
 * bar's progress changes. The listener in SSliderManager builds it, and dispatch sends it through
 * the emitter as a map with the value under "detail". The fromUser flag is stored and exposed
 * through isFromUser, but serializeEventData sends only the value.
 */
package com.mivaro.mobile.mp.snview.sslider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SSliderEvent extends Event<SSliderEvent> {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String EVENT_NAME = "topChange";

        private final double mValue;
        private final boolean mFromUser;

        public SSliderEvent(int viewTag, double value, boolean fromUser) {
            super(viewTag);

            mValue = value;
            mFromUser = fromUser;
        }

        public double getValue() {
            return mValue;
        }

        public boolean isFromUser() {
            return mFromUser;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            // When PatchProxy reports isSupported, nothing is sent to the emitter.
            if (PatchProxy.proxy(new Object[]{rctEventEmitter},this,changeQuickRedirect,false,10017,new Class[]{RCTEventEmitter.class},void.class).isSupported){
                return;
            }

            rctEventEmitter.receiveEvent( getViewTag(), getEventName(), serializeEventData());
        }

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }

        /**
         * The key is always 0. Unlike SSlidingCompleteEvent, this class does not override
         * canCoalesce, so the base Event rule decides whether queued change events are merged.
         */
        @Override
        public short getCoalescingKey() {
            return 0;
        }

        /**
         * Nests the value under "detail", e.g. value 9 becomes {detail: {value: 9}}.
         */
        private WritableMap serializeEventData() {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,10018,new Class[]{},WritableMap.class);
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
