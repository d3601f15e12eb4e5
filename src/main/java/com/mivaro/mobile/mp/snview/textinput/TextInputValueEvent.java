/*
 * Carries one text value from an input view to JS under either "onChangeText" or "onbindconfirm".
 * The view tag comes from the view's id, and dispatch builds the payload at send time: the value
 * under detail.value, plus the current-target fields that EventUtil adds.
 */
package com.mivaro.mobile.mp.snview.textinput;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.textinput.ReactEditText;
import com.mivaro.mobile.mp.snview.sevent.EventUtil;

/**
 * 输入框文字事件:"onChangeText"(文字变化)与 "onbindconfirm"(点击键盘完成),detail.value 为当前文字
 */
public class TextInputValueEvent extends Event<TextInputValueEvent> {

    public static final String EVENT_CHANGE_TEXT = "onChangeText";
    public static final String EVENT_CONFIRM = "onbindconfirm";

    private final ReactEditText view;
    private final String eventName;
    private final String value;

    public TextInputValueEvent(ReactEditText view, String eventName, String value) {
        super(view.getId());
        this.view = view;
        this.eventName = eventName;
        this.value = value;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    /**
     * Never merged, so two quick edits of one field both reach JS instead of only the latest one.
     */
    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap eventData = Arguments.createMap();
        WritableMap detail = Arguments.createMap();
        detail.putString("value", value);
        eventData.putMap("detail", detail);
        EventUtil.putCurrentTarget(view, eventData);
        // Uses the tag and name fixed at construction, so the event lands on the view it was
        // created for.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), eventData);
    }
}
