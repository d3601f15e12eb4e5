package com.mivaro.mobile.snsoda.custom.banner;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The banner's row of page dots: one dot per picture, each showing the given drawable; the
 * current picture's dot is the selected one (the drawable's selected state).
 */
public class IndicatorView extends LinearLayout {

    private final int dotRes;
    private final int dotWidth;
    private final int dotHeight;
    private ImageView[] indicators = new ImageView[0];
    private int count;

    public IndicatorView(Context context, int dotRes, int dotWidth, int dotHeight) {
        super(context);
        this.dotRes = dotRes;
        this.dotWidth = dotWidth;
        this.dotHeight = dotHeight;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ImageView[] getIndicators() {
        return indicators;
    }

    /**
     * Puts the dots (one per counted picture) into the given row, the first one selected.
     */
    public void bindIndicators(LinearLayout row) {
        row.removeAllViews();
        indicators = new ImageView[count];
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(dotRes);
            LayoutParams lp = new LayoutParams(dotWidth > 0 ? dotWidth : LayoutParams.WRAP_CONTENT,
                    dotHeight > 0 ? dotHeight : LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dotWidth / 2;
            lp.rightMargin = dotWidth / 2;
            row.addView(dot, lp);
            indicators[i] = dot;
        }
        selectIndex(0);
    }

    /**
     * Selects the dot of this picture; a position beyond the count wraps.
     */
    public void selectIndex(int position) {
        if (indicators.length == 0) {
            return;
        }
        int current = position % indicators.length;
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setSelected(i == current);
        }
    }
}
