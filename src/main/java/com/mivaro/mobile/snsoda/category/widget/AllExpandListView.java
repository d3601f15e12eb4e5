/*
 * ListView that measures itself tall enough to show every row at once and never shows over-scroll
 * effects, for use inside a parent that does the scrolling.
 */
package com.mivaro.mobile.snsoda.category.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * 完全展开ListView
 */
public class AllExpandListView extends ListView {
    /**
     * When PatchProxy reports a call as supported through this redirect, each guarded method
     * returns early and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AllExpandListView(Context context) {
        super(context);
        initScroll();
    }

    public AllExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroll();
    }

    public AllExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroll();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 15053,
                new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // AT_MOST with a huge size makes ListView add up the heights of all its rows; the value is
        // shifted right by 2 so it fits in the size bits a MeasureSpec keeps beside its two mode
        // bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 设置overscrollMode
     */
    private void initScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15054,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    }
}
