/*
 * Drives a paged horizontal carousel on a RecyclerView. bindRecyclerView stores the view,
 * registers a scroll listener, posts a one-off layout step and attaches the snap helper. The
 * posted step reads the measured width, derives the page width and the list height from the
 * reference card ratio, and scrolls to currentPosition. Each scroll event adds dx to scrollOffset,
 * then recomputes currentPosition and the vertical scale of the current card and its two
 * neighbours. The setters only store values that the posted step reads, so they must be called
 * before that step runs.
 */
package com.mivaro.mobile.snsoda.popularize.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.service.ebuy.utils.DimenUtils;

/**
 * 轮播控制类：通过RecyclerView水平滚动配合分页吸附实现轮播效果，
 * 并根据滚动偏移缩放当前页面及相邻页面。
 */
public class PosterCarouselController {
    public static ChangeQuickRedirect patchRedirect;
    private RecyclerView recyclerView;
    private Context context;
    private float minScale = 0.83f;
    private int screenWidth;
    private int itemWidth;
    private int currentPosition;
    private int scrollOffset;
    private int paddingDp = 15;//item之间的间距
    private int itemSpacingDp = 40;

    private int contentWidth;//内容的宽度
    private float refWidthDp = 230.0f, refHeightDp = 395.0f;//用于计算Item高度的基准参照
    /**
     * Its atStart flag is written by the scroll listener below.
     */
    private PagerSnapHelper2 snapHelper = new PagerSnapHelper2();

    /**
     * 添加RecyclerView的滚动监听，以及其它的动态布局
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, patchRedirect, false, 22236, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        this.recyclerView = recyclerView;
        // Both fields are set first because the listener, the posted runnable and getPaddingPx all
        // read them.
        this.context = recyclerView.getContext();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 22241, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getAdapter() == null) {
                    return;
                }
                // atStart becomes true only when scrolling stops with scrollOffset back at 0.
                // Dragging and settling always clear it, so the snap helper sees true only while
                // the list rests at its very start.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    snapHelper.atStart = scrollOffset == 0;//滚动停止且位于起始位置
                } else {
                    snapHelper.atStart = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 22242, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView reports only per-event deltas, so the running sum is the total
                // horizontal distance in pixels scrolled since binding.
                scrollOffset += dx;
                updateCurrentPosition();
                updateItemScales();
            }
        });
        // The posted step runs after the pending layout pass, so getWidth() returns the measured
        // width instead of 0.
        adjustHeightAfterLayout();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * 布局完成后按比例调整高度，并滚动到当前位置
     */
    private void adjustHeightAfterLayout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22237, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        recyclerView.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22243, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                screenWidth = recyclerView.getWidth();
                contentWidth = screenWidth - DimenUtils.dip2px(context, (paddingDp + itemSpacingDp) * 2);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                // The height keeps the reference aspect ratio applied to the card content width,
                // which is contentWidth less the page padding on both sides. Example with the
                // defaults 230 × 395 dp and 600 px of content: 395 / 230 ≈ 1.717, and 600 × 1.717
                // ≈ 1030 px, since the int cast truncates.
                int paddingHeight = (int) (DimenUtils.dip2px(context, refHeightDp) / (float) DimenUtils.dip2px(context, refWidthDp) * (contentWidth - getPaddingPx() * 2));
                layoutParams.height = paddingHeight;
                recyclerView.setLayoutParams(layoutParams);
                // Cards are contentWidth wide and sit edge to edge between the end margins, so one
                // page of scrolling is exactly contentWidth pixels. The position and scale
                // calculations divide by this value.
                itemWidth = contentWidth;
                recyclerView.smoothScrollToPosition(currentPosition);//保证摆放到初始位置
                updateItemScales();
            }
        });
    }

    /** The reference card size (dp) whose ratio gives the list's height. */
    public void setCardWidth(float cardWidthDp) {
        this.refWidthDp = cardWidthDp;
    }

    /**
     * Together with setCardWidth this only sets the aspect ratio used for the list height.
     */
    public void setCardHeight(float cardHeightDp) {
        this.refHeightDp = cardHeightDp;
    }

    /** Space (dp) between the cards. */
    public void setPagePadding(int paddingDp) {
        this.paddingDp = paddingDp;
    }

    /** Width (dp) of the neighbour cards showing at each side. */
    public void setSideCardWidth(int sideCardWidthDp) {
        this.itemSpacingDp = sideCardWidthDp;
    }

    /**
     * Only stores the index and does not scroll by itself; the posted layout step scrolls to it.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 滚动偏移离开当前页超过一页宽度时，根据偏移更新当前页面位置
     */
    private void updateCurrentPosition() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22238, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (itemWidth <= 0) {
            return;//尚未测量完成
        }
        // Example with itemWidth 750 and currentPosition 0: a scrollOffset of 800 gives 800 ≥ 750,
        // so currentPosition becomes 800 / 750 = 1. Scrolling back to 700 gives |700 − 750| = 50,
        // so the position stays 1 until the offset is a full page away again.
        int absOffset = Math.abs(scrollOffset - currentPosition * itemWidth);
        boolean problem = absOffset >= itemWidth;
        if (problem) {
            int lastPos = currentPosition;
            currentPosition = scrollOffset / itemWidth;
        }
    }

    /**
     * 更新缩放级别
     */
    private void updateItemScales() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22239, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Before the posted layout pass itemWidth is 0 and the ratio would be NaN.
        if (recyclerView.getAdapter() == null || itemWidth <= 0) {
            return;
        }
        // ratio is the fraction of a page by which the list sits away from the current card: 0
        // when aligned, near 1 a page away. The 0.0001 floor keeps the scale factor above zero.
        double ratio = (double) Math.abs((scrollOffset - currentPosition * itemWidth)) / itemWidth;
        float scale = (float) Math.max(ratio, 0.0001);

        View leftView = null;
        if (currentPosition > 0) {
            leftView = recyclerView.getLayoutManager().findViewByPosition(currentPosition - 1);
        }
        View currentView = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        View rightView = null;
        if (currentPosition < recyclerView.getAdapter().getItemCount() - 1) {
            rightView = recyclerView.getLayoutManager().findViewByPosition(currentPosition + 1);
        }
        // Example with minScale 0.83: ratio 0 gives the current card 1.0 and its neighbours 0.83,
        // and ratio 0.5 gives all three cards 0.915. Only scaleY changes, and cards further out
        // keep the scale they last received.
        if (leftView != null) {
            leftView.setScaleY(minScale + (1 - minScale) * scale);
        }
        if (currentView != null) {
            currentView.setScaleY(1 + (minScale - 1) * scale);
        }
        if (rightView != null) {
            rightView.setScaleY(minScale + (1 - minScale) * scale);
        }
    }

    /**
     * Converts with the stored context, so it needs bindRecyclerView to have run first.
     */
    public int getPaddingPx() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22240, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return DimenUtils.dip2px(context, paddingDp);
    }
}
