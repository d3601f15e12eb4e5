package com.mivaro.mobile.snsoda.custom.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * The view pager of the home tabs, inside a scrolling parent. The list shown in the current page
 * decides who takes a vertical gesture: while disallowIntercept is set the pager asks its parent
 * (setParentView) not to intercept, so the gesture stays with the page's list; else the parent may
 * take it over. pagingEnabled tells the lists whether the pager may take gestures at all.
 */
public class MagicViewPager extends ViewPager {

    public static boolean disallowIntercept;
    public static boolean pagingEnabled = true;

    private ViewGroup parentView;

    public MagicViewPager(Context context) {
        super(context);
    }

    public MagicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The parent clears the request on every ACTION_DOWN, so it is made again for each event.
        if (parentView != null) {
            parentView.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
        return super.dispatchTouchEvent(ev);
    }
}
