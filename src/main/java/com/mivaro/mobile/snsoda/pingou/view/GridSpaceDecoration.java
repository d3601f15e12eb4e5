package com.mivaro.mobile.snsoda.pingou.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the goods grid: in two-column mode the columns are split by the horizontal space and
 * every row has the vertical space below it; in list mode only the vertical space is kept.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpace;
    private int verticalSpace;
    private boolean twoColumns;

    public GridSpaceDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    public void setTwoColumns(boolean twoColumns) {
        this.twoColumns = twoColumns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = verticalSpace;
        if (!twoColumns) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof android.support.v7.widget.GridLayoutManager.LayoutParams) {
            android.support.v7.widget.GridLayoutManager.LayoutParams gridParams = (android.support.v7.widget.GridLayoutManager.LayoutParams) params;
            if (gridParams.getSpanSize() == 1) {
                if (gridParams.getSpanIndex() == 0) {
                    outRect.right = horizontalSpace / 2;
                } else {
                    outRect.left = horizontalSpace / 2;
                }
            }
        }
    }
}
