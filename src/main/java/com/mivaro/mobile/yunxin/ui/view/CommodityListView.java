/*
 * ListView that reports the full height of all its rows instead of scrolling inside a bounded
 * height, by replacing the height constraint in onMeasure.
 */
package com.mivaro.mobile.yunxin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @function 商品列表
 */
public class CommodityListView extends ListView {
    public static ChangeQuickRedirect changeQuickRedirect;


    public CommodityListView(Context context) {
        super(context);
    }

    public CommodityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 32905, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 以最大可用高度测量，展示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
