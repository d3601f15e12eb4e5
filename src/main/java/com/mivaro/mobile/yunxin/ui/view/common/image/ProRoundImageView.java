package com.mivaro.mobile.yunxin.ui.view.common.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The RoundImageView of message cards and banners: rounded corners (type 1) by default.
 */
public class ProRoundImageView extends RoundImageView {

    public ProRoundImageView(Context context) {
        super(context);
        setType(TYPE_ROUND);
    }

    public ProRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(TYPE_ROUND);
    }
}
