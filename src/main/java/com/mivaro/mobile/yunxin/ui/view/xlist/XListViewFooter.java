/*
 * Footer for an XList view that switches between a text hint and a progress indicator, and can
 * collapse or pad its content area. initView inflates the footer layout once from either
 * constructor and caches the content, progress and hint views. Every other method works on those
 * cached views, so initView must run first. setState, normal and loading choose which of hint and
 * progress is visible, hide and show change the content height, and the bottom-margin pair reads
 * and writes the content's margin. Each method first asks PatchProxy whether a patch in
 * changeQuickRedirect handles the call and, if so, returns without running its body.
 */
package com.mivaro.mobile.yunxin.ui.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;

public class XListViewFooter extends LinearLayout {

    /**
     * Static, so it is shared by all instances; PatchProxy consults it at the top of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 设置当前状态
     */
    public void setState(int state) {
        if(PatchProxy.proxy(new Object[]{state},this,changeQuickRedirect,false,33900,new Class[]{Integer.TYPE},Void.TYPE).isSupported) {
            return;
        }
        // Both views start hidden and then one is shown. INVISIBLE rather than GONE keeps the
        // footer's size steady while switching.
        mHintView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mHintView.setVisibility(View.INVISIBLE);
        // Only STATE_LOADING shows the progress bar; STATE_READY, STATE_NORMAL and any unknown
        // value all show the hint.
        if (state == STATE_READY) {
            mHintView.setVisibility(View.VISIBLE);
        } else if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置距离底部自动加载的距离
     */
    public void setBottomMargin(int margin) {
        if(PatchProxy.proxy(new Object[]{margin},this,changeQuickRedirect,false,33901,new Class[]{Integer.TYPE},Void.TYPE).isSupported) {
            return;
        }
        // Negative margins are ignored and the current margin stays; zero is accepted and removes
        // the gap.
        if (margin < 0)
            return;
        // The cast to LinearLayout.LayoutParams only works if the content view's parent in the
        // inflated layout gives it that type of params.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = margin;
        mContentView.setLayoutParams(lp);
    }

    /**
     * 获取距离底部自动加载的距离
     */
    public int getBottomMargin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,33902,new Class[0],Integer.TYPE);
        if(result.isSupported) {
            return (Integer) result.result;
        }
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 正常状态
     */
    public void normal() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,33903,new Class[0],Void.TYPE).isSupported) {
            return;
        }
        // Unlike setState, this uses GONE, so the progress bar leaves the layout and the hint can
        // take its space.
        mHintView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * 底部加载中
     */
    public void loading() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,33904,new Class[0],Void.TYPE).isSupported) {
            return;
        }
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏底部加载
     */
    public void hide() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,33905,new Class[0],Void.TYPE).isSupported) {
            return;
        }
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // A height of 0 collapses the content while the footer stays attached; show() undoes this
        // by restoring WRAP_CONTENT.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    /**
     * 显示底部加载
     */
    public void show() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,33906,new Class[0],Void.TYPE).isSupported) {
            return;
        }
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }

    private void initView(Context context) {
        if(PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,33907,new Class[]{Context.class},Void.TYPE).isSupported) {
            return;
        }
        mContext = context;
        // Inflating with a null root drops the layout root's own layout params, which is why an
        // explicit MATCH_PARENT width and WRAP_CONTENT height are set after addView.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.yx_xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }
}
