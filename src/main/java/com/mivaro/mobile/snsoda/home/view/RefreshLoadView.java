/*
 * Pull-to-refresh and pull-up-to-load-more container built around a RecyclerView it creates
 * itself, with a header placed above its top edge and a footer below its bottom edge.
 * dispatchTouchEvent follows the raw finger movement. It scrolls the whole view to a negative
 * offset to reveal the header, or jumps to loadMoreOffset to reveal the footer, and moves
 * currentStatus through the STATUS_ constants. updateStatus turns each status into hint text and
 * starts the refresh or load-more work. The LoadAndRefreshListener gets onRefresh and onLoadMore,
 * and the caller must then call finishRefreshing or finishLoading, because every touch is
 * swallowed while either loading status is set.
 */
package com.mivaro.mobile.snsoda.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

public class RefreshLoadView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView recyclerView;
    private View headerView;
    private TextView hintText;
    private View footerView;

    private Context context;
    private int touchSlop;
    private Scroller scroller;
    private int headerHeight;
    private int loadMoreOffset;
    private int footerHeight;
    private boolean measured;
    private RotateAnimation rotateAnimation;
    private ImageView loadingImage;

    /**
     * 正常状态
     */
    private int currentStatus = 3;
    private int initialStatus = currentStatus;

    /**
     * 下拉状态
     */
    private static final int STATUS_DOWN_PULL_REFRESH = 0;

    /**
     * 释放刷新
     */
    private static final int STATUS_RELEASE_REFRESH = 1;

    /**
     * 正在刷新
     */
    private static final int STATUS_LOADING = 2;

    /**
     * 刷新完成
     */
    private static final int STATUS_REFRESH_FINISHED = 3;

    /**
     * 上拉状态
     */
    private static final int STATUS_UP_PULL_LOAD = 4;

    /**
     * 正在加载
     */
    private static final int STATUS_LOADING_MORE = 5;


    /**
     * 上次记录的触摸Y坐标
     */
    private int lastTouchY;
    /**
     * Blocks performLoadMore from calling onLoadMore again until finishLoading clears it.
     */
    private boolean loading = false;

    /**
     * Set by startRefreshing and cleared by finishRefreshing, so a second STATUS_LOADING update
     * during one refresh does nothing.
     */
    private boolean refreshing = false;

    public RefreshLoadView(Context context) {
        super(context);
        init(context);
    }

    public RefreshLoadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshLoadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19273, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // The children are built in a fixed order: header at index 0, RecyclerView at 1, footer at
        // 2. onFinishInflate reads them back by these indices, so the order must stay the same.
        View header = LayoutInflater.from(context).inflate(R.layout.refresh_load_layout, this, false);
        addView(header, 0);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(recyclerView, 1);
        View footer = LayoutInflater.from(context).inflate(R.layout.layout_load_more_footer2, this, false);
        addView(footer, 2);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        initRotateAnimation();
        // loadMoreOffset matches the 40 dp footer height used in onLayout, so a pull-up scroll
        // shows exactly the footer.
        loadMoreOffset = DensityUtils.dip2px(context,40.0F);
    }

    private void initRotateAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19274, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Turns from 720 to 0 degrees about the image centre, which is two counter-clockwise turns
        // every 3 seconds, repeating until finishRefreshing clears it.
        rotateAnimation = new RotateAnimation(720, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3 * 1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19275, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // These fields are set only here, so the view depends on being inflated from XML; the hint
        // text and the loading image are found inside the inflated header.
        recyclerView = (RecyclerView) getChildAt(1);
        headerView = getChildAt(0);
        hintText = (TextView) findViewById(R.id.lion_header_hint_text_view);
        loadingImage = (ImageView) findViewById(R.id.lion_head);
        footerView = getChildAt(2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 19276, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure pass adds the header and footer heights to the list height; later
        // passes keep the size from super.onMeasure, and headerHeight and footerHeight keep their
        // first values.
        if (!measured) {
            measured = true;
            headerHeight = headerView.getMeasuredHeight();
            footerHeight = footerView.getMeasuredHeight();
            int height = headerHeight + footerHeight + recyclerView.getMeasuredHeight();
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 19277, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // The header spans -headerHeight..0 and the footer starts at getHeight(), so both are off
        // screen until the view scrolls; a negative scrollY shows the header, a positive one the
        // footer.
        headerView.layout(0, -headerHeight, getWidth(), 0);
        recyclerView.layout(0, 0, getWidth(), getHeight());
        footerView.layout(0, getHeight(), getWidth(), getHeight() + DensityUtils.dip2px(context,40.0F));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 19278, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean mIsConsume = true;
        int action = event.getAction();
        // While refreshing or loading more, every event is consumed here and never reaches the
        // RecyclerView, so the list can't be touched until finishRefreshing or finishLoading runs.
        if (currentStatus != STATUS_LOADING && currentStatus != STATUS_LOADING_MORE) {
            if (action == MotionEvent.ACTION_DOWN) {
                // Raw screen Y is used, so the anchor does not shift when this view scrolls
                // itself.
                lastTouchY = (int) event.getRawY();
                mIsConsume = false;
            } else if (action == MotionEvent.ACTION_MOVE) {
                int movingY = (int) event.getRawY();
                // Pull-down path: the list is already at its top, the finger is below the anchor,
                // and any RefreshListtener allows it.
                if (!recyclerView.canScrollVertically(-1) && movingY - lastTouchY > 0 && !(refreshListener != null && !refreshListener.canRefresh())) {
                    // pendingReset is set when a move passes through to the list or a gesture
                    // ends. The first pull-down move after that re-anchors lastTouchY, so the
                    // header starts from zero instead of jumping by the distance already dragged.
                    if (pendingReset) {
                        lastTouchY = (int) event.getRawY();
                        pendingReset = false;
                    }
                    // The scroll follows the finger one to one; e.g. an anchor of 500 and a finger
                    // at 620 give scrollY -120. With headerHeight 200 the release threshold is
                    // -80, so that drag sets STATUS_RELEASE_REFRESH.
                    scrollTo(0, lastTouchY - movingY);
                    // The image is rotated by scrollY degrees, so it turns as the header is
                    // pulled.
                    loadingImage.setRotation(getScrollY());
                    currentStatus = STATUS_DOWN_PULL_REFRESH;
                    if (getScrollY() <= -headerHeight * 0.4f) {
                        currentStatus = STATUS_RELEASE_REFRESH;
                    }
                    updateStatus(currentStatus);
                } else if (!recyclerView.canScrollVertically(1) && (movingY - lastTouchY) < 0 && !loadMoreDisabled) {
                    if (getScrollY() == 0) {
                        currentStatus = STATUS_UP_PULL_LOAD;
                        scrollTo(0, loadMoreOffset);
                    } else {
                        mIsConsume = false;
                    }
                } else {
                    // Any other move goes to the list and arms pendingReset.
                    pendingReset = true;
                    mIsConsume = false;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                pendingReset = true;
                // Load-more starts on release, not during the drag, and the up event still reaches
                // the list.
                if (currentStatus == STATUS_UP_PULL_LOAD) {
                    if (!loadMoreDisabled) {
                        updateStatus(currentStatus);
                    }
                    mIsConsume = false;
                } else if (getScrollY() <= -headerHeight * 0.4f) {
                    currentStatus = STATUS_LOADING;
                    updateStatus(currentStatus);
                } else if (getScrollY() < 0) {
                    currentStatus = STATUS_DOWN_PULL_REFRESH;
                    scroller.startScroll(0, getScrollY(), 0, -getScrollY());
                    invalidate();
                    updateStatus(currentStatus);
                } else {
                    mIsConsume = false;
                }
            } else {
                mIsConsume = false;
            }
            Log.e("RefreshLoadView", "dispatchTouchEvent mIsConsume" + mIsConsume + "currentStatus" + currentStatus);
            if (mIsConsume) {
                return mIsConsume;
            } else {
                return super.dispatchTouchEvent(event);
            }
        } else {
            mIsConsume = true;
        }

        return mIsConsume;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 19279, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.scrollTo(x, y);
    }

    /**
     * Starts false, so the first pull-down of the first gesture keeps the anchor taken on
     * ACTION_DOWN.
     */
    private boolean pendingReset;

    @Override
    public void computeScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19280, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Advances the Scroller animations started by dispatchTouchEvent, startRefreshing,
        // finishLoading and finishRefreshing, one frame per invalidate.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    private void updateStatus(int newStatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(newStatus)}, this, changeQuickRedirect, false, 19281, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only STATUS_LOADING and STATUS_UP_PULL_LOAD have side effects; the other statuses just
        // change the hint text.
        switch (newStatus) {
            case STATUS_DOWN_PULL_REFRESH:
                hintText.setText("下拉刷新");
                break;
            case STATUS_RELEASE_REFRESH:
                hintText.setText("释放刷新");
                break;
            case STATUS_LOADING:
                hintText.setText("正在刷新");
                startRefreshing();
                break;
            case STATUS_REFRESH_FINISHED:
                hintText.setText("加載完成");
                break;
            case STATUS_UP_PULL_LOAD:
                performLoadMore();
                break;
            default:
                break;
        }
    }

    private LoadAndRefreshListener loadListener;

    public void setLoadAndRefreshListener(LoadAndRefreshListener listener) {
        this.loadListener = listener;
    }

    private void performLoadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19282, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no listener, or while a load is running, nothing changes and currentStatus stays
        // STATUS_UP_PULL_LOAD. Otherwise STATUS_LOADING_MORE is set, which locks touches until
        // finishLoading.
        if (loadListener != null && !loading) {
            if (currentStatus == STATUS_UP_PULL_LOAD) {
                currentStatus = STATUS_LOADING_MORE;
                loading = true;
                loadListener.onLoadMore();
            }
        }
    }

    public void finishLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19283, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing unless a load is in progress. It resets to STATUS_DOWN_PULL_REFRESH, which
        // is the idle status from then on, and scrolls the footer out of view.
        if (currentStatus == STATUS_LOADING_MORE) {
            currentStatus = STATUS_DOWN_PULL_REFRESH;
            scroller.startScroll(0, getScrollY(), 0, -getScrollY());
            invalidate();
            loading = false;
        }
    }

    private void startRefreshing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19284, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (refreshing) {
            return;
        }
        refreshing = true;
        // The header settles at the release threshold, -0.4 × headerHeight; e.g. headerHeight 200
        // released at scrollY -150 scrolls by +70 to rest at -80.
        scroller.startScroll(0, getScrollY(), 0, (int) (-headerHeight * 0.4f - getScrollY()));
        invalidate();
        loadingImage.startAnimation(rotateAnimation);
        if (loadListener != null) {
            loadListener.onRefresh();
        }
    }

    public void finishRefreshing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19285, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Acts only during a refresh: it stops the spinning image, returns to the idle status,
        // scrolls the header away and allows the next refresh.
        if (currentStatus == STATUS_LOADING) {
            loadingImage.clearAnimation();
            currentStatus = STATUS_DOWN_PULL_REFRESH;
            scroller.startScroll(0, getScrollY(), 0, -getScrollY());
            invalidate();
            refreshing = false;
        }
    }
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private boolean loadMoreDisabled = false;

    /**
     * When true, pull-up moves at the list's bottom are passed to the list, and no load-more is
     * started.
     */
    public void setLoadMoreDisabled(boolean disabled) {
        this.loadMoreDisabled = disabled;
    }

    private RefreshListtener refreshListener;

    public void setRefreshListener(RefreshListtener listener) {
        this.refreshListener = listener;
    }

    /**
     * When canRefresh returns false, a pull-down at the list's top is passed to the list instead
     * of revealing the header.
     */
    public interface RefreshListtener {
        boolean canRefresh();
    }

    /**
     * Each onRefresh must be followed by finishRefreshing and each onLoadMore by finishLoading,
     * since touches stay locked until then.
     */
    public interface LoadAndRefreshListener {
        void onRefresh();
        void onLoadMore();
    }
}
