/*
 * Event fired when the title bar's back view is clicked; it targets the bar's view id and reaches
 * JS as onClickBack with no payload.
 */
package cn.calvavel.sdk.react.views.view;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * 返回点击
 */
public class TitleBarClickEvent extends Event<TitleBarClickEvent> {

    public TitleBarClickEvent(int viewId, long timestampMs) {
        super(viewId);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }

    @Override
    public String getEventName() {
        return "onClickBack";
    }

}
