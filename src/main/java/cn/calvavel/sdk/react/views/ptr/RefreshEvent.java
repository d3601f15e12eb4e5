/*
 * The event ReactPtrLayout dispatches when its layout starts a refresh. It reaches JavaScript as
 * topRefresh, which that manager maps to onRefresh, and it carries no payload.
 */
package cn.calvavel.sdk.react.views.ptr;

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
