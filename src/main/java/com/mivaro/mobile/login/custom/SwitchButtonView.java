package com.mivaro.mobile.login.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.login.R;

/**
 * The eye switch of a password field: a click toggles it and tells the listener the new state.
 */
public class SwitchButtonView extends ImageView implements View.OnClickListener {

    public interface OnStateChangeListener {
        void onStateChanged(boolean isOpen);
    }

    private boolean open;
    private OnStateChangeListener listener;

    public SwitchButtonView(Context context) {
        this(context, null);
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        show();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setStateListener(boolean open) {
        this.open = open;
        show();
    }

    @Override
    public void onClick(View v) {
        open = !open;
        show();
        if (listener != null) {
            listener.onStateChanged(open);
        }
    }

    private void show() {
        setImageResource(open ? R.drawable.login_eye_open : R.drawable.login_eye_closed);
    }
}
