/*
 * Sizes and spaces RecyclerView item views: each item is narrower than its parent by twice the sum
 * of the side padding and the item spacing, and its height is always 1.6 times that width. The
 * first item gets an extra left margin and the last item an extra right margin. Both public
 * methods convert the same two dp fields to pixels through DimenUtils.dip2px, so changing either
 * field affects item width and margins together.
 */
package com.mivaro.mobile.snsoda.popularize.controller;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.service.ebuy.utils.DimenUtils;

public class ItemSpacingHelper {
    /**
     * 左右padding
     * item间距
     */
    private int horizontalPaddingDp = 25;
    private int itemSpacingDp = 25;


    public void setItemWidth(ViewGroup viewGroup, View itemView) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Example: for a 1080 px parent where dip2px turns (25 + 25) * 2 = 100 dp into 300 px, the
        // width is 780 px and the height is (int) (780 * 1.6) = 1248 px.
        layoutParams.width = viewGroup.getWidth() - DimenUtils.dip2px(itemView.getContext(), (horizontalPaddingDp + itemSpacingDp) * 2);
        layoutParams.height = (int) (layoutParams.width * 1.6);
        itemView.setLayoutParams(layoutParams);
    }

    public void applyItemPadding(View itemView, int i, int itemCount) {
        itemView.setPadding(DimenUtils.dip2px(itemView.getContext(), horizontalPaddingDp), 0, DimenUtils.dip2px(itemView.getContext(), horizontalPaddingDp), 0);
        // A single item (itemCount 1) gets both edge margins. Middle items are set to 0 so a
        // recycled view loses margins left over from an edge position.
        setMargins(itemView,
                i == 0 ? DimenUtils.dip2px(itemView.getContext(), itemSpacingDp) + DimenUtils.dip2px(itemView.getContext(), horizontalPaddingDp) : 0,
                0,
                i == itemCount - 1 ? DimenUtils.dip2px(itemView.getContext(), horizontalPaddingDp) + DimenUtils.dip2px(itemView.getContext(), itemSpacingDp) : 0,
                0);
    }

    private void setMargins(View v, int l, int t, int r, int b) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // Skips setLayoutParams when nothing changed, because setLayoutParams requests a new
        // layout even for identical values.
        if (p.leftMargin != l || p.topMargin != t || p.rightMargin != r || p.bottomMargin != b) {
            p.setMargins(l, t, r, b);
            v.setLayoutParams(p);
        }
    }
}
