/*
 * A RecyclerView that watches each touch gesture for vertical travel. It records the y position at
 * ACTION_DOWN, and at ACTION_UP it calls the registered OnFullScreenListener when the finger has
 * moved further up or down than the system touch slop. Every event, whatever its action, still
 * reaches RecyclerView's own onTouchEvent, so normal scrolling is kept.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ActivityRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Scaled touch slop in pixels from ViewConfiguration; the vertical distance of a gesture must
     * exceed it before the listener is called.
     */
    private int mTouchSlop;
    /**
     * Y coordinate, relative to this view, of the most recent ACTION_DOWN; ACTION_UP measures
     * against it.
     */
    private float mLastY;
    private OnFullScreenListener mListener;

    public ActivityRecyclerView(Context context) {
        this(context, null);
    }

    public ActivityRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28826, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 28827, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        int action = e.getAction();
        //取y值
        float y = e.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                //只有垂直滑动距离大于最小值才回调
                if (Math.abs(y - mLastY) > mTouchSlop) {
                    if (mListener != null) {
                        mListener.onScreenFull();
                    }
                }
                break;
            default:
                return super.onTouchEvent(e);
        }
        // Every action falls through to RecyclerView so its scrolling and flinging still run, and
        // the return value is whatever RecyclerView reports.
        return super.onTouchEvent(e);
    }

    /**
     * 满屏监听器
     */
    public void setOnFullScreenListener(OnFullScreenListener listener) {
        // Holds a single listener: a later call replaces it, and null turns the callback off.
        mListener = listener;
    }

    /**
     * 垂直滑动距离超过最小值抬起时回调
     */
    public interface OnFullScreenListener {
        void onScreenFull();
    }

}
