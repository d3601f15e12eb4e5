/*
 * Shows a countdown on a loading view by reposting itself to the Handler once per second while the
 * counter is at least one.
 */
package com.mivaro.mobile.yunxin.ui.service.runnable;

import android.os.Handler;

import com.mivaro.mobile.yunxin.ui.view.common.LoadingView;

/**
 * <p>Description:聊天接入等待
 */
public class ChatTransferRunnable implements Runnable {

    private LoadingView loadingView;

    private Handler handler;

    private String message;

    private int number = 3;

    public ChatTransferRunnable(Handler handler, LoadingView loadingView, String message, int number) {
        this.handler = handler;
        this.loadingView = loadingView;
        this.message = message;
        this.number = number;
    }

    @Override
    public void run() {
        // With number 3, the view shows the message followed by 3, then 2, then 1. The fourth run
        // finds 0 and stops reposting, so the last text stays on screen.
        if (1 <= number) {
            loadingView.show(message + " " + number + " ");
            handler.postDelayed(this, 1000);
            number--;
        }
    }
}
