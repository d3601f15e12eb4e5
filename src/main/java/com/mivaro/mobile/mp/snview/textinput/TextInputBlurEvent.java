/*
 * Sends a blur event for a text input to the JavaScript side as "onbindblur", addressed to the
 * view's id. The payload is built only at dispatch, with the current text under detail.value and
 * the map then passed to EventUtil.putCurrentTarget. Events are never merged, so every blur is
 * delivered.
 */
package com.mivaro.mobile.mp.snview.textinput;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.textinput.ReactEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.sevent.EventUtil;

public class TextInputBlurEvent extends Event<TextInputBlurEvent> {
    public static final String EVENT_NAME = "onbindblur";
    public static ChangeQuickRedirect changeQuickRedirect;
    private ReactEditText view;

    public TextInputBlurEvent(ReactEditText view) {
        // The view id becomes the tag that the emitter routes the event to.
        super(view.getId());
        this.view = view;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.proxy(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false,
                10624, new Class[]{RCTEventEmitter.class}, Void.TYPE).isSupported) {
            return;
        }

        // The payload is built here rather than in the constructor, so it carries the text as it
        // is at dispatch.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    private WritableMap serializeEventData() {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, 10625, new Class[0],
                        WritableMap.class);
        if (proxyResult.isSupported) {
            return (WritableMap) proxyResult.result;
        }

        WritableMap eventData = Arguments.createMap();
        WritableMap detailsData = Arguments.createMap();
        detailsData.putString("value", view.getText().toString());
        eventData.putMap("detail", detailsData);

        // Runs after "detail" is in place and works on the same map that is returned.
        EventUtil.putCurrentTarget(view, eventData);
        return eventData;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public boolean canCoalesce() {
        // Returning false keeps consecutive blur events from being merged into one.
        return false;
    }
}
