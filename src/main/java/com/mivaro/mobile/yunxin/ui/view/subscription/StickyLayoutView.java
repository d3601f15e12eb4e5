/*
 * A vertical layout that slides its header out of view before the list inside it scrolls. The
 * layout moves its own scrollY between 0 and mOffsetHeight, which is the header's height less
 * 44dp. After inflation, onFinishInflate checks the children; after the first layout it derives
 * mOffsetHeight and grows the content child by that amount. dispatchTouchEvent,
 * onInterceptTouchEvent and onTouchEvent share mLastY, mDragging, isTopHidden and isInControl to
 * decide whether this layout or the list in the current fragment takes a vertical drag. Drags use
 * scrollBy and flings use an OverScroller drained in computeScroll; both pass through the clamping
 * scrollTo and then changeTitleInfo, which fades the header and informs the listener.
 */
package com.mivaro.mobile.yunxin.ui.view.subscription;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;

public class StickyLayoutView extends LinearLayout {
    /**
     * Never assigned here; each method first passes it to PatchProxy.proxy, and when that result
     * is supported the method returns at once, with the proxy's result where a value is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "StickyLayoutView";
    private float mLastX;
    private float mLastY;
    private boolean mDragging;
    private ViewGroup mTopView;
    /**
     * Largest allowed scrollY; it stays 0 until the header's first global layout sets it.
     */
    private int mOffsetHeight;
    private Activity mActivity;
    private View mContentContainer;
    private VelocityTracker mVelocityTracker;
    private OverScroller mScroller;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private View mSubsTitle;
    private ViewGroup mInnerScrollView;
    /**
     * True only while scrollY equals mOffsetHeight exactly; scrollTo updates it after every
     * scroll.
     */
    private boolean isTopHidden = false;
    /**
     * Set when dispatchTouchEvent restarts a gesture for this layout, cleared once a drag brings
     * scrollY back to mOffsetHeight, so the restart happens at most once per pull-down.
     */
    private boolean isInControl = false;
    private OnTitleVisibilityChangeListener mTitleListener;

    public StickyLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Precondition: the layout must be inflated with an Activity context, or this cast throws
        // ClassCastException; the Activity is later used to find the fragment's list.
        mActivity = (Activity) context;
        mScroller = new OverScroller(context);
        // Both limits are in pixels per second, scaled for the screen density, and match the units
        // computeCurrentVelocity(1000, ...) produces in onTouchEvent.
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33810, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        View topView = getChildAt(0);
        if (topView instanceof ViewGroup) {
            mTopView = (ViewGroup) topView;
            mContentContainer = getChildAt(1);
            // Exactly three children are required; the first must be a ViewGroup header whose
            // second child becomes mSubsTitle.
            if (getChildCount() != 3 || mTopView == null || mContentContainer == null) {
                throw new IllegalStateException(String.format("%s must has two view", StickyLayoutView.class.getSimpleName()));
            }
            mSubsTitle = mTopView.getChildAt(1);
            // Measured heights are only known after layout, so the offset is computed in a
            // one-shot global layout listener.
            mTopView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33821, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Example: a header measuring 300px on a density-2 screen gives 300 - 88 =
                    // 212, so 44dp of the header always stays visible.
                    final int offset = mTopView.getMeasuredHeight() - DimenUtils.dip2px(getContext(), 44);
                    mOffsetHeight = offset;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Removing the listener keeps this a single pass; setLayoutParams below
                        // requests a new layout, which would otherwise fire the listener again and
                        // add the offset once more.
                        mTopView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mTopView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    ViewGroup.LayoutParams lp = mContentContainer.getLayoutParams();
                    // The content grows by the scroll range, so once the header has moved up by
                    // offset the content still fills the space it leaves.
                    lp.height = mContentContainer.getMeasuredHeight() + offset;
                    mContentContainer.setLayoutParams(lp);
                }
            });
        } else {
            throw new IllegalStateException("topView must is a viewgroup");
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 33811, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // getAction is read without masking, so multi-touch pointer actions fall into the default
        // branch.
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                getCurrentScrollView();
                if (mInnerScrollView instanceof XListView) {
                    XListView lv = (XListView) mInnerScrollView;
                    View c = lv.getChildAt(lv.getFirstVisiblePosition());
                    SuningLog.i(TAG, "isInControl = " + isInControl);
                    // List is at its top while the header is hidden and the finger moves down:
                    // cancel the current gesture and restart it so this layout takes over.
                    if (!isInControl && c != null && c.getTop() == 0 && isTopHidden && dy > 0) {
                        // The cancel is sent to the current touch target first; the copy then
                        // becomes a fresh DOWN, so the intercept check runs again and catches the
                        // following moves.
                        isInControl = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev = MotionEvent.obtain(event);
                        dispatchTouchEvent(event);
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(ev);
                    }
                }
                break;
            default:
                break;

        }
        return super.dispatchTouchEvent(event);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 33812, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean intercepted = false;
        int action = event.getAction();
        float y = event.getY();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mLastX = x;
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                // Mostly horizontal moves are never intercepted, which leaves sideways gestures to
                // the children.
                if (Math.abs(x - mLastX) > Math.abs(dy)) {
                    break;
                }
                getCurrentScrollView();
                if (Math.abs(dy) > 0) {
                    mDragging = true;
                    if (mInnerScrollView instanceof XListView) {
                        XListView lv = (XListView) mInnerScrollView;
                        View c = lv.getChildAt(lv.getFirstVisiblePosition());
                        // Intercept when any part of the header is showing, or when the header is
                        // hidden, the list sits at its top and the finger moves down. Example:
                        // scrollY 100 of 212 always intercepts.
                        if (!isTopHidden || (c != null && c.getTop() == 0 && isTopHidden && dy > 0)) {
                            intercepted = true;
                            initVelocityTrackerIfNotExists();
                            mVelocityTracker.addMovement(event);
                            mLastY = y;
                            return intercepted;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                recycleVelocityTracker();
                intercepted = false;
                break;
        }
        // A layout whose inner view is not an XListView never intercepts on its own.
        return intercepted || super.onInterceptTouchEvent(event);
    }

    private void getCurrentScrollView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33813, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        // The list is looked up again on every move because the fragment in the container can
        // change; if the fragment or its view is null, the previous mInnerScrollView is kept.
        Fragment f = mActivity.getFragmentManager().findFragmentById(R.id.fragment_container);
        if (f != null && f.getView() != null) {
            mInnerScrollView = (ViewGroup) f.getView().findViewById(R.id.xlistview);
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 33814, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The tracker records every event, including DOWN, so the velocity at UP covers the whole
        // drag.
        initVelocityTrackerIfNotExists();
        mVelocityTracker.addMovement(event);
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastY = y;
                // Returning true on DOWN claims the gesture, so the following MOVE and UP events
                // reach this method.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                SuningLog.i(TAG, "dy = " + dy + " , y = " + y + " , mLastY = " + mLastY);
                if (!mDragging && Math.abs(dy) > 0) {
                    mDragging = true;
                }
                if (mDragging) {
                    // The scroll is opposite to the finger. Example: the finger moves up 10px, so
                    // dy = -10 and scrollBy(0, 10) pushes the header up, clamped by scrollTo.
                    scrollBy(0, (int) -dy);
                    changeTitleInfo(getScrollY());
                    // Once the header is fully hidden and the finger keeps moving up, the event is
                    // re-sent as DOWN so the gesture starts over, and isInControl is reset for the
                    // next pull-down.
                    if (getScrollY() == mOffsetHeight && dy < 0) {
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                        isInControl = false;
                    }
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                recycleVelocityTracker();
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                mDragging = false;
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                // A positive Y velocity means the finger moved down, so fling receives the negated
                // value and a downward swipe lowers scrollY, which reveals the header.
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    fling(-velocityY);
                }
                recycleVelocityTracker();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void changeTitleInfo(int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(y)}, this, changeQuickRedirect, false, 33815, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Example: with mOffsetHeight 212, y = 106 gives (212 - 106) / 212 = 0.5; the alpha is 1
        // at y = 0 and 0 when fully hidden.
        float alpha = (float) (mOffsetHeight - y) / (float) mOffsetHeight;
        // Only the header's children at indexes 0 and 2 fade; mSubsTitle at index 1 is shown or
        // hidden instead.
        ViewUtils.setChildViewAlpha(mTopView, 0, alpha);
        ViewUtils.setChildViewAlpha(mTopView, 2, alpha);
        if (mTitleListener != null) {
            mTitleListener.onViewScrolled(y);
        }
        if (mSubsTitle == null) {
            return;
        }
        // Example: a subtitle top of 150px on a density-2 screen stays visible while y is at most
        // 150 - 24 = 126.
        boolean isTitleTop = y <= mSubsTitle.getTop() - DimenUtils.dip2px(getContext(), 12);
        if (isTitleTop) {
            mSubsTitle.setVisibility(View.VISIBLE);
        } else {
            mSubsTitle.setVisibility(View.INVISIBLE);
        }
        if (mTitleListener != null) {
            // The listener receives true when the subtitle has just been hidden.
            mTitleListener.onTitleVisibilityChanged(!isTitleTop);
        }
    }


    public void fling(int velocityY) {
        if (PatchProxy.proxy(new Object[]{new Integer(velocityY)}, this, changeQuickRedirect, false, 33816, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Horizontal bounds are 0 to 0, and vertical bounds are 0 to mOffsetHeight, so the fling
        // can never scroll outside the header range.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mOffsetHeight);
        invalidate();
    }


    public void scrollTo(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 33817, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Clamps every scroll, including scrollBy and fling steps. Example: with mOffsetHeight
        // 212, y = -5 becomes 0 and y = 300 becomes 212.
        if (y < 0) {
            y = 0;
        }
        if (y > mOffsetHeight) {
            y = mOffsetHeight;
        }
        // Skips the superclass call when the position is unchanged, which avoids a redundant
        // scroll update.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // Recomputed even when nothing moved, so the flag always matches the current scrollY.
        isTopHidden = getScrollY() == mOffsetHeight;
    }


    public void computeScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33818, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each frame advances the fling one step; invalidate schedules the next call until
        // computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            SuningLog.i(TAG, "" + mScroller.getCurrY());
            changeTitleInfo(mScroller.getCurrY());
            invalidate();
        }
    }


    private void initVelocityTrackerIfNotExists() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33819, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33820, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Supplies the listener that changeTitleInfo calls with scroll offsets and subtitle
     * visibility; it may be null, and the calls are then skipped.
     */
    public void setScrollTitleChangeListener(OnTitleVisibilityChangeListener titleListener) {
        mTitleListener = titleListener;
    }
}
