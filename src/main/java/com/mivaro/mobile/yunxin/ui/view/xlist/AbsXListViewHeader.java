/*
 * Base class for the pull-to-refresh header that XListView and its subclasses create through
 * createHeaderView. The list drives every header through these abstract methods: it grows and
 * reads the visible height while the user pulls, switches the state as thresholds are crossed, and
 * passes the pull progress, the refresh time and a loading drawable.
 */
package com.mivaro.mobile.yunxin.ui.view.xlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class AbsXListViewHeader extends LinearLayout implements IXListViewHeader {
    /**
     * Robust hot-fix hook; when a patch is installed it can take over calls that are routed
     * through PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbsXListViewHeader(Context context) {
        super(context);
    }

    public AbsXListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsXListViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 下拉
     *
     * @param progressRate 当前下拉的位置占总位置的百分比
     */
    public abstract void onPullImpl(float progressRate);

    /**
     * 获取header可视化的高度
     */
    public abstract int getVisiableHeight();

    /**
     * 设置header可视化的高度
     */
    public abstract void setVisiableHeight(int height);

    /**
     * 设置header的state
     */
    public abstract void setState(int state);

    /**
     * 刷新时间显示
     */
    public abstract void setRefreshTime(String time);

    /**
     * 设置加载的drawable
     */
    public abstract void onLoadingDrawableSet(Drawable drawable);
}
