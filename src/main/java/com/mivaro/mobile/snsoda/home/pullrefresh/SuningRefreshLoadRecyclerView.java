/*
 * Wraps a RestoreRecycleView in the PullBaseView pull container and supplies its header and footer
 * loading layouts. It tells the base when the list is at its top or bottom edge. Pull steps are
 * damped before they reach the base. An optional listener gets the scroll offset while pulling,
 * and 0 on release unless a refresh is running. A scroll listener asks for more data once the last
 * item's bottom is in view. With padding adjustment enabled, updatePadding and onSizeChanged both
 * allow for extraTopPadding and, from API 21, the status bar height.
 */
package com.mivaro.mobile.snsoda.home.pullrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.views.RestoreRecycleView;
import com.mivaro.mobile.snsoda.custom.views.shape.ShapeItemAnimator;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

public class SuningRefreshLoadRecyclerView extends PullBaseView {

    /**
     * Comes from styleable index 1. When true, updatePadding and onSizeChanged reserve space for
     * extraTopPadding and the status bar.
     */
    private boolean paddingAdjustEnabled;

    /**
     * Pixel size from styleable index 2, default 0. It is added to the top padding and taken off
     * the height passed to the base.
     */
    private int extraTopPadding;
    private Context context;
    private boolean initialized;

    public interface RefreshListtener {
        boolean isRefreshEnabled();
    }

    @Override
    public View createRefreshView(Context context, AttributeSet attributeSet) {
        return createRecyclerView(context, attributeSet);
    }


    public interface OnHeadLayoutPullDistanceListener {
        void onPullDistanceChanged(int headerTopOft);
    }

    public SuningRefreshLoadRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RefreshLoadRecyclerView,
                0, 0);
        // Indexes 0, 1 and 2 are positions inside R.styleable.RefreshLoadRecyclerView, so they
        // follow the order in which that styleable declares its attributes.
        this.paddingAdjustEnabled = typedArray.getBoolean(1, false);
        this.extraTopPadding = typedArray.getDimensionPixelSize(2, 0);
        typedArray.recycle();
        this.context = context;
        // Pull-to-refresh, pull-to-load and scroll-driven load more all start out enabled.
        setPullRefreshEnabled(true);
        setPullLoadEnabled(true);
        setLoadMoreEnabled(true);
        initialized = true;
    }

    private OnHeadLayoutPullDistanceListener pullDistanceListener;
    private RestoreRecycleView recyclerView;
    private HeaderLoadingLayout headerLayout;
    private FooterLoadingLayout footerLayout;

    /**
     * Keeps the list in recyclerView, which both edge checks read, and hooks scrollListener so
     * that scrolling to the end starts loadMore.
     */
    public RestoreRecycleView createRecyclerView(Context context, AttributeSet attrs) {
        recyclerView = new RestoreRecycleView(context, attrs);
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.setItemAnimator(new ShapeItemAnimator());
        return recyclerView;
    }

    @Override
    public void onPull(float deltaY) {
        // Reports getScrollY() before super applies this delta, so the listener sees the offset
        // left by the previous pull step.
        if (pullDistanceListener != null) {
            pullDistanceListener.onPullDistanceChanged(getScrollY());
        }
        // Damps the finger movement to 1.3/3 of its size: a 30 px drag reaches the base as 13 px.
        super.onPull(deltaY * 1.3f / 3.0f);
    }

    @Override
    public void onRelease() {
        // The refresh check runs before super.onRelease, so 0 is reported only if no pull refresh
        // was already in progress.
        if (!isPullRefreshing() && pullDistanceListener != null) {
            pullDistanceListener.onPullDistanceChanged(0);
        }
        super.onRelease();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Restore failures from the base are logged and swallowed, so they never reach the caller.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            SuningLog.e("RefreshLoadRestoreRecyclerView", e.getMessage());
        }

    }

    private void loadMore() {
        prepareLoading();
        startLoading();
    }

    private boolean loadMoreEnabled = false;

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Runs on every scroll callback, not only on state changes, so the bottom edge is
            // rechecked as the list moves.
            if (!isLoadMoreEnabled()) {
                return;
            }
            if (isReadyForPullUp()) {
                loadMore();
            }
        }
    };

    private RefreshListtener refreshListener;

    @Override
    public boolean isReadyForPullDown() {
        // A registered RefreshListtener can block pull-down whatever the scroll position.
        if (refreshListener != null && !refreshListener.isRefreshEnabled()) {
            return false;
        }

        // With no list, no children or no layout manager, nothing is scrolled, so pull-down is
        // allowed.
        if (recyclerView == null) {
            return true;
        }

        if (recyclerView.getChildCount() == 0) {
            return true;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return true;
        }
        // If item 0 is not laid out, it has scrolled off the top, so the list is not at its top.
        View childView = layoutManager.findViewByPosition(0);
        if (childView == null) {
            return false;
        }
        // Example with paddingTop 10: a child top of 10 gives 0, which is ready. A child top of 4
        // gives -6, which is not.
        return childView.getTop() - recyclerView.getPaddingTop() >= 0;
    }

    @Override
    public boolean isReadyForPullUp() {
        // Unlike pull-down, an absent, empty or unmanaged list is never ready, so no load starts
        // on an empty list.
        if (recyclerView == null) {
            return false;
        }

        if (recyclerView.getChildCount() == 0) {
            return false;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        // Only the adapter's final item counts. If it is not attached, the end has not been
        // reached.
        View lastChildView = layoutManager.findViewByPosition(layoutManager.getItemCount() - 1);
        if (lastChildView == null) {
            return false;
        }
        // Measured against this container's height. With height 800 and paddingBottom 0, a bottom
        // of 790 gives -10, which is ready; 820 gives 20, which is not.
        return lastChildView.getBottom() - recyclerView.getPaddingBottom() - getHeight() <= 0;
    }

    @Override
    public int getHeaderHeight() {
        // Until createHeaderLayout has run, the base class height is used.
        if (headerLayout != null) {
            return headerLayout.getHeaderHeight();
        } else {
            return super.getHeaderHeight();
        }
    }

    @Override
    public LoadingLayout createHeaderLayout(Context context, AttributeSet attrs) {
        // Styleable index 0 picks the header variant passed to HeaderLoadingLayout.
        boolean toDetail = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0, 0)
                .getBoolean(0, false);
        headerLayout = new HeaderLoadingLayout(context, toDetail);
        return headerLayout;
    }

    @Override
    public LoadingLayout createFooterLayout(Context context, AttributeSet attrs) {
        footerLayout = new FooterLoadingLayout(context);
        return footerLayout;
    }

    @Override
    public void updatePadding() {
        super.updatePadding();
        if (!this.paddingAdjustEnabled) {
            return;
        }

        LoadingLayout headerLayout = this.headerLayout;
        LoadingLayout footerLayout = this.footerLayout;

        int headerHeight = 0;
        int footerHeight = 0;

        if (headerLayout != null) {
            headerHeight = headerLayout.getContentSize();
        }

        if (footerLayout != null) {
            footerHeight = footerLayout.getContentSize();
        }

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // A negative header content size lifts the header above the visible area, and
        // extraTopPadding is then added back.
        paddingTop = -headerHeight + extraTopPadding;

        // Example with header 120, extraTopPadding 20 and status bar 60 on API 21+: -120 + 20 + 60
        // = -40.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            paddingTop += StatusBarUtil.getStatusBarHeight(context);
        }
        // A negative bottom padding hides the footer content below the lower edge in the same way.
        setPadding(paddingLeft, paddingTop, paddingRight, -footerHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (this.paddingAdjustEnabled) {
            // Takes the space used above the content off the height given to the base. For
            // example, 1920 with extraTopPadding 20 and status bar 60 becomes 1840.
            h = h - this.extraTopPadding;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                h -= StatusBarUtil.getStatusBarHeight(context);
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
