/*
 * Sends a focus event for a text input to the JavaScript side as "onbindfocus", addressed to the
 * view's id. The payload is built at dispatch with the current text under detail.value and a
 * height under detail.height, converted from pixels to dp, then passed to
 * EventUtil.putCurrentTarget. Events are never merged.
 */
package com.mivaro.mobile.mp.snview.textinput;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.textinput.ReactEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.sevent.EventUtil;
import com.mivaro.mobile.mp.util.SMPLog;

public class TextInputFocusEvent extends Event<TextInputFocusEvent> {
    public static final String EVENT_NAME = "onbindfocus";
    public static ChangeQuickRedirect changeQuickRedirect;
    private ReactEditText view;
    private int height;

    public TextInputFocusEvent(ReactEditText view, int height) {
        super(view.getId());
        this.view = view;
        // Stored in pixels as given by the caller; it is converted only when the payload is built.
        this.height = height;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.proxy(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, 10627, new Class[]{RCTEventEmitter.class}, Void.TYPE).isSupported) {
            return;
        }
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    private WritableMap serializeEventData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10628, new Class[0], WritableMap.class);
        if (proxyResult.isSupported) {
            return (WritableMap) proxyResult.result;
        }
        WritableMap eventData = Arguments.createMap();
        WritableMap detailsData = Arguments.createMap();
        detailsData.putString("value", view.getText().toString());
        // 单位转换dp
        double dHeight = PixelUtil.toDIPFromPixel(height);
        detailsData.putDouble("height", dHeight);
        // The log shows the raw pixel value, not the dp value that is sent.
        if (SMPLog.logEnabled) {
            SMPLog.i(EVENT_NAME, "height=" + height);
        }
        eventData.putMap("detail", detailsData);

        EventUtil.putCurrentTarget(view, eventData);
        return eventData;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public boolean canCoalesce() {
        // Returning false keeps consecutive focus events from being merged, so each one reports
        // its own height.
        return false;
    }
}
