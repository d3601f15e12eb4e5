/*
 * ListView with a pull-down refresh header and a pull-up load-more footer, reporting to an
 * IXListViewListener. onTouchEvent grows the header's visible height or the footer's bottom margin
 * by the finger movement divided by OFFSET_RADIO. On release it decides whether to call onRefresh
 * or onLoadMore, then starts mScroller so computeScroll can animate the header or footer back, as
 * chosen by mScrollBack. The list registers itself as its own scroll listener and forwards events
 * to the user's listener. The host ends a refresh with stopRefresh and a load with stopLoadMore.
 * Most methods first call Robust's PatchProxy and skip their body when a patch reports
 * isSupported.
 */
package com.mivaro.mobile.yunxin.ui.view.xlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

@SuppressLint("ClickableViewAccessibility")
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "XListView";
    /**
     * Robust hot-fix hook; each method passes its own number to PatchProxy.proxy so a patch can
     * replace it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Finger movement is divided by this value, e.g. a 90px drag grows the header by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f; // support iOS like pull
    /**
     * Divides the total downward travel since ACTION_DOWN to get the progress given to onPullImpl.
     */
    static final float FRICTION = 2.0f;
    /**
     * -1 means no Y is being tracked; onTouchEvent tests it with mLastY + 1 == 0 and resets it on
     * release.
     */
    private float mLastY = -1; // save event y
    /**
     * Raw Y recorded at ACTION_DOWN; it is the baseline for the pull progress animation.
     */
    private float mLastAniY = -1;  // save event y
    private Scroller mScroller; // used for scroll back
    /**
     * Updated in onScroll; compared with getLastVisiblePosition to detect that the last row is
     * showing.
     */
    private int mTotalItemCount; // total item count
    private AbsListView.OnScrollListener mScrollListener; // user's scroll listener
    private Context m_context;
    /**
     * While true, a release over the threshold may start a refresh. It is cleared when a refresh
     * starts and set again by resetHeaderHeight(true) from stopRefresh.
     */
    private boolean isStopRefash = true;
    protected IXListViewListener mListViewListener;
    // -- header view
    protected AbsXListViewHeader mHeaderView;
    /**
     * Measured once from mHeaderViewContent on the first global layout; it is the full header
     * height and the target of the refresh snap-back.
     */
    private int mHeaderViewHeight; // header view's height
    protected RelativeLayout mHeaderViewContent;
    protected boolean mEnablePullRefresh = true;
    protected boolean mPullRefreshing = false; // is refreashing.
    //header layout root
    private LinearLayout mHeaderRoot;
    // -- footer view
    private XListViewFooter mFooterView;
    /**
     * Whether the load-more footer is enabled; setPullLoadEnable toggles it and adds or removes
     * the footer.
     */
    private boolean mEnablePullLoad;
    /**
     * Set by startLoadMore and cleared by stopLoadMore; while true, drags do not change the
     * footer's state.
     */
    private boolean mPullLoading;
    /**
     * True when the last scroll state was SCROLL_STATE_IDLE.
     */
    private boolean isScrollStop;

    /**
     * A footer bottom margin above this triggers load-more on release, e.g. 31px starts loading
     * and 30px does not.
     */
    private static final int PULL_LOAD_MORE_DELTA = 30; // when pull up >= 30px
    /**
     * Tells computeScroll whether the scroller drives the header height or the footer margin.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    /**
     * Length in milliseconds of every scroll-back animation.
     */
    private static final int SCROLL_DURATION = 400; // scroll back duration
    private int mScrollBack;

    /**
     * The keyboard manager and emoji button set through setBottomViewAndSoftInput; both must be
     * non-null before hideChatToolView acts.
     */
    private InputMethodManager imm = null;
    private ImageButton ib = null;
    /**
     * Set once the first DOWN or MOVE has hidden the chat tools, so later MOVEs skip it; cleared
     * on UP or CANCEL.
     */
    private boolean hasHideChatToolView;

    /**
     * Set through setSupportPull; when false, drags never grow the header.
     */
    private boolean mSupportPull = true;

    public XListView(Context context) {
        super(context);
        initWithContext(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context, attrs);
    }

    private void initWithContext(Context context, AttributeSet attrs) {
        if (!PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 33878, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            // The decelerating interpolator makes scroll-backs slow down as they approach their
            // final height.
            mScroller = new Scroller(context, new DecelerateInterpolator());
            // XListView need the scroll event, and it will dispatch the event to
            // user's listener (as a proxy).
            super.setOnScrollListener(this);
            m_context = context;
// init header view
            isStopRefash = true;
            // A new list counts as idle and ready for a refresh until a touch or scroll changes
            // that.
            isScrollStop = true;
            // Overridable factory called from the constructor; subclass overrides run before the
            // subclass's own fields are initialised.
            mHeaderView = createHeaderView(context, attrs);
            // Both views are looked up inside the header's own layout; mHeaderViewContent supplies
            // the measured height and is hidden when pull-refresh is disabled.
            mHeaderRoot = (LinearLayout) mHeaderView.findViewById(R.id.header_root);
            mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
            // The header is added as the first list header, so position 0 is the header itself.
            addHeaderView(mHeaderView);
// init footer view
            TextView foot = new TextView(context);
            // A fixed 44dp blank footer is always present; it is separate from the load-more
            // footer mFooterView.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, DimenUtils.dip2px(context, 44));
            foot.setLayoutParams(layoutParams);
            addFooterView(foot);
// init header height
            mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33898, new Class[0], Void.TYPE).isSupported) {
                        // The height is read only once and the listener is then removed, so later
                        // changes to the header during a pull cannot overwrite the reference
                        // height.
                        mHeaderViewHeight = mHeaderViewContent.getHeight();
                        getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                }
            });
            // The header receives the default rotate drawable for its loading indicator; whether
            // it uses it depends on the header class.
            Drawable ologoDrawable = context.getResources().getDrawable(R.drawable.default_ptr_rotate);
            mHeaderView.onLoadingDrawableSet(ologoDrawable);
        }
    }

    /**
     * Default header factory; subclasses override it to supply another AbsXListViewHeader.
     */
    public AbsXListViewHeader createHeaderView(Context context, AttributeSet attrs) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 33879, new Class[]{Context.class, AttributeSet.class}, AbsXListViewHeader.class);
        if (localPatchProxyResult.isSupported) {
            return (AbsXListViewHeader) localPatchProxyResult.result;
        }
        return new XListViewHeader(context, attrs);
    }

    public boolean getPullLoading() {
        return mPullLoading;
    }

    public boolean getPullRefreshing() {
        return mPullRefreshing;
    }

    public boolean isScrollStop() {
        return isScrollStop;
    }

    /**
     * Shows the header at its full measured height in state 0 and clears mPullRefreshing; it calls
     * no listener.
     */
    public void pullRefreshing() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33880, new Class[0], Void.TYPE).isSupported) {
            if (mEnablePullRefresh) {
// show the header at its full height in normal state
                mHeaderView.setVisiableHeight(mHeaderViewHeight);
                mPullRefreshing = false;
                mHeaderView.setState(0);
            }
        }
    }

    /**
     * enable or disable pull down refresh feature.
     */
    public void setPullRefreshEnable(boolean enable) {
        // The boolean is passed to PatchProxy as a Byte, 1 for true and 0 for false.
        if (!PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33881, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            mEnablePullRefresh = enable;
            // When disabled, the content becomes INVISIBLE, so a drag can still open an empty
            // header.
            if (!mEnablePullRefresh) { // disable, hide the header
                mHeaderViewContent.setVisibility(View.INVISIBLE);
            } else {
                mHeaderViewContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * enable or disable pull up load more feature.
     */
    public void setPullLoadEnable(boolean enable) {
        if (!PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33882, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // Returns early when the flag is unchanged, so the footer is never added twice.
            if (mEnablePullLoad == enable) {
                return;
            }
            mEnablePullLoad = enable;
            if (!mEnablePullLoad) {
                if (mFooterView != null) {
                    // The footer instance is kept, so enabling again re-adds the same view with
                    // its click listener.
                    removeFooterView(mFooterView);
                }
            } else {
                if (mFooterView == null) {
                    mFooterView = new XListViewFooter(m_context);
                    mFooterView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33899, new Class[]{View.class}, Void.TYPE).isSupported) {
                                startLoadMore();
                            }
                        }
                    });
                }
// add footer to last item if list.
                addFooterView(mFooterView);
                // A newly enabled footer always starts in state 0.
                mFooterView.setState(0);
            }
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33883, new Class[0], Void.TYPE).isSupported) {
            // The header receives the current local time formatted as year-month-day and hh:mm:ss.
            Time now = new Time();
            now.setToNow();
            mHeaderView.setRefreshTime(now.format("%Y-%m-%d %T"));
            // Only an active refresh is ended; the header then animates closed and isStopRefash
            // returns to true, which allows the next refresh.
            if (mPullRefreshing) {
                mPullRefreshing = false;
                resetHeaderHeight(true);
            }
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33884, new Class[0], Void.TYPE).isSupported) {
            // Does nothing unless loading is active; the footer then returns to state 0.
            if (mPullLoading) {
                mPullLoading = false;
                mFooterView.setState(0);
            }
        }
    }

    public void hideFooterView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33885, new Class[0], Void.TYPE).isSupported) {
            if (mFooterView != null) {
                mFooterView.hide();
            }
        }
    }

    public void showFooterView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33886, new Class[0], Void.TYPE).isSupported) {
            if (mFooterView != null) {
                mFooterView.show();
            }
        }
    }

    private void invokeOnScrolling() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33887, new Class[0], Void.TYPE).isSupported) {
            // Only a listener that implements OnXScrollListener receives onXScrolling; a plain
            // OnScrollListener gets only the standard callbacks.
            if (mScrollListener instanceof OnXScrollListener) {
                OnXScrollListener l = (OnXScrollListener) mScrollListener;
                l.onXScrolling(this);
            }
        }
    }

    private void updateHeaderHeight(float delta) {
        if (!PatchProxy.proxy(new Object[]{new Float(delta)}, this, changeQuickRedirect, false, 33888, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            // The new height is the current visible height plus delta, and delta is negative on an
            // upward drag. The header implementation decides whether a negative result is clamped.
            mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
            if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
                // The header is ready once it is within 20px of full height, e.g. with
                // mHeaderViewHeight 120 a height of 101 gives state 1 and 100 gives state 0.
                if (mHeaderView.getVisiableHeight() > mHeaderViewHeight-20) {
                    mHeaderView.setState(1);
                } else {
                    mHeaderView.setState(0);
                }
            }
        }
    }

    /**
     * reset header view's height.
     */
    public void resetHeaderHeight(boolean isStop) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33889, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // Example: not refreshing at height 80 animates from 80 to 0. Refreshing at 150 with a
            // full height of 120 animates to 120. Refreshing at 100 is left as is.
            int height = mHeaderView.getVisiableHeight();
            // A header that is already hidden needs no animation, but a stop request still sets
            // isStopRefash.
            if (height == 0) // not visible.
            {
                if (isStop) {
                    isStopRefash = true;
                }
                return;
            }
// refreshing and header isn't shown fully. do nothing.
            if (mPullRefreshing && height <= mHeaderViewHeight) {
                return;
            }
            int finalHeight = 0; // default: scroll back to dismiss header.
// is refreshing, just scroll back to show all the header.
            if (mPullRefreshing && height > mHeaderViewHeight) {
                finalHeight = mHeaderViewHeight;
            }
            mScrollBack = SCROLLBACK_HEADER;
            // startScroll takes a start and a delta, so the animation ends exactly at finalHeight;
            // computeScroll applies each intermediate value.
            mScroller.startScroll(0, height, 0, finalHeight - height,
                    SCROLL_DURATION);
            if (isStop) {
                isStopRefash = true;
            }
// trigger computeScroll
            invalidate();
        }
    }

    private void updateFooterHeight(float delta) {
        if (!PatchProxy.proxy(new Object[]{new Float(delta)}, this, changeQuickRedirect, false, 33890, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            // The footer is stretched through its bottom margin; an upward drag arrives here as a
            // positive delta.
            int height = mFooterView.getBottomMargin() + (int) delta;
            if (mEnablePullLoad && !mPullLoading) {
                if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load more.
                    mFooterView.setState(1);
                } else {
                    mFooterView.setState(0);
                }
            }
            // The margin is applied after the state is chosen, and it is applied even while
            // loading.
            mFooterView.setBottomMargin(height);
        }
    }

    private void resetFooterHeight() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33891, new Class[0], Void.TYPE).isSupported) {
            int bottomMargin = mFooterView.getBottomMargin();
            // A margin of 0 or less means nothing to animate back.
            if (bottomMargin > 0) {
                mScrollBack = SCROLLBACK_FOOTER;
                mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
                invalidate();
            }
        }
    }

    private void startLoadMore() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33892, new Class[0], Void.TYPE).isSupported) {
            // The footer shows state 2 until the host calls stopLoadMore.
            mPullLoading = true;
            mFooterView.setState(2);
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    /**
     * Supplies the keyboard manager and emoji button that hideChatToolView uses when the list is
     * touched.
     */
    public void setBottomViewAndSoftInput(InputMethodManager imm, ImageButton ib) {
        this.imm = imm;
        this.ib = ib;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 33893, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (localPatchProxyResult.isSupported) {
            return (Boolean) localPatchProxyResult.result;
        }
        // With no tracked Y, such as a MOVE with no preceding DOWN, the current Y becomes the
        // baseline, so the first delta is 0.
        if (mLastY + 1 ==0) {
            mLastY = ev.getRawY();
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {//手指触摸屏幕
            mLastY = ev.getRawY();
            mLastAniY = ev.getRawY();

            // Every touch-down hides the keyboard and resets the emoji button when those views are
            // set.
            hideChatToolView();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {//手指在屏幕上移动
            if (!hasHideChatToolView) {
                hideChatToolView();
            }
            final float deltaY = ev.getRawY() - mLastY;// 和上一次纪录的Y坐标计算手指移动的距离
            mLastY = ev.getRawY();
            // Downward travel since DOWN, halved and rounded, e.g. 150px below the DOWN point
            // gives 75; upward travel gives 0.
            int aniDelta = Math.round(Math.max(mLastY - mLastAniY, 0) / FRICTION);
            // 第一个条件:判断listview是否在顶部
            // 第二个条件:header可视化的高度大于0，或者手指在向下滑
            // 第三个条件:是否支持下拉
            if (getFirstVisiblePosition() == 0
                    && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0) && supportPull()) {
                // the first item is showing, header has shown or pull down.
                updateHeaderHeight(deltaY / OFFSET_RADIO);
                // Listeners hear about the header change during the drag, not only during
                // scroll-back.
                invokeOnScrolling();
                // Progress is aniDelta over the full header height, e.g. 75/120 = 0.625. It can
                // exceed 1, and it becomes Infinity or NaN if the height is still 0.
                float temp = Math.abs(aniDelta) / (float) mHeaderViewHeight;
                mHeaderView.onPullImpl(temp);
            } else if (mEnablePullLoad
                    && getLastVisiblePosition() == mTotalItemCount - 1
                    && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                // last item, already pulled up or want to pull up.
                updateFooterHeight(-deltaY / OFFSET_RADIO);
            }
        } else {//手指弹回去
            // Any action other than DOWN or MOVE runs the release logic, but only UP or CANCEL
            // re-arms hiding the chat tools.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                hasHideChatToolView = false;
            }
            // The sentinel -1 makes the next gesture seed a fresh baseline.
            mLastY = -1; // reset
            if (getFirstVisiblePosition() == 0) {
                // invoke refresh
                if (mEnablePullRefresh
                        && mHeaderView.getVisiableHeight() > getHeaderViewHeight() && isStopRefash) {
                    // Clearing isStopRefash blocks a second refresh from later releases until
                    // stopRefresh re-arms it.
                    isStopRefash = false;
                    mPullRefreshing = true;
                    mHeaderView.setState(2);
                    if (mListViewListener != null) {
                        mListViewListener.onRefresh();
                    }
                }
                // Called whether or not a refresh started: it collapses the header, or snaps it to
                // full height while refreshing.
                resetHeaderHeight(false);
                if (mEnablePullLoad) {
                    // The footer is also checked here because a short list can show its first and
                    // last rows at once.
                    if (mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
            } else if (getLastVisiblePosition() == mTotalItemCount - 1) {
                // 最后一项可见时处理上拉加载
                if (mEnablePullLoad) {
                    if (mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
            }
        }
        // Errors thrown by ListView's own touch handling are logged and the event is reported as
        // not handled.
        try {
            return super.onTouchEvent(ev);
        }catch (Exception e){
            SuningLog.e(TAG,"onTouchEvent occurred exception");
        }
        return false;
    }

    public boolean supportPull() {
        return mSupportPull;
    }

    /**
     * 设置是否支持下拉
     */
    public void setSupportPull(boolean supportPull) {
        mSupportPull = supportPull;
    }

    public void setHeaderBackgroudColor(int color) {
    }

    public void setHeaderContentColor(int color) {
    }

    private void hideChatToolView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33894, new Class[0], Void.TYPE).isSupported) {
            // The flag is set even when the views are absent, so MOVE events do not call this
            // again.
            hasHideChatToolView = true;
            // 隐藏软键盘和emjio表情
            if (imm != null && ib != null) {
                // The keyboard is closed with the button's window token, the button gets the smile
                // icon, and onTouchDown fires; this happens only when both views were supplied.
                imm.hideSoftInputFromWindow(ib.getWindowToken(), 0);
                ib.setBackgroundResource(R.drawable.chat_smile);
                if (mListViewListener != null) {
                    mListViewListener.onTouchDown();
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33895, new Class[0], Void.TYPE).isSupported) {
            // Returns true while an animation is running. Each frame applies the current Y to the
            // header height or footer margin, then postInvalidate requests the next frame.
            if (mScroller.computeScrollOffset()) {
                if (mScrollBack == SCROLLBACK_HEADER) {
                    mHeaderView.setVisiableHeight(mScroller.getCurrY());
                } else {
                    mFooterView.setBottomMargin(mScroller.getCurrY());
                }
                postInvalidate();
                invokeOnScrolling();
            }
            super.computeScroll();
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stores the caller's listener instead of replacing the list itself as the framework
        // listener, so refresh logic keeps receiving scroll events.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!PatchProxy.proxy(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 33896, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(view, scrollState);
            }
            if (scrollState == SCROLL_STATE_IDLE) {
                isScrollStop = true;
            } else {
                isScrollStop = false;
            }
            // When scrolling goes idle at the top with no refresh running or pending, the
            // startPull hook runs.
            if (getFirstVisiblePosition() == 0 && !mPullRefreshing && isStopRefash && isScrollStop) {
                startPull();
            }
        }
    }

    /**
     * Empty here; subclasses can start a refresh automatically when the list settles at the top.
     */
    public void startPull() {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Caches totalItemCount for the last-row checks in onTouchEvent, then forwards the event
        // to the user's listener.
        if (!PatchProxy.proxy(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 33897, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
// send to user's listener
            mTotalItemCount = totalItemCount;
            if (mScrollListener != null) {
                mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    /**
     * Receives onRefresh, onLoadMore and onTouchDown; when null these events are dropped.
     */
    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onXScrolling when header/footer scroll back.
     */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        /**
         * Called on each header drag step and each scroll-back animation frame.
         */
        public void onXScrolling(View view);
    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface IXListViewListener {
        public void onRefresh();

        public void onLoadMore();

        /**
         * Fires on touch only when the keyboard manager and button have been supplied.
         */
        public void onTouchDown();
    }

    /**
     * Release threshold for refresh: a header taller than this on release starts a refresh.
     */
    public int getHeaderViewHeight() {
        return mHeaderViewHeight;
    }
}
