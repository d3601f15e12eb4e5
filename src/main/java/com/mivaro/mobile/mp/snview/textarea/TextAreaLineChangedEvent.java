/*
 * Builds the onbindtextarealinechange event for any EditText, taking the line count from the
 * caller and reading height and line height from the view when constructed. At dispatch the values
 * go under detail, and EventUtil.putCurrentTarget adds its entries to the same map.
 */
package com.mivaro.mobile.mp.snview.textarea;

import android.widget.EditText;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.mobile.mp.snview.sevent.EventUtil;
import com.mivaro.mobile.mp.util.SceenUtils;

/**
 * Reads view height and line height at construction; both are sent in pixels without conversion,
 * and the height once more in rpx (the screen width being 750rpx).
 */
public class TextAreaLineChangedEvent extends Event<TextAreaLineChangedEvent> {

    public static final String EVENT_NAME = "onbindtextarealinechange";

    private EditText view;
    private int height;
    private int lineCount;

    private int lineHeight;

    public TextAreaLineChangedEvent(EditText view, int lineCount) {
        super(view.getId());
        this.view = view;
        height = view.getHeight();
        this.lineCount = lineCount;
        lineHeight = view.getLineHeight();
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
        detail.putInt("height", height);
        detail.putInt("lineCount", lineCount);
        // Integer math truncates: 120 px on a 1080 px wide screen gives 120 * 750 / 1080 = 83.
        detail.putInt("heightRpx", height * 750 / SceenUtils.getSceenWidth(view.getContext()));
        detail.putInt("lineHeight", lineHeight);
        eventData.putMap("detail", detail);

        EventUtil.putCurrentTarget(view, eventData);

        return eventData;
    }
}
