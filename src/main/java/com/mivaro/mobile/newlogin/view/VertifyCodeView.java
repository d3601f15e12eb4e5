/*
 * Wraps one numeric EditText capped at CODE_LENGTH characters and reports each change to two
 * optional listeners. After every change, TextInputing hears first whether the field is empty,
 * then OnInputFinishedListener hears whether it is exactly full.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The six-digit SMS code input: tells its listeners while the user types, when the field is
 * empty again, and when all six digits are in.
 */
public class VertifyCodeView extends LinearLayout {

    /**
     * Also the cap of the length filter, so the field never holds more than six characters.
     */
    public static final int CODE_LENGTH = 6;

    public interface OnInputFinishedListener {
        void onInputUnfinished();

        void onInputFinished(String inputCode);
    }

    public interface TextInputing {
        void onInputing();

        void onInputEmpty();
    }

    private final EditText input;
    private OnInputFinishedListener finishedListener;
    private TextInputing textInputing;

    public VertifyCodeView(Context context) {
        this(context, null);
    }

    public VertifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Characters typed or pasted past six are cut off, so the length check below can reach 6
        // but never more.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Example: typing the sixth digit of 123456 calls onInputing, then
            // onInputFinished("123456"). Deleting one digit then calls onInputing and
            // onInputUnfinished. clearInput calls onInputEmpty, then onInputUnfinished.
            @Override
            public void afterTextChanged(Editable s) {
                if (textInputing != null) {
                    if (s.length() == 0) {
                        textInputing.onInputEmpty();
                    } else {
                        textInputing.onInputing();
                    }
                }
                if (finishedListener != null) {
                    if (s.length() == CODE_LENGTH) {
                        finishedListener.onInputFinished(s.toString());
                    } else {
                        finishedListener.onInputUnfinished();
                    }
                }
            }
        });
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        this.finishedListener = listener;
    }

    public void setTextInputing(TextInputing textInputing) {
        this.textInputing = textInputing;
    }

    /**
     * Returns the text as typed, which may be shorter than six digits.
     */
    public String getCode() {
        return input.getText().toString();
    }

    public void clearInput() {
        // Runs the text watcher, so the listeners hear the empty state.
        input.setText("");
    }

    /**
     * Focuses the input and opens the keyboard.
     */
    public void startInput() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case the field is focused but the keyboard is
        // not asked for.
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
