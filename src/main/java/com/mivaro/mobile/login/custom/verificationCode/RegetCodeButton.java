/*
 * Runs a countdown on a main-looper Handler: startCountDown disables the button and runs tick at
 * once. tick then reposts itself every second until leave reaches zero, when it re-enables the
 * button and shows the reget text.
 */
package com.mivaro.mobile.login.custom.verificationCode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mivaro.mobile.login.R;

/**
 * The "get code" button: after a code was sent it counts down the seconds (default 60) before a
 * new code can be asked for, telling the listener each tick and the end.
 */
public class RegetCodeButton extends TextView {

    public interface CountDownListener {
        void onTick(int leave);

        void onFinish(int seconds);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int countDownSeconds = 60;
    private int leave;
    private CountDownListener listener;

    public RegetCodeButton(Context context) {
        super(context);
    }

    public RegetCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegetCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setCountDownSeconds(int seconds) {
        this.countDownSeconds = seconds;
    }

    public void setCountdownTime(int seconds) {
        setCountDownSeconds(seconds);
    }

    public void startCountdown() {
        startCountDown();
    }

    public void startCountDown(int seconds) {
        countDownSeconds = seconds;
        startCountDown();
    }

    public void startCountDown() {
        // Removing a pending tick first keeps a restart from running two chains that would count
        // down twice per second.
        handler.removeCallbacks(tick);
        leave = countDownSeconds;
        setEnabled(false);
        // tick is run directly rather than posted, so the first number shows at once.
        tick.run();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With 60 seconds the listener gets onTick 60, 59, ... 1 and, one second after the 1,
            // onFinish(60); a seconds value of 0 or less finishes at once and re-enables the
            // button.
            if (leave <= 0) {
                setEnabled(true);
                setText(R.string.login_reget_checkcode);
                if (listener != null) {
                    // This passes the configured length, not the time left, which is always 0 at
                    // this point.
                    listener.onFinish(countDownSeconds);
                }
                return;
            }
            setText(getResources().getString(R.string.login_countdown_seconds, leave));
            if (listener != null) {
                listener.onTick(leave);
            }
            leave--;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting, so no tick updates the view after it has left the window.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
