/*
 * Builds its three TextViews in code, with no layout file: back on the start edge, title centred,
 * and an action text on the end edge that stays hidden until it gets text. Each tap is passed to
 * the single TitleBarListener, if one is set. A title tap first checks its timing against the
 * previous title tap to choose between a single and a double click.
 */
package com.selterel.coreviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A page title bar: back view on the left, title in the middle, optional text action on the
 * right. Taps go to the TitleBarListener; two taps on the title within 300 ms are a double click.
 */
public class TitleBarView extends FrameLayout {

    public interface TitleBarListener {
        void onClickLeft();

        void onDoubleClickTitle();

        void onClickTitle();

        void onClickRight();

        void onMoreViewClick(View v);
    }

    /**
     * Gap in milliseconds under which a second title tap counts as a double click.
     */
    private static final long DOUBLE_CLICK_MS = 300;

    private final TextView backView;
    private final TextView titleView;
    private final TextView rightView;
    private TitleBarListener listener;
    /**
     * Time of the last title tap that did not complete a double click; it is 0 after a double
     * click and before any tap.
     */
    private long lastTitleClick;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backView = new TextView(context);
        backView.setText("<");
        backView.setPadding(32, 0, 32, 0);
        backView.setGravity(Gravity.CENTER);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        rightView = new TextView(context);
        rightView.setPadding(32, 0, 32, 0);
        rightView.setGravity(Gravity.CENTER);
        rightView.setVisibility(GONE);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickLeft();
                }
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // For example, taps at 1000 and 1200 ms give a gap of 200, which is a double
                // click. lastTitleClick is then reset to 0, so a third tap at 1400 is a single
                // click again rather than a second double. The first tap of a pair has already
                // been reported as a single click.
                boolean doubleClick = now - lastTitleClick < DOUBLE_CLICK_MS;
                lastTitleClick = doubleClick ? 0 : now;
                if (listener != null) {
                    if (doubleClick) {
                        listener.onDoubleClickTitle();
                    } else {
                        listener.onClickTitle();
                    }
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickRight();
                }
            }
        });
    }

    public void setTitleBarListener(TitleBarListener listener) {
        this.listener = listener;
    }

    public View getBackView() {
        return backView;
    }

    public void setLeftVisible(boolean visible) {
        backView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setRightTitle(CharSequence text) {
        rightView.setText(text);
        // Null or empty text hides the action view, so it takes no space or taps.
        rightView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setRightTitle(int resId) {
        setRightTitle(getContext().getText(resId));
    }
}
