/*
 * RecyclerView whose onMeasure swaps the incoming height limit for a very large AT_MOST bound, so
 * the height it reports follows its content rather than its parent's limit, while the width spec
 * passes through unchanged.
 */
package com.mivaro.mobile.yunxin.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @function recyclerview
 */
public class CustomerRecyclerView extends RecyclerView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomerRecyclerView(Context context) {
        super(context);
    }

    public CustomerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 32906, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // 以最大可用高度测量，展示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
