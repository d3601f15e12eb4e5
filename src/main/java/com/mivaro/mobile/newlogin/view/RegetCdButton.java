/*
 * Turns a button into a resend countdown. startCountDown seeds remainingSeconds from totalSeconds
 * and schedules countDownTask on the view's Handler. Once per second the task redraws the
 * remaining seconds, keeps the button disabled and grey, and reposts itself until the count
 * reaches zero. At zero it restores the resend text, re-enables the button and calls the
 * listener's onFinish. The listener also gets onSecondsElapsed once 20 seconds have run.
 * setTotalSeconds must be called before startCountDown to affect that run.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.login.R;

/**
 * 重新获取倒计时按钮
 */
public class RegetCdButton extends Button {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CountDownListener listener;
    private int remainingSeconds;
    private int totalSeconds = 0;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * built the view; every tick of countDownTask runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Echoed unchanged to both listener callbacks and never read otherwise.
     */
    private int type = 1;

    private int resetColor = 0;

    public RegetCdButton(Context context) {
        super(context);
        init(context);
    }

    public RegetCdButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RegetCdButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int sendCount;

    public void setType(int type) {
        this.type = type;
    }

    private void init(Context context) {
    }

    public void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Zero means no duration was set, so 90 seconds is used. The button keeps its current
        // enabled state until the first tick one second later, when the task disables it.
        if (totalSeconds == 0) {
            totalSeconds = 90;
        }
        remainingSeconds = totalSeconds;
        handler.postDelayed(countDownTask, 1000);
    }


    /**
     * How many codes were sent to this number so far.
     */
    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11296, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Example with 90 seconds: the ticks at 1 to 90 seconds show 90 down to 1, and the
            // tick at 91 seconds finds zero and restores the resend state.
            if (remainingSeconds == 0) {
                setText(getResources().getString(R.string.login_reget_checkcode));
                setEnabled(true);
                // A nonzero resetColor resource replaces the default color list used when the
                // countdown ends.
                if (resetColor != 0) {
                    setTextColor(getResources().getColorStateList(resetColor));
                } else {
                    setTextColor(getResources().getColorStateList(R.color.pub_login_color_twenty_one));
                }
                if (listener != null) {
                    listener.onFinish(type);
                }
            } else {
                setText(Integer.toString(remainingSeconds) + "");
                if (listener != null) {
                    //倒计时经过20秒时回调
                    if (totalSeconds - remainingSeconds == 20) {
                        listener.onSecondsElapsed(type);
                    }
                }

                remainingSeconds--;
                setEnabled(false);
                setTextColor(getResources().getColorStateList(R.color.Silver));
                // Reposting this same Runnable is what keeps the loop going; without it the button
                // would stay disabled on the last shown number.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public interface CountDownListener {
        void onFinish(int type);

        void onSecondsElapsed(int type);
    }
}
