/*
 * Stacks a header, the content and a footer in a vertical LinearLayout, gives the content the
 * container's full height and hides header and footer behind negative padding. Scrolling the
 * container then reveals them: a negative scrollY shows the header and a positive one the footer.
 * Touch handling decides when a drag belongs to the container, moves it by a damped distance and
 * updates the loading states. Release either starts a refresh or load and parks the layout in
 * view, or scrolls back to 0. The flags stay set until the owner calls the matching completion
 * method.
 */
package com.mivaro.mobile.ebuy.snsdk.view.pading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.mivaro.mobile.commonview.pading.ILoadingLayout;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.commonview.pading.LoadingLayout;

/**
 * A vertical pull container: header loading layout, content view, footer loading layout. The
 * header and footer sit outside the padding; pulling the content down past its top (when
 * isReadyForRefresh) shows the header and, released beyond getRefreshTrigger, refreshes; pulling
 * it up past its end (when isReadyForLoad) or startLoading loads more. The owner ends each with
 * onPullRefreshCompleted / onPullLoadCompleted.
 */
public abstract class PullBaseView<T extends View> extends LinearLayout implements IPullAction<T> {
    /**
     * Finger movement is divided by this, so a 50-pixel drag moves the container 20 pixels.
     */
    private static final float OFFSET_RADIO = 2.5f;

    private final T contentView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private IPullAction.OnRefreshListener onRefreshListener;
    private IPullAction.OnLoadListener onLoadListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean pullAutoLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    private boolean beingDragged;
    private float lastMotionY = -1;

    public PullBaseView(Context context) {
        this(context, null);
    }

    public PullBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The create methods run inside this constructor, before a subclass's own field
        // initializers have run.
        headerLayout = createHeaderLoadingLayout(context, attrs);
        footerLayout = createFooterLoadingLayout(context, attrs);
        contentView = createContentView(context, attrs);
        if (headerLayout != null) {
            addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Height 0 with weight 1 fills the space until onSizeChanged fixes it.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (footerLayout != null) {
            addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public abstract T createContentView(Context context, AttributeSet attrs);

    public abstract LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs);

    public abstract LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs);

    public abstract boolean isReadyForRefresh();

    public abstract boolean isReadyForLoad();

    public T getContentView() {
        return contentView;
    }

    public void setOnRefreshListener(IPullAction.OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(IPullAction.OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setPullAutoLoadEnabled(boolean enabled) {
        pullAutoLoadEnabled = enabled;
    }

    public boolean isPullAutoLoadEnabled() {
        return pullAutoLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return refreshing;
    }

    /** The pull distance that refreshes on release: the header's height. */
    public int getRefreshTrigger() {
        return headerLayout == null ? 0 : headerLayout.getContentHeight();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        // The content gets exactly the container's height with no weight, which pushes the header
        // and footer outside the visible area. The check keeps this from repeating once the height
        // matches.
        if (params.height != h) {
            params.height = h;
            params.weight = 0;
            post(new Runnable() {
                @Override
                public void run() {
                    // the header and footer have their heights only after this first layout
                    refreshLoadingViewsSize();
                    requestLayout();
                }
            });
        }
    }

    /** Hides header and footer outside the padding. */
    public void refreshLoadingViewsSize() {
        int headerHeight = headerLayout == null ? 0 : headerLayout.getContentHeight();
        int footerHeight = footerLayout == null ? 0 : footerLayout.getContentHeight();
        // A header 120 pixels high gives a top padding of -120, which puts it just above the
        // visible area.
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With both pulls disabled, the content keeps every touch.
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
            // Moves within the touch slop are ignored unless a refresh or load is running. With a
            // slop of 16, a finger going from 100 to 110 is ignored, and going on to 120 gives a
            // delta of 20. Refresh is checked first, and a drag starts if the container is already
            // scrolled or the move points the matching way.
            if (Math.abs(deltaY) > touchSlop || refreshing || loading) {
                lastMotionY = event.getY();
                if (pullRefreshEnabled && isReadyForRefresh()) {
                    beingDragged = Math.abs(getScrollY()) > 0 || deltaY > 0.5f;
                } else if (pullLoadEnabled && isReadyForLoad()) {
                    beingDragged = Math.abs(getScrollY()) > 0 || deltaY < -0.5f;
                }
            }
        }
        // Once this is true, the following moves go to onTouchEvent instead of the content.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                beingDragged = false;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float deltaY = event.getY() - lastMotionY;
                // The reference point moves with every event here, so each move applies only its
                // own distance.
                lastMotionY = event.getY();
                if (pullRefreshEnabled && isReadyForRefresh()) {
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    return true;
                } else if (pullLoadEnabled && isReadyForLoad()) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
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
                // A release past the header's trigger starts the refresh, and either way
                // resetHeaderLayout then parks or hides the header. The footer is handled the same
                // way.
                if (isReadyForRefresh() && getScrollY() < 0) {
                    if (pullRefreshEnabled && headerLayout != null
                            && headerLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    }
                    resetHeaderLayout();
                } else if (isReadyForLoad() && getScrollY() > 0) {
                    if (pullLoadEnabled && footerLayout != null
                            && footerLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                        startLoading();
                    }
                    resetFooterLayout();
                }
                return true;
            default:
                return false;
        }
    }

    /** Moves the header by deltaY (positive: down) and sets its state from the distance. */
    public void pullHeaderLayout(float deltaY) {
        int oldScrollY = getScrollY();
        // Moving up never scrolls past 0: at scrollY -30, a delta of -40 would reach 10, so the
        // scroll stops at 0.
        if (deltaY < 0 && oldScrollY - deltaY >= 0) {
            scrollTo(0, 0);
            return;
        }
        // The cast drops fractions, so a delta below one pixel moves nothing.
        scrollBy(0, -(int) deltaY);
        if (headerLayout != null) {
            int trigger = getRefreshTrigger();
            // onPull gets the pulled fraction of the trigger, so 60 of 120 gives 0.5. A zero
            // trigger skips it to avoid dividing by zero.
            if (trigger != 0) {
                headerLayout.onPull(Math.abs(getScrollY()) / (float) trigger);
            }
            // While refreshing, the state is left alone; otherwise it reads RELEASE_TO_REFRESH
            // only beyond the trigger.
            if (!refreshing) {
                headerLayout.setState(Math.abs(getScrollY()) > trigger
                        ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
            }
        }
    }

    public void pullFooterLayout(float deltaY) {
        int oldScrollY = getScrollY();
        // Mirrors the header clamp: moving down never scrolls below 0, and the footer's content
        // height serves as its trigger.
        if (deltaY > 0 && oldScrollY - deltaY <= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) deltaY);
        if (footerLayout != null && !loading) {
            footerLayout.setState(Math.abs(getScrollY()) > footerLayout.getContentHeight()
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
        }
    }

    /** While refreshing the header stays in view, else it is hidden. */
    public void resetHeaderLayout() {
        int scrollY = Math.abs(getScrollY());
        int trigger = getRefreshTrigger();
        // If the header was pulled further than the trigger while refreshing, it is scrolled back
        // so exactly its height shows; at or below the trigger while refreshing, it stays where it
        // is.
        if (refreshing && scrollY > trigger) {
            scrollTo(0, -trigger);
        } else if (!refreshing) {
            scrollTo(0, 0);
        }
    }

    public void resetFooterLayout() {
        int scrollY = Math.abs(getScrollY());
        int footerHeight = footerLayout == null ? 0 : footerLayout.getContentHeight();
        // The same rule applies to the footer, using its content height.
        if (loading && scrollY > footerHeight) {
            scrollTo(0, footerHeight);
        } else if (!loading) {
            scrollTo(0, 0);
        }
    }

    private void startRefreshing() {
        // Repeated calls are ignored until onPullRefreshCompleted clears the flag.
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (headerLayout != null) {
            headerLayout.setState(ILoadingLayout.State.REFRESHING);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(contentView);
        }
    }

    /** Starts loading more (once at a time) and hands the OnLoadListener the content view. */
    public void startLoading() {
        if (loading) {
            return;
        }
        loading = true;
        if (footerLayout != null) {
            footerLayout.setState(ILoadingLayout.State.REFRESHING);
        }
        if (onLoadListener != null) {
            onLoadListener.onLoad(contentView);
        }
    }

    public void onPullRefreshCompleted() {
        if (refreshing) {
            // The flag is cleared before resetHeaderLayout so that it scrolls the header fully
            // away.
            refreshing = false;
            if (headerLayout != null) {
                headerLayout.setState(ILoadingLayout.State.RESET);
            }
            resetHeaderLayout();
        }
    }

    public void onPullLoadCompleted() {
        if (loading) {
            // As above, clearing loading first lets resetFooterLayout scroll back to 0.
            loading = false;
            if (footerLayout != null) {
                footerLayout.setState(ILoadingLayout.State.RESET);
            }
            resetFooterLayout();
        }
    }
}
