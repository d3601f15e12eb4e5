/*
 * A RestoreRecycleView that adds no behavior of its own: it only passes the two-argument
 * constructor through and declares an empty nested OnTouchChanger interface.
 */
package com.mivaro.mobile.snsoda.custom.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class TouchRecyclerView extends RestoreRecycleView {
    public TouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTouchChanger{

    }
}
