/*
 * Pull-to-refresh and load-more container built on PullBaseView's hooks. It creates the inner
 * list, header and footer; styled attributes can hide the header or footer and shift everything
 * below the status bar. A scroll listener on the inner list starts a load whenever auto-load and
 * loading are both on and isReadyForLoad finds the last item's bottom inside this view. When a
 * home fragment is attached, loading is held back until its sticky offset reaches zero. Header
 * drags are scaled down and reported to an optional distance listener.
 */
package com.mivaro.mobile.snsoda.snsoda.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.LoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.PullBaseView;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.views.FooterLoadingLayout;
import com.mivaro.mobile.snsoda.custom.views.HeaderLoadingLayout;
import com.mivaro.mobile.snsoda.custom.views.shape.ShapeItemAnimator;
import com.mivaro.mobile.snsoda.snsoda.home.HomeFragment;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

public class RefreshLoadRecyclerViewChild extends PullBaseView {

    /**
     * Kept for reading the status bar height when padding and size are adjusted.
     */
    private Context context;

    private HomeRecyclerViewChild recyclerView;
    private HeaderLoadingLayout headerLayout;
    private FooterLoadingLayout footerLayout;
    private OnHeadLayoutPullDistanceListener pullDistanceListener;
    /**
     * Backs the overridden auto-load getter and setter; the constructor body turns it on after
     * this initializer runs.
     */
    private boolean autoLoadEnabled = false;
    /**
     * Set true in the constructor and changed afterwards only by setFooterLoadEnabled; onScrolled
     * needs it together with auto-load.
     */
    private boolean loadEnabled; // 底部加载更多是否开启
    /**
     * Read from styled attribute index 1. When true, refreshLoadingViewsSize and onSizeChanged
     * shift the layout by headerOffset plus, from API 21, the status bar height.
     */
    private boolean adjustForStatusBar;
    private boolean footerHidden;
    private int headerOffset;
    /**
     * Optional; when present, isReadyForLoad refuses to load while its sticky offset is above
     * zero.
     */
    private HomeFragment homeFragment;

    @Override
    public View createContentView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    public RefreshLoadRecyclerViewChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indices used in this class: 0 hides the header, 1 enables the status bar
        // adjustment, 2 gives the header offset in pixels, 3 hides the footer. Each TypedArray is
        // recycled right after reading.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0, 0);
        adjustForStatusBar = ta.getBoolean(1, false);
        headerOffset = ta.getDimensionPixelSize(2, 0);
        ta.recycle();
        this.context = context;
        // Refresh, load and auto-load all start enabled; the auto-load call lands in this class's
        // override.
        setPullRefreshEnabled(true);
        setPullLoadEnabled(true);
        setPullAutoLoadEnabled(true);
        loadEnabled = true;
    }

    public void setHomeFragment(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public ChangeQuickRedirect patchRedirect;

        @Override
        public void onScrollStateChanged(final RecyclerView view, int scrollState) {
        }

        @Override
        public void onScrolled(final RecyclerView view, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 24393, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Either flag off ends scroll-triggered loads; after construction,
            // setFooterLoadEnabled is the only writer of loadEnabled.
            if (!isPullAutoLoadEnabled() || !loadEnabled) {
                return;
            }
            // Runs on every scroll step that finds the list end in view, while auto-load is on and
            // more data is expected.
            if (isReadyForLoad()) {
                triggerLoad();
            }
        }
    };

    /**
     * Class-wide patch hook read by each PatchProxy.proxy call here. When a call reports
     * isSupported, the method returns its result, or returns at once if void, and skips its own
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;
    public HomeRecyclerViewChild createRecyclerView(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 24379, new Class[]{Context.class, AttributeSet.class}, HomeRecyclerViewChild.class);
        if (result.isSupported) {
            return (HomeRecyclerViewChild) result.result;
        }
        // The field is kept so isReadyForLoad can measure this list; setOnScrollListener attaches
        // the listener that drives auto-load.
        recyclerView = new HomeRecyclerViewChild(context, attrs);
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.setItemAnimator(new ShapeItemAnimator());
        return recyclerView;
    }

    @Override
    public void pullHeaderLayout(float delta) {
        if (PatchProxy.proxy(new Object[]{new Float(delta)}, this, patchRedirect, false, 24380, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The listener gets the scroll position before this step's move. The drag is then scaled
        // by 1.3/3: a 30 px finger move pulls the header 13 px.
        if (pullDistanceListener != null) {
            pullDistanceListener.onPullDistanceChanged(getScrollY());
        }
        super.pullHeaderLayout(delta * 1.3f / 3.0f);
    }
    @Override
    public void resetHeaderLayout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24381, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The zero report is skipped while a refresh is in progress.
        if (!isPullRefreshing() && pullDistanceListener != null) {
            pullDistanceListener.onPullDistanceChanged(0);
        }
        super.resetHeaderLayout();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.proxy(new Object[]{state}, this, patchRedirect, false, 24382, new Class[]{Parcelable.class}, Void.TYPE).isSupported) {
            return;
        }
        // A failing restore is logged and swallowed, so the view keeps its current state instead
        // of crashing.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception ex) {
            SuningLog.e("RefreshLoadRestoreRecyclerView", ex.getMessage());
        }
    }
    public interface OnHeadLayoutPullDistanceListener {
        /**
         * dY is getScrollY() during a pull and 0 on reset.
         */
        void onPullDistanceChanged(int dY);
    }

    /*********************** 上拉加载更多 **********************/
    public final void setFooterLoadEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24384, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Any running load is marked complete first; then both this class's loadEnabled and the
        // base pull-load flag take the new value.
        onPullLoadCompleted();
        this.loadEnabled = enabled;
        this.setPullLoadEnabled(enabled);
    }

    private void triggerLoad() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24385, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reached only from onScrolled, which can call it on consecutive scroll steps while the
        // end stays in view.
        startLoading();
        resetFooterLayout();
    }

    @Override
    public boolean isPullAutoLoadEnabled() {
        return autoLoadEnabled;
    }

    @Override
    public void setPullAutoLoadEnabled(boolean autoLoadEnabled) {
        this.autoLoadEnabled = autoLoadEnabled;
    }

    @Override
    public boolean isReadyForLoad() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24387, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Checks run in order, and any failure returns false: sticky offset above zero, no list,
        // no laid-out children, no layout manager.
        if (homeFragment != null && homeFragment.getStickyOffset() > 0) { // 中间banner剩余高度大于0时不加载
            return false;
        }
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
        // findViewByPosition returns null when the last item is not laid out, so loading waits
        // until it is on screen.
        int lastItemPosition = layoutManager.getItemCount() - 1;
        View view = layoutManager.findViewByPosition(lastItemPosition);
        if (view != null) {
            int bottom = view.getBottom();
            int padding = recyclerView.getPaddingBottom();
            int height = getHeight() ;
            // Ready when the item's bottom, less the list's bottom padding, is within this view's
            // height. Bottom 1900, padding 40, height 1860 gives 0 and loads; bottom 2000 gives
            // 100 and waits.
            return (bottom - padding - height <= 0);
        }
        return false;

    }

    @Override
    public int getRefreshTrigger() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24388, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The header's own trigger height wins when the header exists; otherwise the base value
        // applies.
        if (headerLayout != null) {
            return (headerLayout).getRefreshTriggerHeight();
        }
        return super.getRefreshTrigger();
    }

    @Override
    public LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 24389, new Class[]{Context.class, AttributeSet.class}, LoadingLayout.class);
        if (result.isSupported) {
            return (LoadingLayout) result.result;
        }
        // Index 0 decides whether the header is built hidden; the kept reference feeds
        // getRefreshTrigger and refreshLoadingViewsSize.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0, 0);
        boolean hideHeader = ta.getBoolean(0, false);
        ta.recycle();
        headerLayout = new HeaderLoadingLayout(context, hideHeader);
        return headerLayout;
    }

    @Override
    public LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 24390, new Class[]{Context.class, AttributeSet.class}, LoadingLayout.class);
        if (result.isSupported) {
            return (LoadingLayout) result.result;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0, 0);
        footerHidden = ta.getBoolean(3, false);
        ta.recycle();
        // A hidden footer returns null and leaves footerLayout null, so refreshLoadingViewsSize
        // counts its height as 0.
        if (footerHidden) {
            return null;
        }
        footerLayout = new FooterLoadingLayout(context);
        return footerLayout;
    }


    @Override
    public void refreshLoadingViewsSize() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24391, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.refreshLoadingViewsSize();
        // Without the adjustment, the base class's padding stands.
        if (!adjustForStatusBar) {
            return;
        }
        LoadingLayout headerLayout = this.headerLayout;
        LoadingLayout footerLayout = this.footerLayout;
        int headerHeight = 0;
        int footerHeight = 0;
        if (headerLayout != null) {
            headerHeight = ((HeaderLoadingLayout) headerLayout).getContentHeight();
        }
        if (footerLayout != null) {
            footerHeight = ((FooterLoadingLayout) footerLayout).getContentHeight();
        }
        int pL = getPaddingLeft();
        int pT = getPaddingTop();
        int pR = getPaddingRight();
        int pB = getPaddingBottom();

        // The top padding hides the header above the view and moves content down by the offset and
        // status bar. Header 150, offset 20, bar 60 gives -70. The bottom padding hides the footer
        // below.
        int headerPadding = -headerHeight + headerOffset;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headerPadding += StatusBarUtil.getStatusBarHeight(context);
        }
        setPadding(pL, headerPadding, pR, -footerHeight);
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, patchRedirect, false, 24392, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the height passed on shrinks, by the same offset and status bar height used for the
        // top padding: h 1920, offset 20, bar 60 gives 1840.
        if (adjustForStatusBar) {
            h -= headerOffset;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                h -= StatusBarUtil.getStatusBarHeight(context);
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * Always false, whatever the list position; only isReadyForLoad measures the list.
     */
    @Override
    public boolean isReadyForRefresh() {
            return false;
    }
}
