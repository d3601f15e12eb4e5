/*
 * Sizes a ViewPager to the natural height of its current page instead of to its parent. Each
 * measure pass asks the adapter for the current item, measures that item's view with unlimited
 * height, stores the result in the height field and forces the pager to exactly that height.
 * resetHeight copies the stored height, or MATCH_PARENT in full-screen mode, into the layout
 * params, so it reflects a measure pass that has already run.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views;

import android.app.Fragment;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WrapContentViewPager extends ViewPager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Last measured page height; stays 0 until a view is found and keeps its old value when none
     * is.
     */
    private int height = 0;

    private boolean fullScreen = false;

    /**
     * Cap for the first page only; 0 or below disables it.
     */
    private int wrapMaxHeight;

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 28849, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (getAdapter() == null || getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (fullScreen) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        //当前页面
        int position = getCurrentItem();
        //适配fragment和view
        Object obj = getAdapter().instantiateItem(this, position);
        // A Fragment item contributes its root view, which can still be null; a View item is used
        // directly.
        View view = null;
        if (obj instanceof Fragment) {
            view = ((Fragment) obj).getView();
        } else if (obj instanceof View) {
            view = (View) obj;
        }
        if (view != null) {
            // UNSPECIFIED lets the page report its full height while keeping the pager's width.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight();
        }

        // Example: a cap of 800 and a first page of 1200 give 800; other pages are never capped.
        if (wrapMaxHeight > 0 && height > wrapMaxHeight && position == 0) {
            height = wrapMaxHeight;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /*
     * fullScreen为true时候显示全屏，fullScreen为false时候显示wrap_content
     * */
    public void resetHeight(boolean fullScreen) {
        if (PatchProxy.proxy(new Object[]{new Byte(fullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28850, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.fullScreen = fullScreen;

        ViewGroup.LayoutParams params = getLayoutParams();
        // The fullScreen flag also changes the next onMeasure, which then skips the page-height
        // logic.
        int h = height;
        if (fullScreen) {
            h = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        } else {
            params.height = h;
        }

        setLayoutParams(params);
    }

    public void resetHeight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28851, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        resetHeight(fullScreen);
    }

    public void setWrapMaxHeight(int wrapMaxHeight) {
        this.wrapMaxHeight = wrapMaxHeight;
    }
}
