/*
 * Turns a RecyclerView into a self-advancing banner: a Handler posts a delayed message every 3
 * seconds, and each message smooth-scrolls one item past the first fully visible one. A scroll
 * listener stops the loop while the user drags and restarts it on any other scroll state. The
 * handler's running flag keeps repeated start calls from queuing extra ticks.
 */
package com.mivaro.mobile.snsoda.popularize.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

/**
 * @类名 BannerRecyclerView
 */
public class BannerRecyclerView extends RecyclerView {
    private AutoScrollHandler scrollHandler;

    public BannerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    private void initHandler() {
        scrollHandler = new AutoScrollHandler(this);
        // The scrollListener field initializer runs after super() and before this constructor
        // body, so the listener is already non-null when it is registered here.
        addOnScrollListener(scrollListener);
    }

    /**
     * 拖动时暂停自动轮播，其余状态恢复
     */
    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // IDLE and SETTLING both land in the else branch. After a drag is released,
            // auto-scroll resumes, and start() ignores the call if the loop is already running.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // 拖动
                stopAutoScroll();
            } else {
                // 开始滚动
                startAutoScroll();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public void startAutoScroll() {
        if (scrollHandler != null) {
            scrollHandler.start();
        }
    }

    public void stopAutoScroll() {
        if (scrollHandler != null) {
            scrollHandler.stop();
        }
    }

    /**
     * The class is static and holds only a WeakReference, so messages still in the queue do not
     * keep the view strongly reachable.
     */
    private static class AutoScrollHandler extends Handler {
        /**
         * 轮播间隔时间
         */
        private long delayMillis = 3000L;
        /**
         * 轮播的列表
         */
        private WeakReference<BannerRecyclerView> viewRef;
        /**
         * 运行状态
         */
        private boolean running;

        public AutoScrollHandler(BannerRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (viewRef.get() == null) {
                return;
            }
            BannerRecyclerView recyclerView = viewRef.get();
            // This requires a LinearLayoutManager, since any other manager fails the cast. For
            // example, if item 2 is the first fully visible one, the banner scrolls to 3. If no
            // item is fully visible, the result is -1 + 1, which is 0.
            int scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() + 1;
            recyclerView.smoothScrollToPosition(scrollPosition);
            // Each tick schedules the next one, so the loop keeps going until stop() removes the
            // pending message.
            sendEmptyMessageDelayed(0, delayMillis);
        }

        public void start() {
            if (!running) {
                sendEmptyMessageDelayed(0, delayMillis);
            }
            running = true;
        }

        public void stop() {
            running = false;
            // running is cleared before the message is removed, so a later start() schedules a
            // fresh tick.
            removeMessages(0);
        }
    }

}
