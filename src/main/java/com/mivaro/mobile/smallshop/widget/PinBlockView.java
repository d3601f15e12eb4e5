/*
 * A flow layout. setAdapter builds one child per adapter item and sends each click to the block
 * listener with its position. onMeasure walks the children to find the rows and the total height,
 * and onLayout repeats the same walk to place them. Both passes must use the same wrapping rule
 * and spacing, or the children would not fit the measured height.
 */
package com.mivaro.mobile.smallshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays the adapter's word blocks out in rows, left to right, starting a new row when a block does
 * not fit. A click on a block tells the listener its view and position.
 */
public class PinBlockView extends ViewGroup {
    private int spacing;
    private OnBlockItemClickListener onBlockItemClickListener;

    public interface OnBlockItemClickListener {
        void onItemClick(View view, int position);
    }

    public PinBlockView(Context context) {
        this(context, null);
    }

    public PinBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gap between blocks, in dp, both across and between rows.
     */
    public void setItemSpacing(int spacingDp) {
        // Truncates the dp-to-px conversion: 5 dp at density 2.75 gives 13 px. Requesting layout
        // makes the rows flow again.
        spacing = (int) (spacingDp * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    public void setOnBlockItemClickListener(OnBlockItemClickListener listener) {
        this.onBlockItemClickListener = listener;
    }

    /**
     * Replaces the blocks with one view per adapter item.
     */
    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        // Each item's view is built without a recycled view, and any earlier blocks are removed
        // first.
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBlockItemClickListener != null) {
                        onBlockItemClickListener.onItemClick(v, position);
                    }
                }
            });
            addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, every block stays on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A row wraps only when it already holds a block, so a block wider than the row gets a
            // row of its own. Example: with a width of 300, spacing 10 and three blocks 120 wide,
            // x goes 0, 130, 260, and the third block wraps because 260+120 > 300.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Only the last row's height is added here, because earlier rows were added as they
        // wrapped. The width is used as the parent gave it.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            // Children are offset by the left and top padding and are top-aligned within their
            // row.
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
