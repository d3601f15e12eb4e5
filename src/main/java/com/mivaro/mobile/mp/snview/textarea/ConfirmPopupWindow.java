/*
 * A popup bar holding one confirm button, pinned to the bottom of a window at a caller-chosen
 * height. The constructor inflates the layout and routes the button's clicks to the registered
 * ConfirmBarClickListener. The listener is looked up at click time, so it can be set or replaced
 * after construction. show only adds the bar when it is not already visible and the parent is
 * attached to a window; close dismisses it.
 */
package com.mivaro.mobile.mp.snview.textarea;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.mivaro.mobile.mp.R;

/**
 * 输入键盘上方确认按钮view 实现{@link PopupWindow}
 **/
public class ConfirmPopupWindow extends PopupWindow {
    private ConfirmBarClickListener observer;

    public ConfirmPopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.smp_view_keyboard_top_confirm, null, false);
        setContentView(contentView);
        contentView.findViewById(R.id.tv_keyborad_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a click does nothing.
                if (observer != null) {
                    observer.onClick();
                }
            }
        });

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(false);
        // Not focusable and not needing the input method, so the editor underneath keeps focus and
        // its keyboard.
        setFocusable(false);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
    }

    public void show(View parent, int height) {
        // showAtLocation needs the parent's window token, so the call is skipped while the parent
        // is detached; a second call while visible is also ignored.
        if (!isShowing() && parent.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            // With Gravity.BOTTOM the y offset counts upward from the bottom edge, so height 600
            // places the bar's bottom 600 px above the window bottom.
            showAtLocation(parent, Gravity.BOTTOM, 0, height);
        }
    }

    public void close() {
        dismiss();
    }

    public void setConfirmBarClickListener(ConfirmBarClickListener listener) {
        this.observer = listener;
    }

    public interface ConfirmBarClickListener {
        void onClick();
    }
}
