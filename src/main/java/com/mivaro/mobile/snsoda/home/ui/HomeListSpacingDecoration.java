/*
 * Sets item spacing for a RecyclerView list or two-column grid. Every item gets topSpacing above
 * it. With setFullWidth(true), each item gets sideSpacing on both sides. Otherwise the side
 * spacing alternates by whether the layout position is even or odd.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeListSpacingDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int topSpacing, sideSpacing;
    private boolean fullWidth = false;

    public HomeListSpacingDecoration(int topSpacing, int sideSpacing) {
        this.topSpacing = topSpacing;
        this.sideSpacing = sideSpacing;
    }

    public void setFullWidth(boolean full) {
        fullWidth = full;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 18809, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        outRect.top = topSpacing;
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 0;
        int position = parent.getChildLayoutPosition(view);
        // Full width takes priority over parity, so all items get the same margins on both sides.
        if (fullWidth) {
            outRect.left = sideSpacing;
            outRect.right = sideSpacing;
        } else if (position % 2 != 0) {
            outRect.left = topSpacing;
            outRect.right = sideSpacing;
        } else {
            outRect.left = sideSpacing;
        }
    }
}
