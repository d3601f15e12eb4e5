/*
 * Clear button for a search input. bindEditText sets the visibility from the input's current text,
 * adds a watcher that keeps it in step, and installs its own click handler. That handler empties
 * the input and then forwards the click to the listener stored by setOnClickListener. Once an
 * input is bound, setOnClickListener only stores the listener, so the clearing handler stays in
 * place whether the listener was set before or after binding.
 */
package com.mivaro.mobile.snsoda.pingou.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The clear button of a search input: shown while the bound input has text; a click empties the
 * input (and runs the click listener set on it).
 */
public class PinSearchDelFrameLayout extends FrameLayout {
    private EditText editText;
    private OnClickListener clickListener;

    public PinSearchDelFrameLayout(Context context) {
        super(context);
    }

    public PinSearchDelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindEditText(EditText edit) {
        this.editText = edit;
        setVisibility(edit.length() > 0 ? VISIBLE : GONE);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (editText != null) {
                    // Setting empty text fires afterTextChanged, which hides this button.
                    editText.setText("");
                }
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
        if (editText == null) {
            super.setOnClickListener(listener);
        }
    }
}
