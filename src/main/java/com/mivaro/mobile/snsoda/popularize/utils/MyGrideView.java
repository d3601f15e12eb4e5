/*
 * A GridView that measures itself to its full content height instead of a bounded one, so all rows
 * are laid out at once. This suits placing it inside a ScrollView or another scrolling parent.
 */
package com.mivaro.mobile.snsoda.popularize.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义GridView，测量时展开全部高度
 */
public class MyGrideView extends GridView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MyGrideView(Context context) {
        super(context);
    }

    public MyGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGrideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 22540, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // AT_MOST with Integer.MAX_VALUE >> 2 gives GridView an effectively unbounded height
        // limit, so it measures every row. The shift keeps the size inside the 30 bits a
        // MeasureSpec stores, because the top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
