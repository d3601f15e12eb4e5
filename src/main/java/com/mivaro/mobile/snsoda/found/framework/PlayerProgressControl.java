/*
 * Turns a once-per-second Timer into ProgressCallback.onProgress calls on the main thread. The
 * volatile state gates delivery: start sets 0 and schedules a task if none exists, resume sets 1
 * so ticks are dropped while the task keeps running, and pause sets 2 and cancels the task. Ticks
 * fire on the Timer thread and are posted through a main-looper Handler. release cancels the Timer
 * for good, after which start and postProgressCallback do nothing.
 */
package com.mivaro.mobile.snsoda.found.framework;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

public class PlayerProgressControl {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler handler;
    /**
     * volatile because callers write it while ProgressTask.run reads it on the Timer thread.
     */
    private volatile int state;
    /**
     * Creating the Timer starts its background thread, which runs until release cancels it.
     */
    private Timer timer = new Timer();
    private ProgressTask progressTask;

    class ProgressTask extends TimerTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        ProgressTask() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16420, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The task keeps firing while state is not 0; those ticks are dropped here until
            // pause or release cancels it.
            if (PlayerProgressControl.this.state != 0) {
                return;
            }
            PlayerProgressControl.this.postProgressCallback();
        }
    }

    public interface ProgressCallback {
        void onProgress();
    }

    private ProgressCallback callback;

    public PlayerProgressControl() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.callback = progressCallback;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16415, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.timer != null) {
            // A task is scheduled only when none exists, so repeated start calls don't stack
            // tasks; the first tick fires at once and then every 1000 ms.
            if (this.progressTask == null) {
                this.progressTask = new ProgressTask();
                this.timer.schedule(this.progressTask, 0L, 1000L);
            }
            this.state = 0;
        }
    }

    public void pause() {
        // A cancelled TimerTask cannot be scheduled again, so the field is nulled and the next
        // start creates a fresh one.
        if (this.state != 2) {
            this.state = 2;
            if (this.progressTask != null) {
                this.progressTask.cancel();
            }
            this.progressTask = null;
        }
    }

    public void resume() {
        this.state = 1;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check makes a second release a no-op.
        if (this.timer != null) {
            this.timer.cancel();
            this.handler = null;
            this.timer = null;
            this.progressTask = null;
        }
    }

    private void postProgressCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16417, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16419, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (PlayerProgressControl.this.callback != null) {
                        PlayerProgressControl.this.callback.onProgress();
                    }
                }
            });
        }
    }

    public void notifyProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16418, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Posts directly and skips the state check in ProgressTask.run, so it delivers even after
        // pause.
        postProgressCallback();
    }
}
