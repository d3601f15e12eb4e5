/*
 * Frame layout that keeps FrameLayout's measuring and drawing but overrides onLayout with an empty
 * body. Children added here are therefore never positioned by this container and keep whatever
 * bounds other code gives them.
 */
package com.mivaro.mobile.mp.snview.svideo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 描述:实现surface外围控制视图.
 *
 */
public class SCoveViewFrameLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SCoveViewFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SCoveViewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SCoveViewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 不对子View做布局
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }
}
