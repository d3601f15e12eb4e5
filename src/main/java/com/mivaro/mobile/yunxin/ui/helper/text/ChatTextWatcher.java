/*
 * Registers itself on the given input in the constructor. After each edit it enables the send
 * button from the trimmed text and passes the untrimmed text to the listener. The two earlier
 * callbacks do nothing, and subclasses add their work by overriding afterTextChanged and calling
 * super.
 */
package com.mivaro.mobile.yunxin.ui.helper.text;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Watches the chat's input: the send button is enabled only while there is text, and the
 * listener hears every change of the text.
 */
public class ChatTextWatcher implements TextWatcher {
    protected final EditText editText;
    protected final View sendButton;
    private OnTextInputListener inputListener;

    public interface OnTextInputListener {
        void onTextInput(String content);
    }

    public ChatTextWatcher(EditText editText, View sendButton) {
        this.editText = editText;
        this.sendButton = sendButton;
        // A null input leaves the watcher unattached, so none of its callbacks ever run.
        if (editText != null) {
            editText.addTextChangedListener(this);
        }
    }

    public void setInputListener(OnTextInputListener inputListener) {
        this.inputListener = inputListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s == null ? "" : s.toString();
        if (sendButton != null) {
            // Trimmed, so an input of three spaces disables the button, while " a " enables it.
            sendButton.setEnabled(!TextUtils.isEmpty(content.trim()));
        }
        if (inputListener != null) {
            inputListener.onTextInput(content);
        }
    }
}
