/*
 * Turns vertical drags at the content's edges into scrolling of the whole container, so the header
 * or footer slides into view from behind the negative padding. Released past that layout's content
 * height, the drag starts a refresh or a load. Interception decides who owns the gesture,
 * onTouchEvent moves the container, and onRelease settles it. The refreshing and loading flags let
 * each action run once, until its completion method clears the flag and scrolls back.
 */
package com.mivaro.mobile.snsoda.home.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical pull container of this package: header loading layout, the refresh view made by the
 * subclass, footer loading layout. Header and footer sit outside the padding (updatePadding).
 * Pulling the content down while isReadyForPullDown goes through onPull and, released beyond the
 * header's height, refreshes; pulling it up while isReadyForPullUp, or prepareLoading and
 * startLoading, loads more. The owner ends each with onPullRefreshCompleted / onPullLoadCompleted.
 */
public abstract class PullBaseView<T extends View> extends LinearLayout {

    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final T refreshView;
    /**
     * The platform's scaled touch slop: the distance a move must exceed before it can start a
     * drag.
     */
    private final int touchSlop;
    private IPullAction.OnRefreshListener<PullBaseView<T>> onRefreshListener;
    private IPullAction.OnLoadListener<PullBaseView<T>> onLoadListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    /**
     * Set during interception when this view takes over a drag; on up or cancel, onTouchEvent
     * calls onRelease only while it is true.
     */
    private boolean beingDragged;
    /**
     * Stays -1 until the first down event records a y position.
     */
    private float lastMotionY = -1;

    public PullBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The create methods run from this constructor, before a subclass's own fields are
        // initialised, so implementations must not rely on those fields.
        headerLayout = createHeaderLayout(context, attrs);
        footerLayout = createFooterLayout(context, attrs);
        refreshView = createRefreshView(context, attrs);
        if (headerLayout != null) {
            addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (footerLayout != null) {
            addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public abstract T createRefreshView(Context context, AttributeSet attrs);

    public abstract LoadingLayout createHeaderLayout(Context context, AttributeSet attrs);

    public abstract LoadingLayout createFooterLayout(Context context, AttributeSet attrs);

    public abstract boolean isReadyForPullDown();

    public abstract boolean isReadyForPullUp();

    public void setOnRefreshListener(IPullAction.OnRefreshListener<PullBaseView<T>> listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadListener(IPullAction.OnLoadListener<PullBaseView<T>> listener) {
        this.onLoadListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public boolean isPullRefreshing() {
        return refreshing;
    }

    /**
     * The pull distance that refreshes on release: the header's content height.
     */
    public int getHeaderHeight() {
        return headerLayout == null ? 0 : headerLayout.getContentSize();
    }

    /**
     * Hides header and footer outside the padding.
     */
    public void updatePadding() {
        // Negative top and bottom padding equal to the two content heights pushes header and
        // footer out of view; scrolling by that amount shows them.
        int footerHeight = footerLayout == null ? 0 : footerLayout.getContentSize();
        setPadding(getPaddingLeft(), -getHeaderHeight(), getPaddingRight(), -footerHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePadding();
        // The content gets the container's full height, so with header and footer hidden it
        // exactly fills the view.
        LayoutParams params = (LayoutParams) refreshView.getLayoutParams();
        if (params.height != h) {
            params.height = h;
            params.weight = 0;
            post(new Runnable() {
                @Override
                public void run() {
                    // the header and footer have their heights only after this first layout
                    updatePadding();
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With both actions off, touches pass straight to the content.
        if (!pullRefreshEnabled && !pullLoadEnabled) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            lastMotionY = event.getY();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float deltaY = event.getY() - lastMotionY;
            // A move counts once it passes the touch slop, or at once while a refresh or load is
            // running, so the shown header or footer can be moved further.
            if (Math.abs(deltaY) > touchSlop || refreshing || loading) {
                lastMotionY = event.getY();
                if (pullRefreshEnabled && isReadyForPullDown()) {
                    // At the top edge, a downward move of more than 0.5 px starts the drag; so
                    // does any move while the container is already scrolled.
                    beingDragged = getScrollY() != 0 || deltaY > 0.5f;
                } else if (pullLoadEnabled && isReadyForPullUp()) {
                    // At the bottom edge the drag needs an upward move of more than 0.5 px, unless
                    // the container is already scrolled.
                    beingDragged = getScrollY() != 0 || deltaY < -0.5f;
                }
            }
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false here means later moves reach this method only after
                // onInterceptTouchEvent takes the gesture from the content.
                lastMotionY = event.getY();
                beingDragged = false;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float deltaY = event.getY() - lastMotionY;
                lastMotionY = event.getY();
                // Pull-down is checked first, so when the content is at both edges a move always
                // drives the header.
                if (pullRefreshEnabled && isReadyForPullDown()) {
                    onPull(deltaY);
                    return true;
                } else if (pullLoadEnabled && isReadyForPullUp()) {
                    pullFooterLayout(deltaY);
                    return true;
                }
                beingDragged = false;
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                onRelease();
                return true;
            default:
                return false;
        }
    }

    /**
     * Moves the header by deltaY (positive: down) and sets its state from the distance.
     */
    public void onPull(float deltaY) {
        // An upward move that would carry the scroll past 0 snaps to 0 instead, so pulling back
        // never shows the footer. For example, scrollY -20 with deltaY -30 gives 10 >= 0, so the
        // scroll stops at 0.
        if (deltaY < 0 && getScrollY() - deltaY >= 0) {
            scrollTo(0, 0);
            return;
        }
        // Scrolling by -deltaY makes scrollY negative as the finger moves down, which shows the
        // header above the content.
        scrollBy(0, -(int) deltaY);
        if (headerLayout != null) {
            int trigger = getHeaderHeight();
            if (trigger != 0) {
                // The pull fraction: scrollY -150 with a 100 px header gives 1.5.
                headerLayout.onPull(Math.abs(getScrollY()) / (float) trigger);
            }
            if (!refreshing) {
                headerLayout.setState(Math.abs(getScrollY()) > trigger
                        ? ILoadingLayout.LoadingState.RELEASE_TO_REFRESH : ILoadingLayout.LoadingState.PULL_TO_REFRESH);
            }
        }
    }

    /**
     * The finger left: a header pulled past its height refreshes, a footer pulled past its height
     * loads; then the layouts go back.
     */
    public void onRelease() {
        if (getScrollY() < 0) {
            if (pullRefreshEnabled && headerLayout != null && Math.abs(getScrollY()) > getHeaderHeight()) {
                startRefreshing();
            }
            resetHeaderLayout();
        } else if (getScrollY() > 0) {
            if (pullLoadEnabled && footerLayout != null && getScrollY() > footerLayout.getContentSize()) {
                prepareLoading();
                // prepareLoading runs before startLoading sets the flag, because it does nothing
                // once loading is true.
                startLoading();
            }
            resetFooterLayout();
        }
    }

    private void pullFooterLayout(float deltaY) {
        // Mirror of onPull: a downward move that would carry the scroll below 0 stops at 0, so the
        // header does not show from the footer side.
        if (deltaY > 0 && getScrollY() - deltaY <= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) deltaY);
        if (footerLayout != null && !loading) {
            footerLayout.setState(getScrollY() > footerLayout.getContentSize()
                    ? ILoadingLayout.LoadingState.RELEASE_TO_REFRESH : ILoadingLayout.LoadingState.PULL_TO_REFRESH);
        }
    }

    private void resetHeaderLayout() {
        int trigger = getHeaderHeight();
        // While refreshing, a header pulled farther than its height settles at exactly that height
        // so the REFRESHING state stays visible, and one pulled less stays where it is. When not
        // refreshing, the container scrolls back to 0.
        if (refreshing && Math.abs(getScrollY()) > trigger) {
            scrollTo(0, -trigger);
        } else if (!refreshing) {
            scrollTo(0, 0);
        }
    }

    private void resetFooterLayout() {
        int footerHeight = footerLayout == null ? 0 : footerLayout.getContentSize();
        // Same rule for the footer: while loading it settles at its full height, otherwise it goes
        // back to 0.
        if (loading && getScrollY() > footerHeight) {
            scrollTo(0, footerHeight);
        } else if (!loading) {
            scrollTo(0, 0);
        }
    }

    private void startRefreshing() {
        // Repeated releases during a refresh do not call the listener again.
        if (refreshing) {
            return;
        }
        refreshing = true;
        // headerLayout is non-null here, because onRelease calls this only after checking it.
        headerLayout.setState(ILoadingLayout.LoadingState.REFRESHING);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /**
     * Shows the footer in its loading state.
     */
    public void prepareLoading() {
        if (footerLayout != null && !loading) {
            footerLayout.setState(ILoadingLayout.LoadingState.REFRESHING);
        }
    }

    /**
     * Starts loading more, once at a time, and tells the load listener.
     */
    public void startLoading() {
        // startLoading may also be called directly, without a pull; the flag keeps one load in
        // flight.
        if (loading) {
            return;
        }
        loading = true;
        if (onLoadListener != null) {
            onLoadListener.onLoad(this);
        }
    }

    public void onPullRefreshCompleted() {
        if (refreshing) {
            refreshing = false;
            headerLayout.setState(ILoadingLayout.LoadingState.RESET);
            // refreshing is cleared first so that resetHeaderLayout scrolls back to 0.
            resetHeaderLayout();
        }
    }

    public void onPullLoadCompleted() {
        if (loading) {
            loading = false;
            if (footerLayout != null) {
                footerLayout.setState(ILoadingLayout.LoadingState.RESET);
            }
            // loading is cleared first so that resetFooterLayout scrolls back to 0.
            resetFooterLayout();
        }
    }
}
