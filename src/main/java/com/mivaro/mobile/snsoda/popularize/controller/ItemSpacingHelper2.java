/*
 * Sizes and spaces the cards of a horizontal RecyclerView so that one card plus part of its
 * neighbours fills the parent. setItemWidth makes each card the parent width less 2 × (paddingDp +
 * edgeDp), which is 110 dp with the defaults. applyItemPadding gives every card 15 dp of inner
 * padding on both sides and an extra 55 dp outer margin before the first card and after the last.
 * The end cards can then sit centred, because 55 + width + 55 equals the parent width.
 */
package com.mivaro.mobile.snsoda.popularize.controller;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.service.ebuy.utils.DimenUtils;

/**
 * Item子项边距和大小的计算类
 */
public class ItemSpacingHelper2 {
    public static ChangeQuickRedirect patchRedirect;
    private int paddingDp = 15;
    private int edgeDp = 40;

    /**
     * 设置item的宽度
     */
    public void setItemWidth(ViewGroup parentView, View itemView) {
        if (PatchProxy.proxy(new Object[]{parentView, itemView}, this, patchRedirect, false, 22233, new Class[]{ViewGroup.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast requires RecyclerView.LayoutParams, so the item must already carry params
        // created by a RecyclerView; any other params type throws ClassCastException.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = parentView.getWidth() - DimenUtils.dip2px(itemView.getContext(), (paddingDp + edgeDp) * 2);
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * 设置Item的内边距，首尾Item的外边距 = padding + edge
     */
    public void applyItemPadding(View itemView, int pos, int totalSize) {
        if (PatchProxy.proxy(new Object[]{itemView, new Integer(pos), new Integer(totalSize)}, this, patchRedirect, false, 22234, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int paddingPx = DimenUtils.dip2px(itemView.getContext(), paddingDp);
        int edgePx = DimenUtils.dip2px(itemView.getContext(), edgeDp);
        itemView.setPadding(paddingPx, 0, paddingPx, 0);

        // With totalSize 1 the single card is both first and last, so it gets the extra margin on
        // both sides. Middle cards get no margin, so only their two 15 dp paddings (30 dp
        // together) separate neighbouring content.
        int leftMargin = pos == 0 ? paddingPx + edgePx : 0;
        int rightMargin = pos == totalSize - 1 ? paddingPx + edgePx : 0;
        setMargins(itemView, leftMargin, 0, rightMargin, 0);
    }

    private void setMargins(View v, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, patchRedirect, false, 22235, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // setLayoutParams requests a new layout, so it is called only when a margin really
        // changes; rebinding an unchanged item then costs no extra layout.
        if (p.leftMargin != l || p.topMargin != t || p.rightMargin != r || p.bottomMargin != b) {
            p.setMargins(l, t, r, b);
            v.setLayoutParams(p);
        }
    }
}
