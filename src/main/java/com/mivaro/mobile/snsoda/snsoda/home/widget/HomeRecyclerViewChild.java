/*
 * RecyclerView subclass that adds no behaviour; it only offers the XML-inflation constructor and
 * serves as the inner list type.
 */
package com.mivaro.mobile.snsoda.snsoda.home.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HomeRecyclerViewChild extends RecyclerView {
    public HomeRecyclerViewChild(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
