/*
 * Reports text edits of a mini-program input to JS as "onChangeText" events. beforeTextChanged
 * stores the whole text, and onTextChanged compares the new text with it, so the two must run as a
 * pair, in that order, on each edit.
 */
package com.mivaro.mobile.mp.snview.textinput;

import android.text.Editable;
import android.text.TextWatcher;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.textinput.ReactEditText;

/**
 * 文字变化时向 JS 发送 "onChangeText",内容未变时不发送
 */
class TextInputTextWatcher implements TextWatcher {

    private final ReactContext reactContext;
    private final ReactEditText editText;
    /**
     * Full text before the current edit; it is null until the first edit.
     */
    private String previousText;

    TextInputTextWatcher(ReactContext reactContext, ReactEditText editText) {
        this.reactContext = reactContext;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // An edit that leaves the text as it was, such as replacing "a" with "a", sends nothing.
        if (text.equals(previousText)) {
            return;
        }
        reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                new TextInputValueEvent(editText, TextInputValueEvent.EVENT_CHANGE_TEXT, text));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
