/*
 * Null-tolerant helpers for chat views: visibility, text, backgrounds, minimum height, child
 * alpha, window alpha behind a pop-up, pop-up dismissal, and the gap between items spread over one
 * screen-wide row. Every method checks its view, context or index first and returns quietly when
 * it is unusable. The two visibility wrappers funnel into setViewVisibility. No state is kept
 * between calls.
 */
package com.mivaro.mobile.yunxin.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

/**
 * Null-safe view helpers used by the chat screens and message cards.
 */
public class ViewUtils {

    public static void setViewVisibility(View view, int visibility) {
        // A null view is ignored, and the call is skipped when the view already has the requested
        // visibility.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisibility(View view, int visibility) {
        setViewVisibility(view, visibility);
    }

    public static void setViewsVisibility(int visibility, View... views) {
        // This only catches an explicit null array; null elements inside it are skipped by
        // setViewVisibility.
        if (views == null) {
            return;
        }
        for (View view : views) {
            setViewVisibility(view, visibility);
        }
    }

    public static void setViewText(TextView view, CharSequence text) {
        if (view != null) {
            // Null text is turned into "", so a reused view is cleared rather than keeping old
            // text.
            view.setText(text == null ? "" : text);
        }
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * Shows an order's state text; a state-less order hides the label.
     */
    public static void showOrderStateView(Context context, String state, TextView view) {
        if (view == null) {
            return;
        }
        // TextUtils.isEmpty covers both null and "", and either one hides the label.
        if (TextUtils.isEmpty(state)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(state);
        }
    }

    public static void setViewMinimumHeight(Context context, View view, int heightDp) {
        if (context != null && view != null) {
            // The density conversion needs a context, so a null context leaves the height
            // unchanged.
            view.setMinimumHeight(DimenUtils.dip2px(context, heightDp));
        }
    }

    public static void setChildViewAlpha(ViewGroup parent, int index, float alpha) {
        // The bounds check turns an out-of-range index into a no-op, because getChildAt would
        // return null and the alpha call would throw.
        if (parent != null && index >= 0 && index < parent.getChildCount()) {
            parent.getChildAt(index).setAlpha(alpha);
        }
    }

    /**
     * Dims the page behind a pop-up (1 = not dimmed).
     */
    public static void setBackgroundAlpha(Context context, float alpha) {
        // The instanceof test rejects null as well as non-Activity contexts such as the
        // application context, which have no window to change.
        if (!(context instanceof Activity)) {
            return;
        }
        // The window's attribute object is edited and then passed back through setAttributes,
        // since the window applies the change only then.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    public static void dismissPopupWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The gap between items laid out in one row across the screen: up to maxPerRow items of
     * itemWidth px, with margin px at both ends.
     */
    public static int getItemSpace(Context context, int itemCount, int maxPerRow, int itemWidth, int margin) {
        int columns = Math.min(itemCount, maxPerRow);
        if (context == null || columns <= 1) {
            return 0;
        }
        // For example, a 1080 px screen, a 30 px margin and 3 items of 300 px give (1080 − 60 −
        // 900) / 2 = 60 px. Integer division drops any remainder, and items wider than the screen
        // give a negative value that is clamped to 0.
        int space = (DimenUtils.getScreenWidth(context) - 2 * margin - columns * itemWidth) / (columns - 1);
        return Math.max(space, 0);
    }
}
