/*
 * Wraps a refresh notification for one React view tag into an event named topRefresh, which
 * dispatch hands to the JavaScript emitter with a null payload.
 */
package cn.calvavel.sdk.react.views;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class RefreshEvent extends Event<RefreshEvent> {

    public RefreshEvent(int viewId, long timestampMs) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return "topRefresh";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }
}
