/*
 * Creates the whole title bar in the constructor as a white RelativeLayout and keeps references to
 * its parts, so the setters can restyle them later. Callers take the finished view from
 * getHeaderView. The back button, action row and title are each 44dp high and aligned to the bar's
 * bottom, so a taller bar keeps them at its lower edge.
 */
package com.mivaro.mobile.components.view.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Builds a screen's title bar: the back button on the left, the title in the middle and the
 * action views (menu, search, share...) in a row on the right, over a background colour, resource
 * or picture.
 */
public class HeaderBuilder {

    private final Context context;
    private final RelativeLayout headerView;
    private final ImageView backView;
    private final TextView titleView;
    private final LinearLayout actionContainer;

    public HeaderBuilder(Context context) {
        this.context = context;
        headerView = new RelativeLayout(context);
        headerView.setBackgroundColor(Color.WHITE);
        // One 44dp measure sets the back button's square, the action row's height and the title's
        // height. With 16dp more, it also sets the title's side margins.
        int size = dp(44);

        backView = new ImageView(context);
        backView.setId(View.generateViewId());
        backView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(size, size);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        headerView.addView(backView, backLp);

        actionContainer = new LinearLayout(context);
        actionContainer.setId(View.generateViewId());
        actionContainer.setOrientation(LinearLayout.HORIZONTAL);
        actionContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The 8dp right padding keeps the rightmost action off the screen edge.
        actionContainer.setPadding(0, 0, dp(8), 0);
        RelativeLayout.LayoutParams actionLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size);
        actionLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        headerView.addView(actionContainer, actionLp);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Equal 60dp margins keep the title centred in the bar whether or not the back button or
        // actions show. Text longer than the space left is cut with an ellipsis at its end.
        titleLp.leftMargin = size + dp(16);
        titleLp.rightMargin = size + dp(16);
        headerView.addView(titleView, titleLp);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderBackgroundColor(int color) {
        // Replaces the white set in the constructor.
        headerView.setBackgroundColor(color);
    }

    public void setHeaderBackgroundResource(int resId) {
        headerView.setBackgroundResource(resId);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        // Passing the app's resources lets the bitmap scale for the screen density. The bitmap
        // replaces any colour or resource background.
        headerView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }

    public void setBackActionListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setBackActionImageResource(int resId) {
        backView.setImageResource(resId);
    }

    public void setBackActionBitmap(Bitmap bitmap) {
        backView.setImageBitmap(bitmap);
    }

    public void setBackActionDrawable(Drawable drawable) {
        backView.setImageDrawable(drawable);
    }

    public void setBackActionVisibility(int visibility) {
        // Hiding the back button leaves the title's left margin in place, so the title does not
        // move.
        backView.setVisibility(visibility);
    }

    public void addActionView(View view) {
        // A view still attached elsewhere is removed from its parent first, because addView throws
        // for a view that has one. Actions appear left to right in the order added, so the last
        // one added is rightmost.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        actionContainer.addView(view);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * A Typeface style: Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC.
     */
    public void setTitleTextStyle(int style) {
        // defaultFromStyle keeps the default font family and changes only its weight or slant.
        titleView.setTypeface(Typeface.defaultFromStyle(style));
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * The title's size in sp.
     */
    public void setTitleTextSize(int size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setTitleBackground(int resId) {
        titleView.setBackgroundResource(resId);
    }

    public void setTitleBackground(Drawable background) {
        titleView.setBackground(background);
    }

    private int dp(float dp) {
        // Converts dp to pixels at the screen density; for example, 44dp at density 2.0 gives 88,
        // and the cast drops fractions.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
