/*
 * A ListView that measures its full content height instead of scrolling inside itself.
 */
package com.mivaro.mobile.snsoda.popularize.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部条目，不再自身滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The shift by two keeps the size inside the bits MeasureSpec allows, since the mode uses
        // the top two. AT_MOST with this bound lets ListView return the summed height of all rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
