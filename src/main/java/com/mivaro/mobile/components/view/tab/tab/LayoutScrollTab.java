/*
 * Tab switcher for View pages inside a nested scroll layout: each page is wrapped in its own
 * InScrollView under a shared root, and an OutScrollView scrolls the area above. The calls go in
 * order: bindLayouts creates the wrappers, bindOutScrollView sizes them after layout, and
 * setAutoChangeAlphaView needs the OutScrollView already bound. updateUi then keeps only the
 * selected wrapper visible.
 */
package com.mivaro.mobile.components.view.tab.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.view.tab.base.BaseTab;
import com.mivaro.mobile.components.view.tab.pager.LayoutPager;
import com.mivaro.mobile.components.view.tab.view.InScrollView;
import com.mivaro.mobile.components.view.tab.view.OutScrollView;

/**
 * 使用View实现的可滚动的tab
 */
public class LayoutScrollTab extends BaseTab<LayoutPager> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mCtx;
    private ViewGroup mRoot;
    private InScrollView[] mInScrollViews;
    private OutScrollView mOutScrollView;
    /**
     * Display height in pixels, read once on first use and reused to size the inner scroll views.
     */
    private int screenHeight;

    public LayoutScrollTab(Context ctx) {
        mCtx = ctx;
    }

    /**
     * 设置要绑定的View
     *
     * @param layoutPagers 要绑定的View
     */
    public LayoutScrollTab bindLayouts(ViewGroup root, LayoutPager... layoutPagers) {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{root,layoutPagers} ,this,changeQuickRedirect,false, 4382, new Class[]{ViewGroup.class,LayoutPager[].class} , LayoutScrollTab.class);
        if(proxyResult.isSupported){
            return (LayoutScrollTab)proxyResult.result;
        }
        // Empty input leaves mRoot and mInScrollViews unset, and the later binding calls index
        // these, so at least one page is needed.
        if (layoutPagers == null || layoutPagers.length == 0) {
            return this;
        }

        mRoot = root;
        int count = layoutPagers.length;
        mInScrollViews = new InScrollView[count];
        for (int i = 0; i < count; i++) {
            mInScrollViews[i] = new InScrollView(root.getContext());
            // Fading edge, scrollbar and overscroll glow are turned off; fillViewport lets short
            // content still fill the wrapper's height.
            mInScrollViews[i].setFadingEdgeLength(0);
            mInScrollViews[i].setFillViewport(true);
            mInScrollViews[i].setVerticalScrollBarEnabled(false);
            mInScrollViews[i].setOverScrollMode(View.OVER_SCROLL_NEVER);

            root.addView(mInScrollViews[i]);

            //设置一下contentView的params
            LayoutPager pager = layoutPagers[i];
            // The content view was inflated without a parent, so it gets params here: full width
            // and natural height, which lets the InScrollView scroll when the content is taller
            // than the wrapper.
            pager.getContentView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mInScrollViews[i].addView(layoutPagers[i].getContentView());
            // Every wrapper starts hidden until updateUi shows the selected one; mInScrollViews[i]
            // always wraps mPageList entry i.
            mInScrollViews[i].setVisibility(View.GONE);

            mPageList.add(layoutPagers[i]);
        }

        return this;
    }

    /**
     * 设置OutScrollView和tab
     *
     * @param outScrollView 要绑定的OutScrollView
     * @param tab           tab
     * @param offSetView    中间可能需要空出的空间(如滚动的View中间有轮播图)
     */
    @SuppressLint("NewApi")
    public LayoutScrollTab bindOutScrollView(final OutScrollView outScrollView, final ViewGroup tab, final View offSetView) {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{outScrollView,tab,offSetView} ,this,changeQuickRedirect,false, 4383, new Class[]{OutScrollView.class,ViewGroup.class,View.class} , LayoutScrollTab.class);
        if(proxyResult.isSupported){
            return (LayoutScrollTab)proxyResult.result;
        }
        if (screenHeight == 0) {
            screenHeight = mCtx.getResources().getDisplayMetrics().heightPixels;
        }
        mOutScrollView = outScrollView;
        outScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The loop uses the size of mPageList, so bindLayouts must already have run with these
        // pages or mInScrollViews is null or too short.
        int size = mPageList.size();
        //设置InScrollView的高度
        for (int i = 0; i < size; i++) {
            mInScrollViews[i].setOutScrollView(outScrollView);
            final int position = i;
            // Posted so it runs after the pending layout pass, when the screen position and
            // heights of outScrollView, tab and mRoot are measured.
            mOutScrollView.post(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[]{} ,this,changeQuickRedirect,false, 4387, new Class[]{} , Void.TYPE).isSupported){
                        return;
                    }
                    ViewGroup.LayoutParams lp = mInScrollViews[position].getLayoutParams();
                    //计算屏幕高度,tab显示的高度,OutScroll需要滚动得高度,滚动能滚动到的最大高度
                    int[] location = new int[2];
                    outScrollView.getLocationOnScreen(location);
                    int outScrollViewY = location[1];
                    // The wrapper fills the space from the bottom of the tab bar to the bottom of
                    // the screen. With a 1920 px screen, the OutScrollView at y 200 and a 120 px
                    // tab, the height is 1600; a 300 px offSetView reduces it to 1300.
                    lp.height = screenHeight - (outScrollViewY + tab.getHeight());
                    if (offSetView != null) {
                        lp.height -= offSetView.getHeight();
                    }
                    // The scroll edge is the wrapper height minus the root's current height. Every
                    // posted runnable sets it again, so the value that stays is the one from the
                    // last runnable to run.
                    outScrollView.setScrollEdge(lp.height - mRoot.getHeight());
                    mInScrollViews[position].setLayoutParams(lp);
                }
            });
        }
        return this;
    }

    /**
     * 设置透明度变化的view
     */
    public LayoutScrollTab setAutoChangeAlphaView(final View... views){
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{views} ,this,changeQuickRedirect,false, 4384, new Class[]{View[].class} , LayoutScrollTab.class);
        if(proxyResult.isSupported){
            return (LayoutScrollTab)proxyResult.result;
        }
        // Maps the vertical scroll to an alpha fraction: 0 at or above the top, curY / alphaEdge
        // in between, and 1 once past alphaEdge. For example, curY 150 with alphaEdge 300 gives
        // 0.5. When alphaEdge is 0, any positive curY takes the first branch, so there is no
        // division by zero.
        OutScrollView.OnOutScrollChangedListener listener = new OutScrollView.OnOutScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int curY, int alphaEdge) {
                if(PatchProxy.proxy(new Object[]{x,curY,alphaEdge} ,this,changeQuickRedirect,false, 4388, new Class[]{int.class,int.class,int.class} , Void.TYPE).isSupported){
                    return;
                }
                double changeValue;
                if(curY > alphaEdge){
                    changeValue = 1;
                } else {
                    if (curY > 0) {
                        changeValue = curY * 1.0 / alphaEdge;
                    } else {
                        changeValue = 0;
                    }
                }
                changeViewAlpha(changeValue, views);
            }
        };

        // Requires bindOutScrollView to have run first; otherwise mOutScrollView is null.
        mOutScrollView.addOnScrollChangedListener(listener);
        // The views start fully transparent, matching a scroll position of 0 before any scroll
        // event arrives.
        changeViewAlpha(0, views);
        return this;
    }

    private void changeViewAlpha(double value, View... views) {
        if(PatchProxy.proxy(new Object[]{value,views} ,this,changeQuickRedirect,false, 4385, new Class[]{double.class,View[].class} , Void.TYPE).isSupported){
            return;
        }
        // Scales the 0..1 fraction to the 0..255 drawable range, truncating, so 0.5 becomes 127.
        int renderValue = (int) (value * 255);
        for(View view : views){
            // A ViewGroup fades only its background, leaving its children opaque; the existing
            // background is read, changed and set again.
            if(view instanceof ViewGroup){
                Drawable drawable = view.getBackground();
                drawable.setAlpha(renderValue);
                view.setBackgroundDrawable(drawable);
            } else {
                // View.setAlpha expects 0..1, unlike Drawable.setAlpha
                view.setAlpha((float) value);
            }
        }
    }

    @Override
    public void updateUi(int index) {
        if(PatchProxy.proxy(new Object[]{index} ,this,changeQuickRedirect,false, 4386, new Class[]{int.class} , Void.TYPE).isSupported){
            return;
        }
        super.updateUi(index);

        // Hides the previous wrapper and shows the current one; a negative index means that side
        // has no page to change.
        if (mPreiveIndex >= 0) {
            mInScrollViews[mPreiveIndex].setVisibility(View.GONE);
        }
        if (mCurrentIndex >= 0) {
            mInScrollViews[mCurrentIndex].setVisibility(View.VISIBLE);
        }
    }
}
