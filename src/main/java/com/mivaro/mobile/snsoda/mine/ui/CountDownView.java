/*
 * A button that counts down in one-second steps on a Handler, passing each remaining second and
 * then the finish to an optional listener.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 倒计时的Button
 */
public class CountDownView extends Button {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 时间监听
     */
    public interface CountDownListener {
        void onCountDownTick(int remainingSeconds);

        void onCountDownFinish();
    }

    /**
     * 秒数
     */
    private int totalSeconds = 0;
    /**
     * 倒计时
     */
    private int remainingSeconds;

    /**
     * Button的监听
     */
    private CountDownListener listener;

    /**
     * 绑定Handler
     */
    private Handler handler = new Handler();

    /**
     * 开始运行
     */
    private Runnable countDownRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20162, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Example with 3 seconds: start waits one second, ticks report 3, 2 and 1 a second
            // apart, and finish comes a second after the tick for 1.
            if (remainingSeconds == 0) {
                if (listener != null) {
                    listener.onCountDownFinish();
                }
            } else {
                // Ticks and the count continue even with no listener set.
                if (listener != null) {
                    listener.onCountDownTick(remainingSeconds);
                }
                remainingSeconds--;
                // Reposts itself until the count reaches zero or stop clears the handler.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开启倒计时
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20160, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //设定时间
        if (totalSeconds == 0) {
            // Zero, the initial value, means unset and becomes 60, which is stored so later starts
            // also use 60.
            totalSeconds = 60;
        }
        remainingSeconds = totalSeconds;
        handler.postDelayed(countDownRunnable, 1000);
    }

    /**
     * 停止
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20161, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes every pending post on this handler, so the countdown halts without calling
        // onCountDownFinish.
        handler.removeCallbacksAndMessages(null);
    }

    public void setTotalSeconds(int totalSeconds) {
        // Read only by start, so a change applies from the next start.
        this.totalSeconds = totalSeconds;
    }


    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }
}
