/*
 * Builds its children from a BaseAdapter and wraps them into rows. setAdapter and every data-set
 * change call populate, which discards all child views and asks the adapter for new ones with no
 * convertView. onMeasure and onLayout then walk the visible children with the same wrap rule to
 * size and place them, with 8 dp between items in a row and between rows. Each click listener
 * captures the child's position when it is populated, so positions are only right again after the
 * next repopulation.
 */
package com.mivaro.mobile.snsoda.custom.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays out an adapter's item views in rows, left to right, starting a new row when an item does
 * not fit (hot words, search history). A tap on an item goes to the OnFlowItemClickListener with
 * the item's position.
 */
public class ReactAttrFlowView extends ViewGroup {

    public interface OnFlowItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Gap in pixels between neighbouring items and between rows, fixed at construction from 8 dp.
     */
    private final int spacing;
    private BaseAdapter adapter;
    private OnFlowItemClickListener onFlowItemClickListener;
    /**
     * Both a change and an invalidation rebuild every child; there is no partial update.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public ReactAttrFlowView(Context context) {
        this(context, null);
    }

    public ReactAttrFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setAdapter(BaseAdapter adapter) {
        // Detaches from the old adapter first, so its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Also runs for a null adapter, which just leaves the view empty.
        populate();
    }

    public void setOnFlowItemClickListener(OnFlowItemClickListener listener) {
        onFlowItemClickListener = listener;
    }

    private void populate() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Every item gets a newly created view, since no convertView is passed to getView.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFlowItemClickListener != null) {
                        onFlowItemClickListener.onItemClick(v, position);
                    }
                }
            });
            addView(child);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for items inside the horizontal padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width nothing wraps, and all items form one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test puts an item wider than the row on a row of its own, with no empty
            // row before it. Example: maxWidth 300, spacing 16, items 120 and 170: after the first
            // item x is 136, and 136 + 170 > 300, so the second item starts row two.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            // x - spacing drops the gap counted after the last item of the row.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        // A bounded width spec takes its full size; otherwise the width is the widest row plus
        // padding, and the height is resolved against its own spec.
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap rule as onMeasure, measured from the padded left edge against the right
            // edge less padding, so rows break where the measure pass expected when the laid-out
            // width equals the measured one.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
