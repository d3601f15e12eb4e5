/*
 * Holds a banner and a tab strip above a ViewPager and collapses them as the pager's content is
 * dragged upward, acting as a nested-scrolling parent. onFinishInflate finds the three children by
 * id. onMeasure sets the collapse limit maxScrollY and makes this layout as tall as the three
 * children together, and onLayout stacks them top to bottom. During a drag, onNestedPreScroll
 * shifts this view's own scroll offset before the child scrolls. Every shift passes through
 * scrollTo, which keeps the offset within 0..maxScrollY, and the listener then receives the limit
 * and the new offset.
 */
package com.mivaro.mobile.snsoda.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

/**
 * Implements the typed nested-scrolling parent callbacks, but the type argument that separates
 * touch drags from flings is ignored in each of them.
 */
public class ChannelScrollLayout extends LinearLayout implements NestedScrollingParent2 {
    /**
     * Static hook read by PatchProxy at the start of most methods in this class; while it is null,
     * the normal method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View adView;
    private View indicatorView;
    private ViewPager viewPager;
    /**
     * Records the axes accepted in onNestedScrollAccepted so that getNestedScrollAxes can report
     * them, and clears them again in onStopNestedScroll.
     */
    private NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    private Context context;

    /**
     * Largest scroll offset in pixels, 175dp, recomputed on every measure pass. It stays 0 until
     * the first onMeasure, so until then scrollTo pins every offset at 0.
     */
    private int maxScrollY;
    /**
     * 44dp in pixels, plus the status bar height on API 21 and above; set once in initLayout.
     */
    private int headerHeight;

    private OnAnimationScrollChangeListener scrollListener;
    private OverScroller scroller;

    public interface OnAnimationScrollChangeListener {
        /**
         * enableScrollY receives maxScrollY and currentY receives the scroll offset after the
         * move, both in pixels, so currentY / enableScrollY gives how far the header has
         * collapsed.
         */
        void onScrollChanged(float enableScrollY, float currentY);
    }

    public void setScrollListener(OnAnimationScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public ChannelScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.context = context;
        scroller = new OverScroller(context);
        // initLayout sets the orientation and context a second time and also computes
        // headerHeight; on API 21 and above it casts the context to Activity, so this view must be
        // inflated with an Activity context.
        initLayout(context);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // When PatchProxy reports the call as supported through changeQuickRedirect, the hook's
        // result is returned and the body below is skipped; most methods here start with the same
        // guard.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{child, target, new Integer(axes), new Integer(type)}, this, changeQuickRedirect, false, 15232, new Class[]{View.class, View.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        Log.i("RecommendedLinearLayout", "onStartNestedScroll");
        // Accepts every nested scroll whatever its axes or type, so drags from any nested
        // scrolling descendant, such as a list inside the pager, reach onNestedPreScroll.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        if (PatchProxy.proxy(new Object[]{child, target, new Integer(axes), new Integer(type)}, this, changeQuickRedirect, false, 15233, new Class[]{View.class, View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("RecommendedLinearLayout", "onNestedScrollAccepted");
        // Only the axes are forwarded; the helper keeps them until onStopNestedScroll.
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(@NonNull View child, int type) {
        if (PatchProxy.proxy(new Object[]{child, new Integer(type)}, this, changeQuickRedirect, false, 15234, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("RecommendedLinearLayout", "onStopNestedScroll");
        parentHelper.onStopNestedScroll(child);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), new Integer(type)}, this, changeQuickRedirect, false, 15235, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Distance the child left unused is not taken here; this layout moves only in
        // onNestedPreScroll, before the child scrolls.
        Log.i("RecommendedLinearLayout", "onNestedScroll");
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(dx), new Integer(dy), consumed, new Integer(type)}, this, changeQuickRedirect, false, 15236, new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Upward drag while the header is not yet fully collapsed: the parent moves first, so the
        // header hides before the child's content scrolls.
        boolean hiddenTop = dy > 0 && getScrollY() < maxScrollY;
        // Downward drag is taken only when the header is partly hidden and the child cannot scroll
        // further toward its top, so the child first returns to its own start and the header
        // reappears after that.
        boolean scrolledToTop = dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(target, -1);
        if (hiddenTop || scrolledToTop) {
            //上滑：dy>0,向上滑动，scrollY增加
            if (dy > 0) {
                // Example with maxScrollY 350: at scrollY 100, dy 30 gives 130, which is under the
                // limit, so the full 30 is scrolled and reported as consumed.
                if (getScrollY() + dy < maxScrollY) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    // scrollBy reaches the overridden scrollTo, which pins the offset at
                    // maxScrollY even though the requested dy goes past it.
                    scrollBy(0, dy);
                    consumed[1] = maxScrollY - getScrollY();
                }
                //下滑dy<0,scrollY减小
            } else if (dy < 0) {
                // Example: at scrollY 50, dy -20 gives 30, which is above 0, so all -20 is
                // scrolled and consumed.
                if (getScrollY() + dy > 0) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    // Here scrollTo pins the offset at 0, which leaves the header fully shown.
                    scrollBy(0, dy);
                    consumed[1] = 0 - getScrollY();
                }
            }
            if (null != scrollListener) {
                // Fired only for drags this layout took, after the offset has been clamped.
                scrollListener.onScrollChanged(maxScrollY, getScrollY());
            }
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{target, new Float(velocityX), new Float(velocityY), new Byte(consumed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15237, new Class[]{View.class, Float.TYPE, Float.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Fling handling is left to the base class; no fling moves this layout's own offset.
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public int getNestedScrollAxes() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15238, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        Log.i("RecommendedLinearLayout", "getNestedScrollAxes");
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning false leaves every pre-fling to the child.
        return false;
    }

    private void initLayout(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15240, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        setOrientation(VERTICAL);
        this.context = context;
        // headerHeight is 44dp, plus the status bar height on API 21 and above, where the cast
        // requires an Activity context.
        headerHeight = DensityUtils.dip2px(context, 44.0F);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headerHeight += DensityUtils.getStatusBarHeight((Activity) context);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // The layout expects children with these three ids; onLayout and onMeasure use all three
        // without null checks.
        indicatorView = findViewById(R.id.channel_indicator);
        adView = findViewById(R.id.iv_ad);
        viewPager = (ViewPager) findViewById(R.id.channel_vp);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 15242, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // The children are placed by their measured heights, with the banner at the top and the
        // tab strip directly below it.
        adView.layout(0, 0, getWidth(), adView.getMeasuredHeight());
        indicatorView.layout(0, adView.getMeasuredHeight(), getWidth(), adView.getMeasuredHeight() + indicatorView.getMeasuredHeight());
        // The pager runs from below the tab strip to getBottom(), so its bottom edge follows this
        // view's position in its parent.
        viewPager.layout(0, adView.getMeasuredHeight() + indicatorView.getMeasuredHeight(), getWidth(), getBottom());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 15243, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on each pass so the limit follows the current density; with a density of 3,
        // for example, it is 525 px.
        maxScrollY = DensityUtils.dip2px(context, 175.0F);
        ViewGroup.LayoutParams viewPagerParams = viewPager.getLayoutParams();
        int dpToPx = DensityUtils.dip2px(context, 88.0F);
        // Example: with a measured height of 1920 px and a density of 3, 88dp is 264 px, so the
        // pager's layout height becomes 1656. This pass has already measured the pager, so only
        // the next pass reads the new height.
        viewPagerParams.height = getMeasuredHeight() - dpToPx;
        // Overrides the height with the sum of the children's heights, making the content taller
        // than the visible area so that scrolling up by maxScrollY shows more of the pager.
        setMeasuredDimension(getMeasuredWidth(), adView.getMeasuredHeight() + indicatorView.getMeasuredHeight() + viewPager.getMeasuredHeight());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 15244, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 15245, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each scroll path, including scrollBy and computeScroll, reaches this method, so the
        // offset stays within 0..maxScrollY; for example, y of 400 with a limit of 350 becomes
        // 350.
        if (y < 0) y = 0;
        if (y > maxScrollY) {
            y = maxScrollY;
        }
        super.scrollTo(x, y);
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // While the OverScroller still has an animation running, the layout moves to its current y
        // through the clamped scrollTo, and invalidate schedules the next frame so computeScroll
        // runs again.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }
}
