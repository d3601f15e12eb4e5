/*
 * A row of dot images marking which banner page is shown. addIndicators builds indicatorCount
 * ImageViews with the unselected image and a left margin, and puts them into the given layout
 * after clearing its children. selectIndicator resets every dot and then marks one with the
 * selected image. BannerView calls setIndicatorCount and then addIndicators with this view itself
 * before selecting a dot, so the count, the resource ids and the margin must all be set before the
 * dots are built.
 */
package com.mivaro.mobile.smallshop.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 轮询广告页的小圆点
 */
public class IndicatorView extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    private ImageView[] indicators;
    /**
     * Eight until setIndicatorCount is called. It is read only when addIndicators builds the
     * array.
     */
    private int indicatorCount = 8;
    private Context context;
    private int normalResId;//未选中图标id
    private int selectedResId;//选中图标id
    private int margin;//边距

    public IndicatorView(Context context, int margin, int normalResId, int selectedResId) {
        super(context);
        this.context = context;
        this.margin = margin;
        this.normalResId = normalResId;
        this.selectedResId = selectedResId;
        // Builds the first dots from the default count with the ids and margin given just above.
        addIndicators(new LinearLayout(this.context));
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // At this point the resource ids and the margin are still 0, so these first dots carry no
        // image.
        addIndicators(new LinearLayout(this.context));
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        addIndicators(new LinearLayout(this.context));
    }

    public ImageView[] getIndicators() {
        return indicators;
    }

    public void setIndicatorCount(int indicatorCount) {
        this.indicatorCount = indicatorCount;
    }

    public void addIndicators(LinearLayout linearLayout) {

        if (PatchProxy.isSupport(new Object[]{linearLayout}, this, patchRedirect, false, 12162, new Class[]{LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{linearLayout}, this, patchRedirect, false, 12162, new Class[]{LinearLayout.class}, Void.TYPE);
            return;
        }
        // Clearing first means a second call replaces the dots instead of adding more after them.
        linearLayout.removeAllViews();
        // The array is replaced as well, so getIndicators and selectIndicator see only the newest
        // dots.
        indicators = new ImageView[indicatorCount];
        for (int i = 0; i < indicatorCount; i++) {
            indicators[i] = new ImageView(context);
            indicators[i].setImageResource(normalResId);
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            linearLayout.addView(indicators[i], params);
        }
    }

    public void selectIndicator(int position) {

        if (PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, 12163, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{position}, this, patchRedirect, false, 12163, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Positions wrap around the number of dots. For example, with 3 dots position 7 selects dot 1. A
        // negative result fails the range check and nothing changes.
        position = position % indicators.length;
        if ((position >= 0) && (position < indicators.length)) {
            // Every dot is reset first, so exactly one dot is marked afterwards.
            for (int i = 0; i < indicators.length; i++) {
                indicators[i].setImageResource(normalResId);
                indicators[i].setScaleType(ImageView.ScaleType.FIT_XY);
            }
            indicators[position].setImageResource(selectedResId);
        }
    }

    public void setNormalResId(int normalResId) {
        this.normalResId = normalResId;
    }

    public void setSelectedResId(int selectedResId) {
        this.selectedResId = selectedResId;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

}
