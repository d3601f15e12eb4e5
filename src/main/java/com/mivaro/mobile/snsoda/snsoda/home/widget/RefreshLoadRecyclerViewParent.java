/*
 * Wraps a HomeRecyclerViewParent in PullBaseView's pull container, so the list can refresh when
 * pulled at the top and load more at the bottom, either by dragging or automatically while
 * scrolling. The container gets the list, header and footer from the create overrides.
 * isReadyForRefresh and isReadyForLoad decide when a gesture may start, and the scroll listener
 * calls startLoadMore once the last item is visible. Callers end each cycle with finishRefresh or
 * finishLoad, and the hasMoreData flag they pass gates further loading. An optional header offset,
 * read from styled attributes, shifts the header through padding and shrinks the height passed on.
 * Most methods first offer the call to PatchProxy and return its result when isSupported is set.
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
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

public class RefreshLoadRecyclerViewParent extends PullBaseView {


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backs isPullAutoLoadEnabled; the constructor overwrites this false default with true.
     */
    private boolean autoLoadEnabled = false;
    private HeaderLoadingLayout headerLayout;
    private FooterLoadingLayout footerLayout;
    /**
     * Set from styled attribute index 3 when the footer is created; when true, no footer is built
     * and footerLayout stays null.
     */
    private boolean footerDisabled;
    private HomeRecyclerViewParent recyclerView;
    /**
     * Whether more data is expected; it starts true and changes only through finishRefresh or
     * finishLoad, and the scroll listener checks it before auto-loading.
     */
    private boolean loadEnabled;
    private boolean headerOffsetEnabled;
    /**
     * Extra top offset in pixels from attribute index 2, used only when headerOffsetEnabled is
     * true.
     */
    private int headerOffset;
    private Context context;
    private OnHeadLayoutPullDistanceListener headLayoutPullDistanceListener;

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // When the redirect reports isSupported, its handling replaces this body; the same
            // check opens most methods here.
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 24409, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            // This runs on every scroll event, so loading starts whenever auto-load is on, more data
            // is expected and the last item is in view.
            if (!isPullAutoLoadEnabled() || !loadEnabled) {
                return;
            }

            if (isReadyForLoad()) {
                startLoadMore();
            }
        }
    };

    @Override
    public View createContentView(Context context, AttributeSet attrs) {
        // The list built here becomes the container's content and is also kept in recyclerView for
        // the readiness checks.
        return createRecyclerView(context, attrs);
    }

    public RefreshLoadRecyclerViewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads attribute indexes 1 and 2, then recycles the array straight away.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0, 0);
        headerOffsetEnabled = ta.getBoolean(1, false);
        headerOffset = ta.getDimensionPixelSize(2, 0);
        ta.recycle();
        this.context = context;
        // Turns on refresh, drag-to-load and auto-load; auto-load is set here because the field
        // itself defaults to false.
        setPullRefreshEnabled(true);
        setPullLoadEnabled(true);
        setPullAutoLoadEnabled(true);
        loadEnabled = true;
    }

    public HomeRecyclerViewParent createRecyclerView(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 24394, new Class[]{Context.class, AttributeSet.class}, HomeRecyclerViewParent.class);
        if (result.isSupported) {
            return (HomeRecyclerViewParent) result.result;
        }
        recyclerView = new HomeRecyclerViewParent(context, attrs);
        // This listener is the only place in this class that starts loading on scroll; without it,
        // auto-load never fires.
        recyclerView.setOnScrollListener(onScrollListener);
        recyclerView.setItemAnimator(new ShapeItemAnimator());
        return recyclerView;
    }

    @Override
    public void pullHeaderLayout(float deltaY) {
        if (PatchProxy.proxy(new Object[]{new Float(deltaY)}, this, changeQuickRedirect, false, 24395, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (headLayoutPullDistanceListener != null) {
            // Reports getScrollY() before super applies this step, so the listener sees the offset
            // left by the previous step.
            headLayoutPullDistanceListener.onPullDistanceChanged(getScrollY());
        }
        // Damps the drag: a 30 px finger move becomes 30 * 1.3 / 3 = 13 px of header movement.
        super.pullHeaderLayout(deltaY * 1.3f / 3);
    }

    @Override
    public void resetHeaderLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24396, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Zero is reported only when no refresh is running; during a refresh the listener keeps
        // the last distance it was given.
        if (!isPullRefreshing() && headLayoutPullDistanceListener != null) {
            headLayoutPullDistanceListener.onPullDistanceChanged(0);
        }
        super.resetHeaderLayout();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 24397, new Class[]{Parcelable.class}, Void.TYPE).isSupported) {
            return;
        }
        // A failed restore is logged with its message and otherwise ignored, so the view keeps
        // whatever state super left instead of crashing.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            SuningLog.e("RefreshLoadRestoreRecyclerView", e.getMessage());
        }
    }

    public final void finishRefresh(boolean hasMoreData) {
        if (PatchProxy.proxy(new Object[]{(byte) (hasMoreData ? 1 : 0)}, this, changeQuickRedirect, false, 24398, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Closes the refresh, then stores hasMoreData both locally for auto-load and in the base
        // class for dragging; false stops both until a later finish call passes true.
        onPullRefreshCompleted();
        loadEnabled = hasMoreData;
        setPullLoadEnabled(hasMoreData);
    }

    public final void finishLoad(boolean hasMoreData) {
        if (PatchProxy.proxy(new Object[]{(byte) (hasMoreData ? 1 : 0)}, this, changeQuickRedirect, false, 24399, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same gating as finishRefresh, applied when a load-more ends.
        onPullLoadCompleted();
        loadEnabled = hasMoreData;
        setPullLoadEnabled(hasMoreData);
    }

    /**
     * Called only from the scroll listener, once auto-load and loadEnabled are both on and the
     * last item is in view.
     */
    private void startLoadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24400, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startLoading();
        resetFooterLayout();
    }

    @Override
    public boolean isPullAutoLoadEnabled() {
        return autoLoadEnabled;
    }


    @Override
    public void setPullAutoLoadEnabled(boolean enabled) {
        autoLoadEnabled = enabled;
    }

    @Override
    public boolean isReadyForRefresh() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24402, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // With no list, no children or no layout manager there is nothing scrolled, so a refresh
        // may start.
        if (recyclerView == null) {
            return true;
        }
        if (recyclerView.getChildCount() == 0) {
            return true;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return true;
        }
        // Position 0 is null when the first item isn't laid out, which means the list is scrolled
        // past it, so no refresh.
        View topChild = lm.findViewByPosition(0);
        if (topChild == null)
            return false;

        // The first item must sit at or below the top padding; with padding 20, a top of 20 gives
        // 0 and allows a refresh, while a top of 10 gives -10 and blocks it.
        if ((topChild.getTop() - recyclerView.getPaddingTop()) >= 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isReadyForLoad() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24403, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Unlike the refresh check, a missing list, no children or no layout manager means not
        // ready, so an empty list never triggers a load.
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.getChildCount() == 0) {
            return false;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return false;
        }
        // The last adapter position is null unless that item is laid out, i.e. the user has
        // reached the end.
        View bottomChild = lm.findViewByPosition(lm.getItemCount() - 1);
        if (bottomChild == null)
            return false;
        // Compares the last item's bottom, less bottom padding, with this container's height;
        // bottom 1900, padding 0 and height 1920 give -20, so loading may start.
        if ((bottomChild.getBottom() - recyclerView.getPaddingBottom() - getHeight()) <= 0) {
            return true;
        }
        return false;
    }

    @Override
    public int getRefreshTrigger() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24404, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Uses the header's own trigger height once createHeaderLoadingLayout has built it, else
        // the base value.
        if (headerLayout != null) {
            return headerLayout.getRefreshTriggerHeight();
        }
        return super.getRefreshTrigger();
    }

    @Override
    public LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 24405, new Class[]{Context.class, AttributeSet.class}, LoadingLayout.class);
        if (result.isSupported) {
            return (LoadingLayout) result.result;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0, 0);
        // Attribute index 0 decides whether the header is built without its image.
        boolean hideImage = ta.getBoolean(0, false);
        ta.recycle();
        headerLayout = new HeaderLoadingLayout(context, hideImage);
        return headerLayout;
    }

    @Override
    public LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 24406, new Class[]{Context.class, AttributeSet.class}, LoadingLayout.class);
        if (result.isSupported) {
            return (LoadingLayout) result.result;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0, 0);
        footerDisabled = ta.getBoolean(3, false);
        ta.recycle();
        // Returning null leaves footerLayout null; refreshLoadingViewsSize then counts the footer
        // height as 0.
        if (footerDisabled) {
            return null;
        }
        footerLayout = new FooterLoadingLayout(context);
        return footerLayout;
    }

    /**
     * 刷新Loading高度
     *
     */
    @Override
    public void refreshLoadingViewsSize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24407, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.refreshLoadingViewsSize();
        // Without the offset attribute the base sizing is kept unchanged.
        if (!headerOffsetEnabled) {
            return;
        }
        final LoadingLayout headerLayout = this.headerLayout;
        final LoadingLayout footerLayout = this.footerLayout;
        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBottom = getPaddingBottom();
        int topHeight = headerLayout != null ? headerLayout.getContentHeight() : 0;
        int bootomHeight = footerLayout != null ? footerLayout.getContentHeight() : 0;
        // Negative padding of the header's height hides it above the content; headerOffset, plus
        // the status bar height on Lollipop and later, moves it back down. Header 120, offset 40
        // and status bar 60 give -120 + 40 + 60 = -20.
        pTop = 0 - topHeight + headerOffset;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pTop += StatusBarUtil.getStatusBarHeight(context);
        }
        // Negative bottom padding likewise hides the footer below the content; with no footer it
        // is 0.
        pBottom = 0 - bootomHeight;
        setPadding(pLeft, pTop, pRight, pBottom);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 24408, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (headerOffsetEnabled) {
            // Passes on a height reduced by the same offsets that refreshLoadingViewsSize adds to
            // the top padding; h 1000, offset 40 and status bar 60 pass 900 to super.
            int newHeight = h - headerOffset;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                newHeight -= StatusBarUtil.getStatusBarHeight(context);
            }
            super.onSizeChanged(w, newHeight, oldw, oldh);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Receives the header pull distance in pixels from pullHeaderLayout, and 0 from
     * resetHeaderLayout when no refresh is running.
     */
    public interface OnHeadLayoutPullDistanceListener {
        void onPullDistanceChanged(int pullDistance);
    }
}
