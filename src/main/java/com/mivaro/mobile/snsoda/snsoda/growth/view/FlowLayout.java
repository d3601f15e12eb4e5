/*
 * Places its visible children left to right on a single row, separated by a fixed horizontal gap,
 * and stops at the first child that would cross the right padding. Spacing and the edge rule are
 * read once from styled attributes. onMeasure takes the height of the tallest measured child plus
 * vertical padding, and onLayout then positions children at the top padding using their measured
 * sizes.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;

/**
 * 流式布局
 */
public class FlowLayout extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean inclusiveEdge = false;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 to 2 below are positions in the GrowthFlowLayout styleable; missing attributes
        // fall back to 5 px, 5 px and false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GrowthFlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(0, 5);
            verticalSpacing = a.getDimensionPixelSize(1, 5);
            inclusiveEdge = a.getBoolean(2, false);
        } catch (Exception e) {
        } finally {
            // Recycling in finally returns the TypedArray even when a read throws; a thrown read
            // leaves the remaining fields at their Java defaults.
            a.recycle();
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 23711, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int lineWidth = 0;
        int lineHeight = 0;
        // Only an EXACTLY spec yields a nonzero width: with a desired size of 0, resolveSize gives
        // 0 under AT_MOST and UNSPECIFIED.
        int selfWidth = resolveSize(0, widthMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int contentHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // Taken before the fit check, so the first child that does not fit still sets the row
            // height.
            lineHeight = Math.max(child.getMeasuredHeight(), lineHeight);
            // Example: width 300, padding 10 and 10, spacing 5, children 100 wide: checks give 120
            // and 225, which fit, then 330 stops the loop, so lineWidth also carries a trailing
            // gap.
            if (lineWidth + childWidth + paddingLeft + paddingRight > selfWidth) {
                break;
            } else {
                lineWidth = lineWidth + childWidth + horizontalSpacing;
            }
        }
        contentHeight = paddingTop + lineHeight + paddingBottom;
        setMeasuredDimension(selfWidth, resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 23712, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int parentWidth = r - l;
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int childRight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            childRight = Math.max(childHeight, childRight);
            boolean limit;
            if (!inclusiveEdge) {
                // Strict check: with right padding 10 in a 300-wide parent, a child ending exactly
                // at 290 is dropped here but kept when inclusiveEdge is true.
                limit = childLeft + childWidth + paddingRight >= parentWidth;
            } else {
                limit = childLeft + childWidth + paddingRight > parentWidth;
            }
            if (limit) {
                break;
            }
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            childLeft = childLeft + childWidth + horizontalSpacing;
        }
    }
}
