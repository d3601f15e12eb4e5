/*
 * Collapsing container that stacks a banner, an optional nav bar and a ViewPager, and as a
 * nested-scroll parent scrolls itself up to hide the banner before the inner scrolling view moves.
 * onMeasure works out scrollLimit and the pager height from fixed dp values, the status bar height
 * on Lollipop and up, and whether the nav bar is visible; onLayout then places the three children
 * top to bottom. onNestedPreScroll takes vertical drags from descendant scrolling views while
 * scrollY is between 0 and scrollLimit, and scrollTo clamps every move to that range. After each
 * step it takes, a registered listener is told the limit and the new offset.
 */
package com.mivaro.mobile.snsoda.home.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

public class RankLinearLayout extends LinearLayout implements  NestedScrollingParent2{

    public static ChangeQuickRedirect changeQuickRedirect;
    private RelativeLayout navLayout;
    private RelativeLayout bannerLayout;
    private ViewPager viewPager;
    private Context context;
    /**
     * Height kept above the pager: 184 dp, plus 54 dp when the nav bar is visible; onMeasure makes
     * the view this tall plus the pager's measured height.
     */
    private int offsetHeight = 0;
    /**
     * Largest allowed scrollY: 140 dp, less the status bar height on Lollipop and up, plus 16 dp
     * when the nav bar is visible; recomputed on every measure pass.
     */
    private int scrollLimit;
    private OverScroller scroller;
    private boolean scrolling;
    public RankLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        scroller = new OverScroller(context);
        init(context);
    }
    private void init(Context context) {
        // When PatchProxy reports the call as supported, the rest of the method is skipped; the
        // overridden methods below start with the same guard.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19264, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
    }
    public void setScrollListener(OnAnimationScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 首先被触发的方法,此回调用于在对应view要滑动的时候将滑动距离dx,dy传递给父view，
     * 父view在此回调中按需要对目标view进行滑动距离计算
     * @param target
     * @param dx
     * @param dy
     * @param consumed  父view需要对目标view进行消费的，以便让目标view准确处理当前的滑动
     * @param type
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(dx), new Integer(dy), consumed, new Integer(type)}, this, changeQuickRedirect, false, 19265, new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        /**
         *  dy>0：向下滑动
         *  dy<0：向上滑动
         */
        boolean hideTop = dy > 0 && getScrollY() < scrollLimit;
        boolean showTop = dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(target, -1);

        if (hideTop || showTop) {
            scrolling = true;
            if (dy > 0) {
                if (getScrollY() + dy < scrollLimit) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    // Only the distance left to scrollLimit is reported as consumed, so the target
                    // scrolls the rest; scrollBy still passes the full dy, and the overridden
                    // scrollTo clamps it. Example: limit 400, scrollY 380, dy 50 gives consumed 20
                    // and scrollY 400.
                    consumed[1] = scrollLimit - getScrollY();
                    scrollBy(0, dy);
                }
            } else if (dy < 0) {
                //上滑
                if (getScrollY() + dy > 0) {
                    scrollBy(0, dy);
                    consumed[1] = dy;
                } else {
                    // Consumes only what is left down to scrollY 0; e.g. scrollY 30 and dy -50
                    // give consumed -30, and scrollTo clamps the requested -20 to 0.
                    consumed[1] = -getScrollY();
                    scrollBy(0, dy);
                }
            }
            // The listener receives scrollLimit first and the already clamped scrollY second.
            if (scrollListener != null) {
                scrollListener.onScroll(scrollLimit, getScrollY());
            }
        } else {
            scrolling = false;
        }
    }

    private OnAnimationScrollChangeListener scrollListener;

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{target, new Float(velocityX), new Float(velocityY), new Byte(consumed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19266, new Class[]{View.class, Float.TYPE, Float.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning false leaves every fling to the target view; this view takes part only through
        // onNestedPreScroll.
        return false;
    }

    /**
     * dxConsumed, dyConsumed ： child scroll 消耗量
     * dxUnconsumed, dyUnconsumed ： child scroll未消耗量
     *     表示 target view 消耗的距离
     * @param target
     * @param dxConsumed
     * @param dyConsumed
     * @param dxUnconsumed
     * @param dyUnconsumed
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

    }

    /**
     * 决定 NestedScrollingParent 是否可以获取后续的事件分发
     * 如果该方法的返回值为true，表示 NestedScrollingParent 能够获取后续的事件
     *（onNestedScrollAccepted() ，onNestedPreScroll()，
     * onNestedPreFling()，onNestedFling()，onStopNestedScroll()）
     * @param child  NestedScrollingParent 的直接子View（如果 NestedScrollingParent 是最外层View，则取 actionTarget 的parent）
     * @param target actionTarget（回调中判断哪些 View 进行嵌套的话 相当于需要在这里进行判断）
     * @param axes  发生的方向的意向，水平和竖直
     * @param type 嵌套滑动的事件类型（支持触摸滑动和非触摸滑动两种）,Touch还是NonTouch
     * @return
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts every nested scroll, on any axis and of either type (touch or non-touch), so
        // onNestedPreScroll sees all of them; only dy is used there.
        return true;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // The three children are looked up by id and then used without null checks in onMeasure
        // and onLayout, so the inflated layout must contain them.
        navLayout =(RelativeLayout) findViewById(R.id.nav_layout);
        bannerLayout =(RelativeLayout) findViewById(R.id.banner_layout);
        viewPager =(ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 19268, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // The banner sits at the top, the nav bar (when visible) goes right under it, and the
        // pager fills the rest down to getBottom(); scrolling the whole view slides the banner and
        // nav off the top.
        bannerLayout.layout(0,0,getWidth(),
                bannerLayout.getMeasuredHeight());
        if (navLayout.getVisibility() == View.VISIBLE){
            navLayout.layout(0,0+bannerLayout.getMeasuredHeight(),getWidth(),navLayout.getMeasuredHeight()+bannerLayout.getMeasuredHeight());
            viewPager.layout(0,navLayout.getMeasuredHeight()+bannerLayout.getMeasuredHeight(),getWidth(),getBottom());
        }else {
            viewPager.layout(0,0+bannerLayout.getMeasuredHeight(),getWidth(),getBottom());
        }


    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 19269, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure, so the children already have measured sizes.
        offsetHeight = DensityUtils.dip2px(context,184.0F);
        scrollLimit = DensityUtils.dip2px(context,140.0F);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // The pager height written here is used on the next measure pass; setMeasuredDimension
        // below reads the height super.onMeasure already measured. The base value is this view's
        // measured height less 44 dp.
        layoutParams.height = getMeasuredHeight() - DensityUtils.dip2px(context,44.0F);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and up, the status bar height comes off both the scroll limit and the
            // pager height; the context is cast to Activity for this.
            scrollLimit -= DensityUtils.getStatusBarHeight((Activity) context);
            layoutParams.height -= DensityUtils.getStatusBarHeight((Activity) context);
        }
        if (navLayout.getVisibility() == View.VISIBLE){
            // A visible nav bar takes 38 dp from the pager, adds 54 dp to the fixed top part and
            // allows 16 dp more scrolling.
            layoutParams.height -= DensityUtils.dip2px(context,38.0F);
            offsetHeight += DensityUtils.dip2px(context,54.0F);
            scrollLimit +=  DensityUtils.dip2px(context,16.0F);
        }
        // The view becomes offsetHeight plus the pager height, so it can be taller than its
        // parent, and it scrolls by at most scrollLimit.
        setMeasuredDimension(getMeasuredWidth(),offsetHeight+viewPager.getMeasuredHeight());

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 19270, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 19271, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Every scroll, including those from scrollBy and computeScroll, is clamped to
        // 0..scrollLimit; with a limit of 400, a request for 430 lands on 400 and one for -20 on
        // 0.
        if (y < 0) {
            y = 0;
        }
        if (y > scrollLimit) {
            y = scrollLimit;
        }
        super.scrollTo(x, y);
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19272, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // While the OverScroller runs, each step goes through the clamped scrollTo, and invalidate
        // asks for the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {

    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {

    }
    public interface OnAnimationScrollChangeListener {
        /**
         * Receives scrollLimit as scale and the current scrollY as dy.
         */
        void onScroll(float scale, float dy);
    }
}
