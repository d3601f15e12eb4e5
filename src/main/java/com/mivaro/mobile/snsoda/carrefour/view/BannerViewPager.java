/*
 * Runs a ViewPager that advances one page every 3 seconds through its own Handler and pauses that
 * cycle while the user touches it. handleMessage moves to the next item and posts the next
 * message, so once one message with what 0 is sent, for example by
 * BannerIndicatorView.showIndicators, the loop keeps itself going. onTouch, registered on itself
 * in the constructor, clears pending messages and restarts the delay on release. Methods check
 * PatchProxy first and return early when a patch handles them.
 */
package com.mivaro.mobile.snsoda.carrefour.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BannerViewPager extends ViewPager implements View.OnTouchListener {
    public static ChangeQuickRedirect patchRedirect;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    private void initTouchListener() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 14546, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setOnTouchListener(this);
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this view.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 14548, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // Always steps forward by one with no wrap here; from item 5 it asks for 6, and
            // ViewPager keeps the result within the adapter's count.
            BannerViewPager.this.setCurrentItem(BannerViewPager.this.getCurrentItem() + 1);
            BannerViewPager.this.handler.sendEmptyMessageDelayed(0, 3000);
        }
    };

    /**
     * Overrides View.getHandler, so callers of getHandler receive this auto-advance handler rather
     * than the view's attach-time one.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * A message already queued on the old handler still runs its handleMessage, which reads this
     * field and so posts its next message to the new handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, patchRedirect, false, 14547, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        int action = event.getAction();
        // Any touch drops the pending advance. Only ACTION_UP or ACTION_CANCEL schedules a new one,
        // 3 seconds later.
        handler.removeMessages(0);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.sendEmptyMessageDelayed(0, 3000);
                break;
        }
        // Returning false lets ViewPager's own touch handling run, so swiping still works.
        return false;
    }
}
