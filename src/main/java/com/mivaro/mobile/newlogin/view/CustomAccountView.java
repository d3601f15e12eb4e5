/*
 * Builds the account row in code and turns its touch, focus, text and arrow events into calls on
 * one LoginAccountListener. Every handler reads the listener when the event comes, so it may be
 * set or replaced at any time; with no listener set, the events are dropped. Other classes reach
 * the field and the arrow directly through their getters.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The account input row of the password login: the account field (with suggestions) and the
 * arrow that opens the accounts used before.
 */
public class CustomAccountView extends LinearLayout {

    /**
     * Callbacks for the row; onPrepareHistory always comes right before onShowHistory.
     */
    public interface LoginAccountListener {
        void onShowHistory();

        void onAccountTouch();

        void onPrepareHistory();

        void onAccountChanged(Editable editable);

        void onAccountFocusChange(boolean hasFocus);
    }

    private final AutoCompleteTextView accountEditText;
    private final ImageView arrowView;
    /**
     * Null until setAccountListener is called.
     */
    private LoginAccountListener listener;

    public CustomAccountView(Context context) {
        this(context, null);
    }

    public CustomAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        accountEditText = new AutoCompleteTextView(context);
        accountEditText.setSingleLine(true);
        accountEditText.setHint(com.mivaro.mobile.login.R.string.login_account_hint);
        // Zero width with weight 1 lets the field take all the width the arrow leaves.
        addView(accountEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrowView = new ImageView(context);
        arrowView.setImageResource(com.mivaro.mobile.login.R.drawable.login_triangle_down_bg);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Prepare always runs before show, so show can rely on it having run.
                    listener.onPrepareHistory();
                    listener.onShowHistory();
                }
            }
        });
        accountEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-down is reported, once per touch. Returning false lets the field
                // still take focus and place the cursor.
                if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onAccountTouch();
                }
                return false;
            }
        });
        accountEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onAccountFocusChange(hasFocus);
                }
            }
        });
        accountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onAccountChanged(s);
                }
            }
        });
    }

    public void setAccountListener(LoginAccountListener listener) {
        this.listener = listener;
    }

    public AutoCompleteTextView getAccountEditText() {
        return accountEditText;
    }

    public String getAccount() {
        // Leading and trailing spaces are removed, so " abc " gives "abc"; an empty field gives
        // "".
        return accountEditText.getText().toString().trim();
    }

    public void setAccount(String account) {
        // setText notifies the text watcher, so onAccountChanged fires here too.
        accountEditText.setText(account);
        if (account != null) {
            // Puts the cursor after the last character, for example at 3 for "abc".
            accountEditText.setSelection(accountEditText.getText().length());
        }
    }

    public void setInputType(int type) {
        accountEditText.setInputType(type);
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    public void setArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

    public boolean hasInputFocus() {
        // Reports focus of the account field only, not the arrow.
        return accountEditText.hasFocus();
    }
}
