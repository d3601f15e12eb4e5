/*
 * Base frame for pull-to-refresh header and footer views. The constructor asks the subclass for
 * its loading view via createLoadingView and adds it as a child; setState then records the current
 * and previous LoadingState and, on a real change, onStateChanged calls the matching hook that
 * subclasses override. A single OnSizeChangedListener is told whenever the frame's size changes.
 */
package com.mivaro.mobile.snsoda.home.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    /**
     * These state hooks do nothing by default; onStateChanged calls them, and subclasses override
     * only the ones they need. onPull is not called from this class.
     */
    public void onRefreshing() {

    }

    public void onNoMoreData() {

    }

    public void onPullToRefresh() {
    }

    public void onReleaseToRefresh() {

    }


    public void onReset() {
    }

    public void onPull(float scale) {
    }


    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 加载视图，在构造方法中初始化，因此不可能为null
     */
    private View loadingView;

    /**
     * Only one listener is kept; a later setter call replaces it and null turns notification off.
     */
    private OnSizeChangedListener sizeChangedListener;
    /**
     * 当前状态
     */
    private LoadingState state = LoadingState.NONE;
    /**
     * 前一次状态
     */
    private LoadingState previousState = LoadingState.NONE;
    // ===========================================================
    // Constructors
    // ===========================================================

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. initLoadingView runs inside this constructor, so the subclass's
     * createLoadingView executes before the subclass constructor body and its field initializers,
     * and must not depend on subclass fields.
     */
    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initLoadingView(context, attrs);
    }

    // ===========================================================
    // Methods
    // ===========================================================
    public void initLoadingView(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 18431, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null view fails fast with NullPointerException, so every constructed layout has a
        // loading view.
        loadingView = createLoadingView(context, attrs);
        if (null == loadingView) {
            throw new NullPointerException("Loading view can not be null.");
        }

        // Full width and its own content height, so the frame's height follows the loading view.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(loadingView, params);
    }

    /**
     * 加载视图创建,由子类创建相对的视图
     *
     * @param context
     * @param attrs
     * @return
     */
    public abstract View createLoadingView(Context context, AttributeSet attrs);


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 18432, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The listener is told after the frame has taken the new size, so it can read getHeight.
        super.onSizeChanged(w, h, oldw, oldh);
        // Size changed since last layout, let's inform the listeners..
        if (sizeChangedListener != null) {
            sizeChangedListener.onLayoutSizeChanged(this);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    public void setState(LoadingState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 18433, new Class[]{LoadingState.class}, Void.TYPE).isSupported) {
            return;
        }
        // Setting the same state again does nothing: two setState(REFRESHING) calls run
        // onRefreshing once, and the previous state is not overwritten.
        if (this.state != state) {
            previousState = this.state;
            this.state = state;

            onStateChanged(state, previousState);
        }
    }

    public void onStateChanged(LoadingState state, LoadingState previousState) {
        if (PatchProxy.proxy(new Object[]{state, previousState}, this, changeQuickRedirect, false, 18434, new Class[]{LoadingState.class, LoadingState.class}, Void.TYPE).isSupported) {
            return;
        }
        // NONE falls to default and calls no hook; switching on a null state throws
        // NullPointerException.
        switch (state) {
            case RESET:
                // 重置
                onReset();
                break;
            case RELEASE_TO_REFRESH:
                //释放刷新
                onReleaseToRefresh();
                break;
            case PULL_TO_REFRESH:
                //下拉刷新
                onPullToRefresh();
                break;
            case REFRESHING:
                //刷新中
                onRefreshing();
                break;
            case NO_MORE_DATA:
                //没有更多数据可加载
                onNoMoreData();
                break;
            default:
                break;
        }

    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    public static interface OnSizeChangedListener {
        /**
         * Layout的大小改变，用于通知Header Layout的高度改变
         *
         * @param view
         */
        public void onLayoutSizeChanged(LoadingLayout view);
    }
}
