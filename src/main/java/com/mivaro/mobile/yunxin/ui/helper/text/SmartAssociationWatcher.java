package com.mivaro.mobile.yunxin.ui.helper.text;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

/**
 * The chat input's watcher that also hands each change of the text to the smart association
 * (suggestions for what is being typed).
 */
public class SmartAssociationWatcher extends ChatTextWatcher {
    private OnAssociationInputListener associationListener;

    public interface OnAssociationInputListener {
        void onTextInput(String input);
    }

    public SmartAssociationWatcher(EditText editText, View sendButton) {
        super(editText, sendButton);
    }

    public void setAssociationListener(OnAssociationInputListener associationListener) {
        this.associationListener = associationListener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if (associationListener != null) {
            associationListener.onTextInput(s == null ? "" : s.toString());
        }
    }
}
