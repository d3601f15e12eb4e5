/*
 * The setters only store options, and hasDivider is the one rule both callbacks consult, so the
 * gap reserved under a row and the divider painted into it stay in step. getItemOffsets reserves
 * the drawable's intrinsic height below each qualifying row, and onDraw paints the drawable into
 * that gap for each child on screen, running from the left padding plus the inset to the right
 * padding edge.
 */
package com.mivaro.mobile.snsoda.category.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider below the rows of a vertical list, inset from the left. The divider under the
 * first row can be left out, and the one under the last row is drawn only when asked. With a
 * recommend header shown the header row gets no divider.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable dividerDrawable;
    /**
     * Off by default, and the drawable starts null, so nothing is reserved or drawn until both are
     * set.
     */
    private boolean dividerEnabled;
    private int dividerInset;
    /**
     * Starts true; every other flag starts false.
     */
    private boolean showFirstDivider = true;
    private boolean showLastDivider;
    private boolean recommendHeader;

    public void setDividerDrawable(Drawable dividerDrawable) {
        this.dividerDrawable = dividerDrawable;
    }

    public void setDividerEnabled(boolean dividerEnabled) {
        this.dividerEnabled = dividerEnabled;
    }

    public void setDividerInset(int dividerInset) {
        this.dividerInset = dividerInset;
    }

    public void setShowFirstDivider(boolean showFirstDivider) {
        this.showFirstDivider = showFirstDivider;
    }

    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    public void setRecommendHeader(boolean recommendHeader) {
        this.recommendHeader = recommendHeader;
    }

    /**
     * Example with count 5: positions 1 to 3 always qualify; position 0 qualifies only when
     * showFirstDivider is on and recommendHeader is off; position 4, the last, only when
     * showLastDivider is on. NO_POSITION never qualifies.
     */
    private boolean hasDivider(int position, int count) {
        if (!dividerEnabled || dividerDrawable == null || position == RecyclerView.NO_POSITION) {
            return false;
        }
        if (position == 0 && (!showFirstDivider || recommendHeader)) {
            return false;
        }
        return position < count - 1 || showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With no adapter the count is 0, so count - 1 is -1 and only showLastDivider can let a
        // row qualify.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (hasDivider(parent.getChildAdapterPosition(view), count)) {
            outRect.bottom = dividerDrawable.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // The inset shortens the divider on the left only; the right end stops at the list's right
        // padding.
        int left = parent.getPaddingLeft() + dividerInset;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), count)) {
                continue;
            }
            // The divider starts at the child's bottom edge, inside the gap getItemOffsets
            // reserved, and is exactly as tall as that gap.
            int top = child.getBottom();
            dividerDrawable.setBounds(left, top, right, top + dividerDrawable.getIntrinsicHeight());
            dividerDrawable.draw(canvas);
        }
    }
}
