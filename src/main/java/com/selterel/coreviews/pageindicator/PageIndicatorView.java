/*
 * Sets up a centred horizontal LinearLayout for page dots, converting the dot size and spacing
 * fields from dp to pixels once when the view is built.
 */
package com.selterel.coreviews.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.selterel.utils.android.ScreenUtils;

import java.util.List;

/**
 *
 * @name PageIndicatorView
 * @description 页面索引器
 */
public class PageIndicatorView extends LinearLayout {

    private Context context = null;
    private int dotSize = 8;// 圆点大小，这里是dp，初始化的时候转成px
    private int dotMargin = 4;// 圆点间的间距，这里是dp，初始化的时候转成px
    private List<View> dots = null;

    private int currentPage = 0;

    //已选择未选择的资源
    int onDotRes = android.R.drawable.presence_online;
    int offDotRes = android.R.drawable.presence_invisible;

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // The fields are converted in place, so init must run only once; a second call would
        // convert the already-converted pixel values again.
        dotSize = ScreenUtils.getInstance().dp2px(dotSize);
        dotMargin = ScreenUtils.getInstance().dp2px(dotMargin);
    }


}
