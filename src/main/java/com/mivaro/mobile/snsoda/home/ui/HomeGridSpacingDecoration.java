/*
 * Sets the spacing around items in a two-column RecyclerView grid, by each item's layout position.
 * Items before headerCount get no spacing. Every other item gets verticalSpacing below it and left
 * or right spacing by its column parity. That parity counts from the first item after the headers,
 * or restarts after the first five such items when setHasSpecialBlock(true) is set.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeGridSpacingDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean hasSpecialBlock;
    private int verticalSpacing, horizontalSpacing, headerCount;

    public HomeGridSpacingDecoration(int VerticalSpacing, int horizontalSpacing) {
        verticalSpacing = VerticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setHasSpecialBlock(boolean has) {
        hasSpecialBlock = has;
    }

    public void setHeaderCount(int count) {
        headerCount = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 18805, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        // All four sides are reset first, because the same Rect is reused and any side not set
        // below must end up zero.
        outRect.top = 0;
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = verticalSpacing;
        int position = parent.getChildLayoutPosition(view);
        // Header rows get no spacing at all. A view with no layout position (-1) also lands here
        // while headerCount is zero or more.
        if (position < headerCount) {
            outRect.bottom = 0;
        } else if (!hasSpecialBlock) {
            // Without the special block, odd items after the headers get verticalSpacing on the
            // left and horizontalSpacing on the right; even items get horizontalSpacing only on
            // the left.
            if ((position - headerCount) % 2 != 0) {
                outRect.left = verticalSpacing;
                outRect.right = horizontalSpacing;
            } else {
                outRect.left = horizontalSpacing;
            }
        } else {
            // With the special block, only odd items get a left gap and none get side spacing.
            // Parity restarts after the first five: with 2 headers, position 7 is index 0 of the
            // second run (no left gap), and position 8 gets verticalSpacing on the left.
            if (position < 5 + headerCount) {
                if ((position - headerCount) % 2 != 0) {
                    outRect.left = verticalSpacing;
                }
            } else {
                if ((position - headerCount - 5) % 2 != 0) {
                    outRect.left = verticalSpacing;
                }
            }
        }
    }
}
