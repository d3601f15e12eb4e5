package com.mivaro.mobile.components.view.tab.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view of one tab page inside an OutScrollView: it scrolls only once the outer view has
 * reached its scroll edge, and hands scrolling back when it is at its own top.
 */
public class InScrollView extends ScrollView {

    private OutScrollView outScrollView;

    public InScrollView(Context context) {
        super(context);
    }

    public void setOutScrollView(OutScrollView outScrollView) {
        this.outScrollView = outScrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (outScrollView != null) {
            boolean outerAtEdge = outScrollView.getScrollY() >= outScrollView.getScrollEdge();
            outScrollView.requestDisallowInterceptTouchEvent(outerAtEdge && getScrollY() > 0);
            if (!outerAtEdge) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
