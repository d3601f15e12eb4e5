/*
 * Hosts a RestoreRecycleView inside PullBaseView so a list gets pull-to-refresh at the top and
 * load-more at the bottom. The overridden create methods build the header and footer and keep them
 * in fields. isReadyForRefresh and isReadyForLoad test whether the list sits at its top or bottom
 * edge. The scroll listener also calls isReadyForLoad on each step and starts loading by itself
 * while auto-load and pullLoadEnabled are both on. refreshCompleted and loadCompleted end a cycle
 * and reset pullLoadEnabled. When a styled attribute enables header padding,
 * refreshLoadingViewsSize and onSizeChanged apply the same extra top offset.
 */
package com.mivaro.mobile.snsoda.custom.views;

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
import com.mivaro.mobile.base.widget.HeaderLoadingLayout;
import com.mivaro.mobile.base.widget.FooterLoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.LoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.PullBaseView;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.views.shape.ShapeItemAnimator;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

public class RefreshLoadRecyclerView extends PullBaseView {

    /**
     * Static hook passed to PatchProxy.proxy at the top of each proxied method here; when the
     * proxy reports the call as supported, the method returns the proxy's result and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in createRecyclerView; while it is null, isReadyForRefresh answers true and
     * isReadyForLoad answers false.
     */
    private RestoreRecycleView recyclerView;
    private HeaderLoadingLayout headerLayout;
    private FooterLoadingLayout footerLayout;
    /**
     * Backs the overridden isPullAutoLoadEnabled and setPullAutoLoadEnabled, so those two read and
     * write only this field; it starts false and the constructor turns it on.
     */
    private boolean pullAutoLoadEnabled = false;
    /**
     * This class's own load-more switch: true after construction, then replaced by the argument of
     * each refreshCompleted or loadCompleted call; onScrolled does not auto-load while it is
     * false.
     */
    private boolean pullLoadEnabled;
    /**
     * Read from attribute index 3 in createFooterLoadingLayout; true means no footer is built and
     * footerLayout stays null.
     */
    private boolean footerDisabled;
    /**
     * Attribute index 1, default false; while false, refreshLoadingViewsSize keeps the base
     * padding and onSizeChanged passes sizes through unchanged.
     */
    private boolean headerPaddingEnabled;
    /**
     * Extra top offset in pixels from attribute index 2, default 0; it is used only while
     * headerPaddingEnabled is true.
     */
    private int headerPadding;
    /**
     * Kept for the status bar height lookups in refreshLoadingViewsSize and onSizeChanged.
     */
    private Context context;
    /**
     * onScrolled runs for each scroll step, so while auto-load is on and more data is expected,
     * loadMore can start on any step in which the last item is in view.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // The anonymous listener has its own static hook, separate from the outer class's.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)},
                    this, changeQuickRedirect, false, 16106,
                    new Class[]{RecyclerView.class, int.class, int.class},
                    void.class).isSupported) {
                return;
            }
            // Both switches must be on: the auto-load flag set through setPullAutoLoadEnabled, and
            // pullLoadEnabled from the last completion call.
            if (!isPullAutoLoadEnabled() || !pullLoadEnabled) {
                return;
            }
            if (isReadyForLoad()) {
                loadMore();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };
    /**
     * Optional; while set, it gets getScrollY on each header pull step and 0 when the header
     * resets outside a refresh.
     */
    private OnHeadLayoutPullDistanceListener pullDistanceListener;

    /**
     * Reads styled attributes 1 and 2 after the super constructor, then enables refresh, load and
     * auto-load. pullLoadEnabled is set directly because setPullLoadEnabled is the base's method
     * and cannot write this class's private field.
     */
    public RefreshLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray normalArray = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0, 0);
        // attribute indices within R.styleable.RefreshLoadRecyclerView
        headerPaddingEnabled = normalArray.getBoolean(1, false);
        headerPadding = normalArray.getDimensionPixelSize(2, 0);
        // A TypedArray must be recycled once read; the create methods later read indices 0 and 3
        // from a fresh array.
        normalArray.recycle();
        this.context = context;
        setPullRefreshEnabled(true);
        setPullLoadEnabled(true);
        setPullAutoLoadEnabled(true);
        pullLoadEnabled = true;
    }

    public void setPullDistanceListener(OnHeadLayoutPullDistanceListener listener) {
        this.pullDistanceListener = listener;
    }

    @Override
    public View createContentView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    /**
     * Builds the list and keeps it in recyclerView for the readiness checks, then attaches the
     * auto-load scroll listener and sets a ShapeItemAnimator for item changes. setOnScrollListener
     * replaces any listener set earlier through the same method.
     */
    public RestoreRecycleView createRecyclerView(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, attrs}, this,
                changeQuickRedirect,
                false, 16091,
                new Class[]{Context.class, AttributeSet.class},
                RestoreRecycleView.class);
        if (result.isSupported) {
            return (RestoreRecycleView) result.result;
        }
        recyclerView = new RestoreRecycleView(context, attrs);
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.setItemAnimator(new ShapeItemAnimator());
        return recyclerView;
    }

    /**
     * Reports getScrollY before the base applies this step, so the listener sees the position left
     * by the previous step. The finger delta is scaled by 1.3/3, about 0.43: a 30 px move becomes
     * 13 px passed to the base.
     */
    @Override
    public void pullHeaderLayout(float deltaY) {
        if (PatchProxy.proxy(new Object[]{new Float(deltaY)}, this, changeQuickRedirect, false, 16092,
                new Class[]{float.class}, void.class).isSupported) {
            return;
        }
        if (pullDistanceListener != null) {
            pullDistanceListener.onPullDistanceChanged(getScrollY());
        }
        // damp the pull distance
        super.pullHeaderLayout(deltaY * 1.3f / 3);
    }

    /**
     * The base reset runs in both cases; only the listener's zero notice depends on whether a
     * refresh is in progress.
     */
    @Override
    public void resetHeaderLayout() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16093,
                new Class[]{}, void.class).isSupported) {
            return;
        }
        if (!isPullRefreshing() && pullDistanceListener != null) {
            pullDistanceListener.onPullDistanceChanged(0);
        }
        super.resetHeaderLayout();
    }

    /**
     * Any Exception thrown by the base restore is logged with its message and dropped, so a saved
     * state that fails to apply does not propagate out of this call.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.proxy(new Object[]{state}, this,
                changeQuickRedirect,
                false, 16094,
                new Class[]{Parcelable.class},
                void.class).isSupported) {
            return;
        }
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            SuningLog.e("RefreshLoadRestoreRecyclerView", e.getMessage());
        }
    }


    /**
     * Ends a pull refresh, then stores the argument in this class's pullLoadEnabled and in the
     * base through setPullLoadEnabled. Passing false stops scroll-triggered loads until a later
     * call passes true.
     */
    public final void refreshCompleted(boolean pullLoadEnabled) {
        // The boolean is handed to the proxy as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(pullLoadEnabled ? (byte) 1 : (byte) 0)},
                this,
                changeQuickRedirect,
                false, 16095,
                new Class[]{boolean.class},
                void.class).isSupported) {
            return;
        }
        onPullRefreshCompleted();
        this.pullLoadEnabled = pullLoadEnabled;
        setPullLoadEnabled(pullLoadEnabled);
    }

    /**
     * Works like refreshCompleted, but ends a load-more cycle through onPullLoadCompleted.
     */
    public final void loadCompleted(boolean pullLoadEnabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(pullLoadEnabled ? (byte) 1 : (byte) 0)},
                this,
                changeQuickRedirect,
                false, 16096,
                new Class[]{boolean.class},
                void.class).isSupported) {
            return;
        }
        onPullLoadCompleted();
        this.pullLoadEnabled = pullLoadEnabled;
        setPullLoadEnabled(pullLoadEnabled);
    }

    /**
     * Reached only from the scroll listener: asks the base to start loading, then resets the
     * footer layout.
     */
    private void loadMore() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16097,
                new Class[]{}, void.class).isSupported) {
            return;
        }
        startLoading();
        resetFooterLayout();
    }

    /**
     * Has no effect until createHeaderLoadingLayout has built the header.
     */
    public void setHeaderOffset(int offset) {
        if (PatchProxy.proxy(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 16098,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (headerLayout != null) {
            headerLayout.setOffset(offset);
        }
    }

    @Override
    public boolean isPullAutoLoadEnabled() {
        return pullAutoLoadEnabled;
    }

    @Override
    public void setPullAutoLoadEnabled(boolean pullAutoLoadEnabled) {
        this.pullAutoLoadEnabled = pullAutoLoadEnabled;
    }

    /**
     * Tests whether the list is at its top. A missing list, no children or no layout manager count
     * as at the top. Otherwise adapter item 0 must be laid out, else the answer is false. Its top
     * minus the list's top padding must also be at least 0: with padding 8, a top of 8 gives 0 and
     * true, while a top of 5 gives -3 and false.
     */
    @Override
    public boolean isReadyForRefresh() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16099,
                new Class[]{}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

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

        View firstVisibleChild = layoutManager.findViewByPosition(0);
        if (firstVisibleChild == null) {
            return false;
        }
        return firstVisibleChild.getTop() - recyclerView.getPaddingTop() >= 0;
    }

    /**
     * Tests whether the list is at its bottom; it mirrors isReadyForRefresh, but every empty case
     * answers false. The last adapter item must be laid out, and its bottom minus the list's
     * bottom padding must not exceed this container's height. With height 1000 and padding 20, a
     * bottom of 1010 gives -10, so true; a bottom of 1030 gives 10, so false.
     */
    @Override
    public boolean isReadyForLoad() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16100,
                new Class[]{}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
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

        View lastVisibleChild = layoutManager.findViewByPosition(layoutManager.getItemCount() - 1);
        if (lastVisibleChild == null) {
            return false;
        }
        return lastVisibleChild.getBottom() - recyclerView.getPaddingBottom() - getHeight() <= 0;
    }

    /**
     * Uses the header's trigger height once the header exists and falls back to the base value
     * before that.
     */
    @Override
    public int getRefreshTrigger() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16101,
                new Class[]{}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (headerLayout != null) {
            return headerLayout.getRefreshTriggerHeight();
        }
        return super.getRefreshTrigger();
    }

    /**
     * Reads attribute index 0 as the header's indeterminate flag, default false, and keeps the
     * header for getRefreshTrigger, setHeaderOffset and the padding calculation.
     */
    @Override
    public LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, attrs}, this,
                changeQuickRedirect, false, 16102,
                new Class[]{Context.class, AttributeSet.class},
                LoadingLayout.class);
        if (result.isSupported) {
            return (LoadingLayout) result.result;
        }
        TypedArray normalArray = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0, 0);
        boolean indeterminate = normalArray.getBoolean(0, false);
        normalArray.recycle();
        headerLayout = new HeaderLoadingLayout(context, indeterminate);
        return headerLayout;
    }

    /**
     * When attribute index 3 is true, this returns null and leaves footerLayout null, so the
     * padding calculation counts the footer height as 0.
     */
    @Override
    public LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, attrs}, this,
                changeQuickRedirect, false, 16103,
                new Class[]{Context.class, AttributeSet.class},
                LoadingLayout.class);
        if (result.isSupported) {
            return (LoadingLayout) result.result;
        }
        TypedArray normalArray = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoadRecyclerView, 0, 0);
        footerDisabled = normalArray.getBoolean(3, false);
        normalArray.recycle();
        if (footerDisabled) {
            return null;
        }
        footerLayout = new FooterLoadingLayout(context);
        return footerLayout;
    }

    /**
     * With header padding enabled, this replaces the base's top and bottom padding after the base
     * runs. Negative padding equal to the header and footer content heights places them outside
     * the visible area, and headerPadding moves the top back. Example on Lollipop or later: header
     * 120, headerPadding 40 and status bar 60 give a top of -20; footer 90 gives a bottom of -90.
     * Left and right padding are kept.
     */
    @Override
    public void refreshLoadingViewsSize() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16104,
                new Class[]{}, void.class).isSupported) {
            return;
        }
        super.refreshLoadingViewsSize();
        if (!headerPaddingEnabled) {
            return;
        }
        LoadingLayout header = headerLayout;
        LoadingLayout footer = footerLayout;
        int headerHeight = header != null ? header.getContentHeight() : 0;
        int footerHeight = footer != null ? footer.getContentHeight() : 0;
        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBottom = getPaddingBottom();
        // from Lollipop on, the content also sits below the status bar
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setPadding(pLeft, -headerHeight + headerPadding, pRight, -footerHeight);
        } else {
            setPadding(pLeft, -headerHeight + headerPadding + StatusBarUtil.getStatusBarHeight(context), pRight, -footerHeight);
        }
    }

    /**
     * Hands the base a height reduced by the same top offset that refreshLoadingViewsSize adds: h
     * 1800, headerPadding 40 and status bar 60 give 1700. oldh is passed unchanged.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw),
                new Integer(oldh)}, this, changeQuickRedirect, false, 16105,
                new Class[]{int.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        if (headerPaddingEnabled) {
            h -= headerPadding;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                h -= StatusBarUtil.getStatusBarHeight(context);
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Receives the container's scroll position while the header is pulled, and 0 when it resets
     * outside a refresh.
     */
    public interface OnHeadLayoutPullDistanceListener {
        void onPullDistanceChanged(int scrollY);
    }
}
