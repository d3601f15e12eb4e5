package com.mivaro.mobile.snsoda.custom.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A settings row with content on both sides: the row's own children on the left and, on the
 * right, a text with an icon after it (setRightText, setRightIcon), e.g. the version and the
 * update mark on the about screen.
 */
public class BothSideRelativeLayout extends RelativeLayout {

    private final TextView rightView;

    public BothSideRelativeLayout(Context context) {
        this(context, null);
    }

    public BothSideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setTextColor(Color.parseColor("#999999"));
        rightView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightView, lp);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public void setRightIcon(int resId) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }
}
