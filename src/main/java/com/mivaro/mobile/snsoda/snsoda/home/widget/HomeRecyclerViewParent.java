/*
 * Coordinates vertical nested scrolling between this outer list and an inner list. The host
 * fragment's remaining sticky offset is the amount the outer list may still scroll. For each drag
 * step, onNestedPreScroll runs before the inner list moves, takes up to that amount of any upward
 * content movement, and records whether the amount is used up. onNestedPreFling then reads that
 * flag and the inner list's at-top state to decide which list flings. setHomeFragment must be
 * called before any nested scroll arrives, since both methods dereference the fragment.
 */
package com.mivaro.mobile.snsoda.snsoda.home.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.snsoda.home.HomeFragment;
import com.mivaro.mobile.snsoda.snsoda.home.HomeRecommendFragment;

public class HomeRecyclerViewParent extends RecyclerView {
    private HomeFragment homeFragment;
    /**
     * True once the sticky offset was zero or below on the last pre-scroll; only onNestedPreScroll
     * writes it.
     */
    private boolean scrollHeightExhausted;

    public HomeRecyclerViewParent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public void setHomeFragment(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
    public static ChangeQuickRedirect patchRedirect;
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // When the patch hook reports isSupported, its result replaces this whole method.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target, new Float(velocityX), new Float(velocityY)}, this, patchRedirect, false, 24372, new Class[]{View.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean atTop = false;
        HomeRecommendFragment homeRecommendFragment = homeFragment.getRecommendFloor();
        if (homeRecommendFragment != null) {
            atTop = homeRecommendFragment.isAtTop(); // 判断子RecyclerView是否处于顶部
        }
        // Positive velocity moves content up. The outer list flings only while scroll room
        // remains; otherwise false lets the inner list fling.
        if (velocityY > 0) {
            // scroll down
            if (scrollHeightExhausted) {
                return false;
            } else {
                // 如果能处理手势
                return fling((int) velocityX, (int) velocityY);
            }

        } else if (velocityY < 0) {
            // scroll up
            if (scrollHeightExhausted) {
                // Both branches of the negative case behave alike: the outer list flings, and so
                // blocks the inner fling, only when the inner list sits at its top.
                if (!atTop) {
                    // 子RecyclerView未处于顶部
                    return false;
                } else {
                    // 如果能处理手势
                    return fling((int) velocityX, (int) velocityY);
                }
            } else {
                // 如果父RecyclerView还能滑动
                if (!atTop) {
                    // 子RecyclerView未处于顶部
                    return false;
                }
                // 如果能处理手势
                return fling((int) velocityX, (int) velocityY);
            }
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(dx), new Integer(dy), consumed}, this, patchRedirect, false, 24373, new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNestedPreScroll(target, dx, dy, consumed);
        Log.d("HomeRecyclerViewParent", "dx= " + dx + " *** dy=" + dy);
        int leftHeight = homeFragment.getStickyOffset(); // 中间banner间距剩余高度
        // A value of zero or less marks the room as used up for the next fling decision.
        if (leftHeight <= 0) {
            scrollHeightExhausted = true;
        } else {
            scrollHeightExhausted = false;
        }
        Log.d("HomeRecyclerViewParent", "left height: " + leftHeight);
        // Example: leftHeight 120 and dy 50 consume 50; dy 200 consumes only 120, leaving 80 for
        // the inner list.
        if (dy > 0) {
            if (leftHeight > 0) {
                if (leftHeight >= dy) {
                    consumed[1] = dy;
                    scrollBy(0, dy);
                } else {
                    consumed[1] = leftHeight;
                    scrollBy(0, leftHeight);
                }
            }
        } else if (leftHeight >= -1) {
            // For dy of zero or less, with leftHeight at least -1, the outer list takes the whole
            // step only when the inner list cannot scroll further up. So the inner list returns to
            // its top before the outer list moves down.
            if (!target.canScrollVertically(-1)) {
                scrollBy(0, dy);
                consumed[1] = dy;
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only nested scrolls that include the vertical axis are accepted, so horizontal-only
        // gestures never reach the pre-scroll and pre-fling handling.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

}
