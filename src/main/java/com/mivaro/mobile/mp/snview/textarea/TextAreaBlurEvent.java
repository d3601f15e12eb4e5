/*
 * Builds the onbindtextareablur event for a TextArea. The constructor copies the text and
 * selection start at that moment, so the payload reflects the state when the event was created,
 * not when it is dispatched. Serialization puts {value, cursor} under detail, and
 * EventUtil.putCurrentTarget adds its entries to the same map.
 */
package com.mivaro.mobile.mp.snview.textarea;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.mobile.mp.snview.sevent.EventUtil;

public class TextAreaBlurEvent extends Event<TextAreaBlurEvent> {

    public static final String EVENT_NAME = "onbindtextareablur";

    private TextArea view;
    private String value;
    private int cursor;

    public TextAreaBlurEvent(TextArea view) {
        super(view.getId());
        this.view = view;
        value = view.getText().toString();
        cursor = view.getSelectionStart();
    }

    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();

        WritableMap detail = Arguments.createMap();
        // The cursor is the selection start captured in the constructor.
        detail.putString("value", value);
        detail.putInt("cursor", cursor);
        eventData.putMap("detail", detail);

        EventUtil.putCurrentTarget(view, eventData);

        return eventData;
    }
}
