/*
 * Adds a fixed pixel gap above, left and right of every list item and none below. Consecutive
 * items are therefore separated by exactly one gap, for example 12 pixels for a span of 12.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CouponListItemSpanDecoration extends RecyclerView.ItemDecoration {

    private int span ;

    public CouponListItemSpanDecoration(int span) {
        this.span = span ;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = span;
        outRect.bottom = 0;
        outRect.left = span ;
        outRect.right = span;

    }
}
