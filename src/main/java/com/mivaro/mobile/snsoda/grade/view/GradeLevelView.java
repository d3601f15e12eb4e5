/*
 * A compound view that inflates a grade-level layout with an icon, a title and a range label, and
 * fills it from XML attributes. The constructor reads three styleable values, inflates the layout
 * into itself, looks up the child views, then copies the stored values into them. That order
 * matters because bindData uses the views that bindViews finds.
 */
package com.mivaro.mobile.snsoda.grade.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;

public class GradeLevelView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView levelText;
    private TextView levelRange;
    private ImageView levelIcon;
    private String levelTitle;
    private String levelRangeValue;
    private Drawable levelDrawable;

    public GradeLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: 0 is the icon drawable, 1 the title and 2 the range text,
        // so reordering the styleable's entries would swap them.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradeLevelView, defStyleAttr, 0);
        levelDrawable = array.getDrawable(0);
        levelTitle = array.getString(1);
        levelRangeValue = array.getString(2);
        array.recycle();
        // Passing this as the root attaches the inflated layout as children of this LinearLayout,
        // so the returned view is this view itself.
        View levelView = LayoutInflater.from(context).inflate(R.layout.layout_grade_level, this);
        bindViews(levelView);
        bindData();
    }

    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16823, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        levelIcon = (ImageView) view.findViewById(R.id.iv_level_icon);
        levelText = (TextView) view.findViewById(R.id.iv_level_text);
        levelRange = (TextView) view.findViewById(R.id.iv_level_range);
    }

    private void bindData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a drawable attribute, the icon keeps whatever the layout sets. A missing title
        // or range still calls setText with null, which shows as empty text.
        if (levelDrawable != null) {
            levelIcon.setImageDrawable(levelDrawable);
        }
        levelText.setText(levelTitle);
        levelRange.setText(levelRangeValue);
    }
}
