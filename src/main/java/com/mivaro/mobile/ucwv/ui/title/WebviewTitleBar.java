/*
 * Lays out a horizontal bar in code, left to right: back, close (hidden at first), a title that
 * takes the spare width, an unread dot, an unread count and the menu button. Callers wire the
 * three buttons' listeners and switch each part on or off. The close button appears only through
 * showClose while enableShowClose is on. hideMenu hides the menu together with both unread marks.
 */
package com.mivaro.mobile.ucwv.ui.title;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar of a web page: back, close, title, menu button, and the unread mark (a dot or a
 * count) on the menu button.
 */
public class WebviewTitleBar extends LinearLayout {
    private final TextView mBtnBack;
    private final TextView mBtnClose;
    private final TextView mTitle;
    /**
     * Public, unlike the other parts, so callers can use the menu view itself.
     */
    public final TextView mBtnMenu;
    private final TextView mURDot;
    private final TextView mURNum;
    /**
     * Starts true; it only gates later showClose calls and does not hide a close button that is
     * already shown.
     */
    private boolean enableShowClose = true;

    public WebviewTitleBar(Context context) {
        this(context, null);
    }

    public WebviewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mBtnBack = addButton(context, "<");
        mBtnClose = addButton(context, "\u00d7");
        // Hidden at the start; only showClose makes it visible.
        mBtnClose.setVisibility(GONE);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(17);
        // Width 0 with weight 1 gives the title all the width the fixed-size parts leave. A long
        // title is cut with an ellipsis instead of pushing the menu button off the bar.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mURDot = new TextView(context);
        mURDot.setText("\u2022");
        mURDot.setTextColor(Color.RED);
        // Both unread marks start visible, the count with no text, until a caller sets their
        // visibility.
        addView(mURDot);
        mURNum = new TextView(context);
        mURNum.setTextColor(Color.WHITE);
        mURNum.setBackgroundColor(Color.RED);
        addView(mURNum);
        mBtnMenu = addButton(context, "\u22ee");
    }

    private TextView addButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setTextSize(20);
        // 12 dp of horizontal padding widens the touch area; at density 3.0 this is 36 px on each
        // side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        addView(button);
        return button;
    }

    public void showTitleTxt(String title) {
        mTitle.setText(title);
    }

    /**
     * A null info leaves the current title in place, while showTitleTxt sets whatever text it
     * gets.
     */
    public void showTitle(TitleInfo titleInfo) {
        if (titleInfo != null) {
            mTitle.setText(titleInfo.title);
        }
    }

    public void setBackListener(OnClickListener listener) {
        mBtnBack.setOnClickListener(listener);
    }

    public void setCloseListener(OnClickListener listener) {
        mBtnClose.setOnClickListener(listener);
    }

    public void setMenuListener(OnClickListener listener) {
        mBtnMenu.setOnClickListener(listener);
    }

    public void hideBack() {
        mBtnBack.setVisibility(GONE);
    }

    /**
     * With false, showClose() leaves the close button hidden.
     */
    public void enableShowClose(boolean enable) {
        enableShowClose = enable;
    }

    public void showClose() {
        if (enableShowClose) {
            mBtnClose.setVisibility(VISIBLE);
        }
    }

    public void hideClose() {
        mBtnClose.setVisibility(GONE);
    }

    public void hideMenu() {
        mBtnMenu.setVisibility(GONE);
        mURDot.setVisibility(GONE);
        mURNum.setVisibility(GONE);
    }

    public void setURVisibility(int visibility) {
        mURDot.setVisibility(visibility);
    }

    /**
     * Sets the text even when hiding, so making the count visible again later shows the last text
     * passed.
     */
    public void setURNumVisibility(int visibility, String numText) {
        mURNum.setText(numText);
        mURNum.setVisibility(visibility);
    }
}
