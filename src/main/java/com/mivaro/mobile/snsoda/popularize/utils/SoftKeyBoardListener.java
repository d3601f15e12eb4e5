/*
 * Infers soft-keyboard show and hide events from changes in the visible height of an activity's
 * window. A global-layout listener on the decor view compares each new visible-frame height with
 * previousHeight. A drop or rise of more than 200 pixels goes to one OnSoftKeyBoardChangeListener,
 * along with the size of the change, and becomes the new baseline. The first layout only records
 * that baseline.
 */
package com.mivaro.mobile.snsoda.popularize.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 键盘收缩/展开监听
 */

public class SoftKeyBoardListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View decorView;

    /**
     * Height of the last accepted state; 0 means no baseline has been recorded yet.
     */
    int previousHeight;

    private OnSoftKeyBoardChangeListener listener;


    public SoftKeyBoardListener(Activity act) {
        decorView = act.getWindow().getDecorView();
        // Registered in the constructor, so tracking starts before any listener is set. Jumps seen
        // in the meantime still move previousHeight, just without a callback.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22552, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.height();
                // The first layout pass only records the baseline and never reports.
                if (previousHeight == 0) {
                    previousHeight = displayHeight;
                    return;
                }
                // 两次高度一样则不回调
                if (previousHeight == displayHeight) {
                    return;
                }

                // 获取的新高度比之前小，超过 200 认为是弹出了软键盘
                if (previousHeight - displayHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(previousHeight - displayHeight);
                    }
                    previousHeight = displayHeight;
                    return;
                }

                // 获取的新高度比之前大，超过 200 认为是软键盘隐藏
                if (displayHeight - previousHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(displayHeight - previousHeight);
                    }
                    previousHeight = displayHeight;
                    return;
                }
            }
        });
    }

    /**
     * Reached only through setOnSoftKeyBoardChangeListener. Passing null stops callbacks while
     * height tracking carries on.
     */
    private void assignListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 22551, new Class[]{OnSoftKeyBoardChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        assignListener(listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }
}
