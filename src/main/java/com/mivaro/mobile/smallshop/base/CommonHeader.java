/*
 * Builds a header bar from a layout inflated once in the constructor. Callers can set the back
 * icon and its click handler, set a title text or a custom title view, and append action views on
 * the right. Each setter finds its child by id inside that single header view. getHeaderView
 * returns the header view so that the caller can place it on screen.
 */
package com.mivaro.mobile.smallshop.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.smallshop.R;

/**
 * 通用Header
 */
public final class CommonHeader {

    /**
     * Redirect slot for the PatchProxy guards; a supported redirect replaces the setter body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Context
     */
    private Context context;

    /**
     * Header View
     */
    private ViewGroup headerView;

    @SuppressLint("InflateParams")
    public CommonHeader(Context context) {
        this.context = context;
        // Inflated with no parent, so the root's layout params apply only once the caller adds the
        // view to a container.
        this.headerView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.layout_common_header, null);
    }

    /**
     * 设置左侧返回图标
     *
     * @param resid Drawable的资源ID
     */
    public void setBackImageResource(int resid) {
        if (PatchProxy.proxy(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 11955, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((ImageView) headerView.findViewById(R.id.iv_back)).setImageResource(resid);
    }

    /**
     * 设置左侧返回按钮的事件监听
     *
     * @param l 返回按钮的点击事件监听
     */
    public void setBackClickListener(View.OnClickListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 11956, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passing null leaves the back icon with no click listener.
        headerView.findViewById(R.id.iv_back).setOnClickListener(l);
    }

    /**
     * 设置Header的标题文字
     */
    public void setTitle(CharSequence title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 11959, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        ((TextView) headerView.findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * 自定义title的View
     */
    public void setTitleView(View title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 11963, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null view is ignored, and the text title stays visible.
        if (title == null) {
            return;
        }
        // The text title is hidden so that the custom view takes its place instead of overlapping
        // it.
        headerView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout container = (FrameLayout) headerView.findViewById(R.id.fl_title_container);
        // The cast assumes the title container sits inside a RelativeLayout in the header layout.
        RelativeLayout.LayoutParams containerlp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // The horizontal margins come from dimension resources, so they scale with screen density.
        containerlp.setMargins(context.getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp),
                0,
                context.getResources().getDimensionPixelSize(R.dimen.android_public_space_60dp),
                0);
        containerlp.height = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_36dp);
        container.setLayoutParams(containerlp);
        // Every call adds another view to the container, so calling this twice stacks two title
        // views.
        container.addView(title, lp);
    }

    /**
     * 向右侧添加一个Action按钮
     *
     * @param view 表示Action按钮的View
     */
    public void addAction(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11971, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewGroup actionsContainer = (ViewGroup) headerView.findViewById(R.id.ll_actions);
        // Actions take the full header height and only as much width as they need, and they appear
        // in the order they were added.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        actionsContainer.addView(view, linearLayoutParams);
    }

    /**
     * 获取Header的View
     */
    public View getHeaderView() {
        // The same instance is returned every time, so changes made after it is attached still
        // show.
        return headerView;
    }
}
