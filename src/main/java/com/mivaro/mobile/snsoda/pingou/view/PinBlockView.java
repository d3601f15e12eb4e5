/*
 * Flow layout for word tags. setAdapter replaces all children with one view per adapter item and
 * wires each one to report its position and word. onMeasure and onLayout run the same wrapping
 * walk: children go left to right with a fixed gap, and a new row starts when the next child would
 * pass the content width, so the measured height matches where the children are placed.
 */
package com.mivaro.mobile.snsoda.pingou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.snsoda.pingou.adapter.PinBlockAdapter;

/**
 * Lays word tags out in rows, left to right, starting a new row when a tag does not fit. A click
 * on a tag tells the listener its position and word.
 */
public class PinBlockView extends ViewGroup {
    private int spacing;
    private OnBlockItemClickListener itemClickListener;

    public PinBlockView(Context context) {
        this(context, null);
    }

    public PinBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap between tags and between rows is 8 dp in pixels, truncated by the int cast; at
        // density 3.0 that is 24 px.
        spacing = (int) (context.getResources().getDisplayMetrics().density * 8);
    }

    public void setOnBlockItemClickListener(OnBlockItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAdapter(final PinBlockAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i);
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read on each click rather than at binding, so a listener set
                    // after setAdapter still hears clicks, and setting it back to null silences
                    // them.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, adapter.getItem(position));
                    }
                }
            });
            addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the content width a row may use; with an UNSPECIFIED width there is no limit, so
        // every tag lands on one row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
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
            // The x > 0 test keeps a tag wider than the row alone on its own row instead of
            // wrapping again. With maxWidth 300, spacing 24 and tags of 120, 120 and 100, x is 288
            // after two tags, and 288 + 100 > 300, so the third tag starts row two.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row is never closed inside the loop, so its height is added here; with no
        // children the height is only the padding.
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
            // This uses the same wrap rule as onMeasure, so the rows placed here match the height
            // measured there.
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public interface OnBlockItemClickListener {
        void onItemClick(View view, int position, String word);
    }
}
