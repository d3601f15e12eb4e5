package com.mivaro.mobile.snsoda.pingou.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView no taller than its max height (half the screen unless set), so a long menu
 * scrolls inside the picker.
 */
public class CanSetMaxHeightRecyclerView extends RecyclerView {
    private int maxHeight;

    public CanSetMaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public CanSetMaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
