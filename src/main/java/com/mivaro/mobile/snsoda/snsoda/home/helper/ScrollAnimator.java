/*
 * Swaps a top view and a bottom view with slide animations as a RecyclerView scrolls across a
 * 300dp mark. scrollListener adds each vertical delta to a running offset; when the offset crosses
 * the mark going forward, the top view slides up and out and the bottom view slides in, and
 * crossing back reverses both. The animations report to this class, which makes a view visible as
 * it starts sliding in and sets it to GONE once it has slid out. showPrimary and getSecondaryView
 * handle a separate pair of views that the scroll logic does not touch.
 */
package com.mivaro.mobile.snsoda.snsoda.home.helper;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabBar;
import com.mivaro.service.ebuy.utils.DimenUtils;

public class ScrollAnimator implements Animation.AnimationListener, BottomTabBar.OnTabChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private View primaryView;
    private View secondaryView;
    private View topView;
    private View bottomView;

    private Animation slideOutUp, slideInDown, slideInUp, slideOutDown;
    /**
     * Computed once in the constructor as 300dp in pixels, e.g. 900px at a density of 3.0.
     */
    private int threshold;
    private int scrollOffset;
    /**
     * Holds the offset after the previous event; comparing it with the current one makes the
     * animations fire only on the event that crosses the threshold, not on every event beyond it.
     */
    private int lastScrollOffset;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 24258, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            super.onScrolled(recyclerView, dx, dy);

            // Positive dy raises the offset and negative dy lowers it, so it holds the sum of
            // deltas since construction or the last resetScroll.
            scrollOffset += dy;

            if (scrollOffset >= threshold && lastScrollOffset < threshold) {
                topView.startAnimation(slideOutUp);
                // Made visible before the animation starts so the slide shows at once;
                // onAnimationStart does the same.
                bottomView.setVisibility(View.VISIBLE);
                bottomView.startAnimation(slideInUp);
            } else if (scrollOffset < threshold && lastScrollOffset >= threshold) {
                topView.setVisibility(View.VISIBLE);
                topView.startAnimation(slideInDown);
                bottomView.startAnimation(slideOutDown);
            }

            lastScrollOffset = scrollOffset;
        }
    };

    public ScrollAnimator(Activity activity, View primaryView, View secondaryView, View topView, View bottomView) {
        this.activity = activity;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.topView = topView;
        this.bottomView = bottomView;

        threshold = DimenUtils.dip2px(activity, 300f);
        initAnimations();
    }

    private void initAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24254, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Y values are fractions of the view's own height: -1 to 0 slides in from one height
        // above, 0 to -1 slides out upward, and the +1 variants do the same below. Each runs
        // 400ms, keeps its end position through fillAfter and reports to this class.
        slideInDown = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,0.0f
        );
        slideInDown.setDuration(400);
        slideInDown.setFillAfter(true);
        slideInDown.setAnimationListener(this);

        slideOutUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,-1.0f
        );
        slideOutUp.setFillAfter(true);
        slideOutUp.setDuration(400);
        slideOutUp.setAnimationListener(this);

        slideInUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,0.0f
        );
        slideInUp.setDuration(400);
        slideInUp.setFillAfter(true);
        slideInUp.setAnimationListener(this);

        slideOutDown = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,1.0f
        );
        slideOutDown.setFillAfter(true);
        slideOutDown.setDuration(400);
        slideOutDown.setAnimationListener(this);
    }

    public void showPrimary() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24255, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Without a primary view, only the secondary view is hidden.
        if (primaryView == null) {
            secondaryView.setVisibility(View.GONE);
            return;
        }
        secondaryView.setVisibility(View.GONE);
        primaryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabChange(int index, String tab) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 24256, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }

        // Animations are told apart by identity, so the four fields must stay the instances set up
        // in initAnimations.
        if (animation == slideInUp) {
            bottomView.setVisibility(View.VISIBLE);
        } else if (animation == slideInDown) {
            topView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 24257, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }

        // A slid-out view ends as GONE, so it no longer takes space or receives touches.
        if (animation == slideOutUp) {
            topView.setVisibility(View.GONE);
        } else if (animation == slideOutDown) {
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public View getSecondaryView() {
        return secondaryView;
    }

    /**
     * Only scrollOffset is cleared and lastScrollOffset keeps its value, so if it was past the
     * threshold, the next scroll event counts as crossing back and runs the reverse animations.
     */
    public void resetScroll() {
        scrollOffset = 0;
    }
}
