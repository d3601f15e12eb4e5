/*
 * Turns a keyboard action in a mini-program input into an "onbindconfirm" event. The event carries
 * the field's current text and is queued on the UI manager's event dispatcher.
 */
package com.mivaro.mobile.mp.snview.textinput;

import android.view.KeyEvent;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.textinput.ReactEditText;

/**
 * 点击键盘完成键时向 JS 发送 "onbindconfirm",键盘按默认方式处理(收起)
 */
class TextInputOnEditorActionListener implements TextView.OnEditorActionListener {

    private final ReactContext reactContext;
    private final ReactEditText editText;

    TextInputOnEditorActionListener(ReactContext reactContext, ReactEditText editText) {
        this.reactContext = reactContext;
        this.editText = editText;
    }

    /**
     * Fires for every actionId and key event the field reports, not only the done key. Returning
     * false leaves the default handling, such as hiding the keyboard, to the TextView.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new TextInputValueEvent(editText, TextInputValueEvent.EVENT_CONFIRM, editText.getText().toString()));
        return false;
    }
}
