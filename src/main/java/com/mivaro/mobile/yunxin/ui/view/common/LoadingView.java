/*
 * Shows a centred column with a progress wheel above a grey line of text; show sets the text and
 * makes the view visible.
 */
package com.mivaro.mobile.yunxin.ui.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The chat's loading mark: a spinning wheel with a line of text under it.
 */
public class LoadingView extends LinearLayout {
    private static final String DEFAULT_TEXT = "加载中...";

    private final TextView textView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(0xFF666666);
        addView(textView);
    }

    public void show() {
        show(DEFAULT_TEXT);
    }

    public void show(String text) {
        // Null or empty text falls back to the default line.
        textView.setText(TextUtils.isEmpty(text) ? DEFAULT_TEXT : text);
        setVisibility(VISIBLE);
    }
}
