/*
 * Builds the onbindtextareafocus event for a TextArea. The constructor copies the current text and
 * takes a caller-supplied height in pixels. At dispatch both go under detail, with the height
 * converted to density-independent units, and EventUtil.putCurrentTarget adds its entries to the
 * same map.
 */
package com.mivaro.mobile.mp.snview.textarea;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.mobile.mp.snview.sevent.EventUtil;

public class TextAreaFocusEvent extends Event<TextAreaFocusEvent> {

    public static final String EVENT_NAME = "onbindtextareafocus";

    private TextArea view;
    private String value;
    private int height;

    public TextAreaFocusEvent(TextArea view, int height) {
        super(view.getId());
        this.view = view;
        value = view.getText().toString();
        this.height = height;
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
        detail.putString("value", value);
        // Pixels become dp, so 600 px at density 3 is sent as 200.0.
        detail.putDouble("height", PixelUtil.toDIPFromPixel(height));
        eventData.putMap("detail", detail);

        EventUtil.putCurrentTarget(view, eventData);

        return eventData;
    }
}
