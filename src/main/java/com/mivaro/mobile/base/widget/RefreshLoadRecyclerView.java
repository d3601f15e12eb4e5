/*
 * A pull-to-refresh and load-more list built on PullBaseView, with a RestoreRecycleView as its
 * content and custom header and footer loading layouts. The create* overrides build these views
 * and store them in fields that later methods read. isReadyForRefresh and isReadyForLoad check the
 * positions of the first and last items to report when a pull may start. A scroll listener loads
 * more automatically once the last item is visible, but only while autoLoadEnabled and loadEnabled
 * are both true. With is_show_head set, the padding and the reported height are shifted by
 * headMarginTop and, on API 21 and above, by the status bar height.
 */
package com.mivaro.mobile.base.widget;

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
import com.mivaro.mobile.base.R;
import com.mivaro.mobile.base.utils.ScreenUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.LoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.PullBaseView;

public class RefreshLoadRecyclerView extends PullBaseView {
    private RestoreRecycleView recyclerView;
    private HeaderLoadingLayout headerLayout;
    private FooterLoadingLayout footerLayout;
    private OnHeadLayoutPullDistanceListener pullDistanceListener;
    /**
     * Set to true by the constructor and changed by setLoadEnabled. While it is false, onScrolled
     * skips auto-loading.
     */
    private boolean loadEnabled;//是否有footer
    /**
     * Read from is_show_head. It gates the padding and height adjustments in
     * refreshLoadingViewsSize and onSizeChanged.
     */
    private boolean showHead;
    /**
     * Pixel size from head_margin_top, defaulting to 0.
     */
    private int headMarginTop;
    /**
     * Kept so the status bar height can be looked up later.
     */
    private Context context;

    public static ChangeQuickRedirect patchRedirect;

    /**
     * This initializer runs after super() returns, so it is the constructor's later
     * setPullAutoLoadEnabled(true) call that leaves the flag true.
     */
    private boolean autoLoadEnabled = false;//是否上拉加载

    @Override
    public View createContentView(Context context, AttributeSet attrs) {
        // Delegates to createRecyclerView, which also stores the view in recyclerView.
        return createRecyclerView(context, attrs);
    }

    public RefreshLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RefreshLoadRecyclerView, 0, 0);
        showHead = typedArray.getBoolean(R.styleable.RefreshLoadRecyclerView_is_show_head, false);
        headMarginTop = typedArray.getDimensionPixelSize(R.styleable.RefreshLoadRecyclerView_head_margin_top, 0);
        typedArray.recycle();
        this.context = context;
        // Refresh, load and auto-load all start enabled. setLoadEnabled can switch loading off
        // later.
        setPullRefreshEnabled(true);
        setPullLoadEnabled(true);
        setPullAutoLoadEnabled(true);
        loadEnabled = true;
    }

    /**
     * 创建一个自定义的RecyclerView
     */
    public RestoreRecycleView createRecyclerView(Context context, AttributeSet attrs) {
        // When a patch handles the call, its result replaces the whole method body. The same guard
        // opens every patched method in this class.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 3170, new Class[]{Context.class, AttributeSet.class}, RestoreRecycleView.class);
        if (patchProxyResult.isSupported) {
            return (RestoreRecycleView) patchProxyResult.result;
        }
        recyclerView = new RestoreRecycleView(context, attrs);
        // Attaches the auto-load listener defined below, so scrolling to the end can trigger
        // loadMore.
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.setItemAnimator(new RecycleItemAnimator());
        return recyclerView;
    }

    @Override
    public void pullHeaderLayout(float deltaY) {
        if (PatchProxy.proxy(new Object[]{new Float(deltaY)}, this, patchRedirect, false, 3171, new Class[]{float.class}, void.class).isSupported) {
            return;
        }
        if (pullDistanceListener != null) {
            // The listener receives the scroll offset before this pull step is applied.
            pullDistanceListener.onPullDistanceChanged(getScrollY());
        }
        // Damps the pull so the header moves 1.3/3 of the finger distance. For example, a 30px
        // drag moves it 13px.
        super.pullHeaderLayout(1.3F * deltaY / 3);
    }

    @Override
    public void resetHeaderLayout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3172, new Class[0], void.class).isSupported) {
            return;
        }
        // During a refresh the listener is not told that the distance went back to 0.
        if (!isPullRefreshing()) {
            if (pullDistanceListener != null) {
                pullDistanceListener.onPullDistanceChanged(0);
            }
        }
        super.resetHeaderLayout();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.proxy(new Object[]{state}, this, patchRedirect, false, 3173, new Class[]{Parcelable.class}, void.class).isSupported) {
            return;
        }
        // Any exception from restoring is logged and dropped instead of propagating.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            SuningLog.e("RefreshLoadRestoreRecyclerView", e.getMessage());
        }
    }

    public final void setLoadEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3175, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        onPullLoadCompleted();
        // The local flag feeds the auto-load check in onScrolled, while setPullLoadEnabled passes
        // the same value to the base class.
        loadEnabled = enabled;
        setPullLoadEnabled(enabled);
    }

    //ScrollListener
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 3185, new Class[]{RecyclerView.class, int.class, int.class}, void.class).isSupported) {
                return;
            }
            // Called on every scroll step. With auto-load off, or no more data expected, reaching
            // the bottom does nothing.
            if (!isPullAutoLoadEnabled() || !loadEnabled) {
                return;
            }
            // Called on each scroll step while the auto-load conditions above hold.
            if (isReadyForLoad()) {
                loadMore();
            }
        }
    };

    private void loadMore() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3176, new Class[0], void.class).isSupported) {
            return;
        }
        startLoading();
        resetFooterLayout();
    }

    @Override
    public boolean isPullAutoLoadEnabled() {
        // Overridden so the flag is stored in this class rather than in the base class.
        return autoLoadEnabled;
    }

    /**
     * 是否上拉加载
     */
    @Override
    public void setPullAutoLoadEnabled(boolean autoLoadEnabled) {
        this.autoLoadEnabled = autoLoadEnabled;
    }

    @Override
    public boolean isReadyForRefresh() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3178, new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // With no list, no children or no layout manager there is nothing scrolled away, so a
        // refresh is allowed.
        if (recyclerView == null) return true;

        if (recyclerView.getChildCount() == 0) return true;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return true;

        View firstChild = layoutManager.findViewByPosition(0);
        // If position 0 is not laid out, the list is scrolled past its first item.
        if (firstChild == null) return false;

        // Ready only when the first item's top is at or below the top padding. For example, top 10
        // with padding 10 gives 0, which counts as ready.
        return firstChild.getTop() - recyclerView.getPaddingTop() >= 0;
    }

    @Override
    public boolean isReadyForLoad() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3179, new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Unlike isReadyForRefresh, a missing list, no children or no layout manager all block
        // loading.
        if (recyclerView == null) {
            return false;
        }

        if (recyclerView.getChildCount() == 0) return false;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return false;

        // getItemCount() - 1 is the last adapter position. If that item is not laid out, the end
        // has not been reached.
        View lastChild = layoutManager.findViewByPosition(layoutManager.getItemCount() - 1);
        if (lastChild == null) return false;

        // Compares the last item's bottom with this view's height, not the RecyclerView's. For
        // example, bottom 800, padding 0 and height 800 give 0, so loading is ready.
        return lastChild.getBottom() - recyclerView.getPaddingBottom() - getHeight() <= 0;
    }

    @Override
    public int getRefreshTrigger() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3180, new Class[0], int.class);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Uses the header's trigger height once createHeaderLoadingLayout has built it; otherwise
        // it falls back to the base default.
        if (headerLayout != null) {
            return headerLayout.getRefreshTriggerHeight();
        } else {
            return super.getRefreshTrigger();
        }
    }

    @Override
    public LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 3181, new Class[]{Context.class, AttributeSet.class}, LoadingLayout.class);
        if (patchProxyResult.isSupported) {
            return (LoadingLayout) patchProxyResult.result;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RefreshLoadRecyclerView, 0, 0);
        // bg_showImage is read here because the constructor reads only the head attributes.
        boolean showImage = typedArray.getBoolean(R.styleable.RefreshLoadRecyclerView_bg_showImage, false);
        typedArray.recycle();
        headerLayout = new HeaderLoadingLayout(context, showImage);
        return headerLayout;
    }

    @Override
    public LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 3182, new Class[]{Context.class, AttributeSet.class}, LoadingLayout.class);
        if (patchProxyResult.isSupported) {
            return (LoadingLayout) patchProxyResult.result;
        }
        footerLayout = new FooterLoadingLayout(context);
        return footerLayout;
    }

    @Override
    public void refreshLoadingViewsSize() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3183, new Class[0], void.class).isSupported) {
            return;
        }
        // Base sizing runs first, and everything after it applies only when showHead is true.
        super.refreshLoadingViewsSize();
        if (!showHead) return;
        LoadingLayout headerLoadingView = headerLayout;
        LoadingLayout footerLoadingView = footerLayout;
        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBottom = getPaddingBottom();

        int offset = 0;
        int offset2 = 0;
        offset = headerLoadingView != null ? headerLoadingView.getContentHeight() : 0;
        offset2 = footerLoadingView != null ? footerLoadingView.getContentHeight() : 0;

        // Top padding is the negative header height plus headMarginTop. For example, header 150
        // and margin 40 give -110 before the status bar is added.
        offset = -offset + headMarginTop;
        if (Build.VERSION.SDK_INT >= 21) {
            //版本不低于5.0时，需要加上状态栏的高度
            offset += ScreenUtil.getStatusBarHeight(context);
        }
        // Negative padding pushes the header above and the footer below the visible area, while
        // left and right padding are kept.
        setPadding(pLeft, offset, pRight, -offset2);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, patchRedirect, false, 3184, new Class[]{int.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        if (showHead) {
            // This is the same margin and status bar offset used for the top padding, taken off
            // the height passed on. For example, h 1000, margin 40 and status bar 60 give 900.
            int offset = headMarginTop;
            if (Build.VERSION.SDK_INT >= 21) {
                offset += ScreenUtil.getStatusBarHeight(context);
            }
            h -= offset;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public interface OnHeadLayoutPullDistanceListener {
        /**
         * Receives getScrollY() while the header is pulled, and 0 when it resets outside a
         * refresh.
         */
        void onPullDistanceChanged(int distance);
    }
}
