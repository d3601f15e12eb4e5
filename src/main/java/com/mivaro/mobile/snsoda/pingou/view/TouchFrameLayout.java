package com.mivaro.mobile.snsoda.pingou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that asks to hide the keyboard when a touch starts inside it; the touch still reaches
 * its children.
 */
public class TouchFrameLayout extends FrameLayout {
    private OnTouchHideKeyBoardListener listener;

    public TouchFrameLayout(Context context) {
        super(context);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchHideKeyBoardListener(OnTouchHideKeyBoardListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onTouchHideKeyBoard();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnTouchHideKeyBoardListener {
        void onTouchHideKeyBoard();
    }
}
