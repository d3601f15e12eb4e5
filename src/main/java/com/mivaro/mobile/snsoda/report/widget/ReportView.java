/*
 * Two-button day switcher that builds one tab per entry of tabLabels, highlights the tapped tab
 * and reports its index to an optional listener. Each tab is a TabTextView whose id equals its
 * child index. onClick relies on that both to choose a statistics event and to decide which child
 * stays selected. TabTextView shows its selected state by recolouring its text and by drawing a
 * centred rounded rectangle behind the text, outlined when selected and filled otherwise.
 */
package com.mivaro.mobile.snsoda.report.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

public class ReportView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect redirect;
    public interface OnReportClickListener {
        void onDaySelected(int day);
    }
    /**
     * The order fixes the tab ids: the first label gets id 0 and starts selected, and the second
     * gets id 1.
     */
    private static final int[] tabLabels = new int[] { R.string.act_today , R.string.act_yesterday };
    /**
     * Receives the tapped tab's id. When it is null, taps only update the selection and log
     * statistics.
     */
    private OnReportClickListener reportClickListener;

    public ReportView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabs(context);
    }

    private void initTabs(Context context){
        if (PatchProxy.proxy(new Object[]{context}, this, redirect, false, 22807, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 makes the tabs split the row equally, so a 360px row gives each
        // of the two tabs 180px. The same params object is reused for every tab.
        LinearLayout.LayoutParams wrapAll = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < tabLabels.length; i++) {
            ReportView.TabTextView tab = new ReportView.TabTextView(context);
            tab.setText(context.getResources().getString(tabLabels[i]));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setSelected(i == 0);
            tab.setId(i);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(this);
            addView(tab, wrapAll);
        }

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 22808, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == 0) {
            StatisticsTools.setClickEvent("700001001");
        } else if (id == 1) {
            StatisticsTools.setClickEvent("700001002");
        }
        // Child i is selected only when its index equals the tapped id, so exactly one tab stays
        // highlighted.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected( id == i );
        }
        if (reportClickListener != null) {
            // The tab id is passed as the day value: 0 for the first label and 1 for the second.
            reportClickListener.onDaySelected(id);
        }
    }

    /**
     * 自定义文字,实现按钮样式
     */
    private static final class TabTextView extends AppCompatTextView {
        public static ChangeQuickRedirect redirect;
        /**
         * Stroke width in pixels, read from a dimension resource; it is also the vertical inset of
         * the drawn rectangle.
         */
        private final int strokeWidth;
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds;
        /**
         * Fixed width of the drawn shape, independent of the view's own measured width.
         */
        private float tabWidth;
        private float cornerRadius;
        public TabTextView(Context context) {
            super(context);
            strokeWidth = getContext().getResources().getDimensionPixelSize(com.mivaro.mobile.snsoda.R.dimen.android_public_space_0_5dp);
            strokePaint.setStrokeWidth(strokeWidth);
            tabWidth = (float) context.getResources().getDimensionPixelSize(com.mivaro.mobile.snsoda.R.dimen.android_public_space_59dp);
            cornerRadius = context.getResources().getDimensionPixelSize(com.mivaro.mobile.snsoda.R.dimen.android_public_space_15dp);
            bounds = new RectF();
        }

        @Override
        public void setSelected(boolean selected) {
            if (PatchProxy.proxy(new Object[]{Byte.valueOf(selected ? (byte) 1 : (byte) 0)}, this, redirect, false, 22810, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            super.setSelected(selected);
            // The text colour follows the selected state, so the label matches the outline or fill
            // chosen in onDraw.
            if (selected) {
                setTextColor(ActivityCompat.getColor(getContext(), R.color.color_fa163d));
            } else {
                setTextColor(ActivityCompat.getColor(getContext(), R.color.color_444444));
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (PatchProxy.proxy(new Object[]{canvas}, this, redirect, false, 22811, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
                return;
            }
            // Centres the shape horizontally: with a measured width of 300 and a tabWidth of 180,
            // startX is 60 and the shape spans 60 to 240.
            float startX = ((float) getMeasuredWidth() - tabWidth) * 0.5F;
            // Insetting the top and bottom by strokeWidth keeps the stroke within the view's
            // height.
            bounds.set(startX, strokeWidth, startX + tabWidth, getMeasuredHeight() - strokeWidth);
            if (isSelected()) {
                strokePaint.setColor(ActivityCompat.getColor(getContext(), com.mivaro.mobile.snsoda.R.color.color_fa163d));
                strokePaint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
            } else {
                strokePaint.setColor(ActivityCompat.getColor(getContext(), com.mivaro.mobile.snsoda.R.color.color_f9f9f9));
                strokePaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
            }
            // Drawn last so the text sits on top of the shape.
            super.onDraw(canvas);
        }
    }
}
