/*
 * Event that, when dispatched, sends topRefresh to JavaScript for the view whose tag it was
 * created with, carrying no payload.
 */
package com.mivaro.mobile.mp.snview.srefresh;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefreshEvent extends Event<com.facebook.react.views.swiperefresh.RefreshEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RefreshEvent(int viewId) {
        super(viewId);
    }


    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.proxy(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, 9848, new Class[]{RCTEventEmitter.class}, Void.TYPE).isSupported) {
            return;
        }
        // The null argument means the event carries no data; the event name comes from
        // getEventName.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }

    @Override
    public String getEventName() {
        return "topRefresh";
    }
}
