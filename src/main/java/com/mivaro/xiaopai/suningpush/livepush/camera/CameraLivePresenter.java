package com.mivaro.xiaopai.suningpush.livepush.camera;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

import com.mivaro.xiaopai.suningpush.splash.service.usecase.StopLiveUseCase;

/**
 * The live screens' server side: ends a live by its record id. Its requests are dropped when the
 * screen's lifecycle is destroyed.
 */
public class CameraLivePresenter implements LifecycleObserver {

    /**
     * The live screen as the presenter sees it.
     */
    public interface MView {
        Context getContext();

        String[] requiredPermissions();

        /**
         * The live was stopped from outside the screen; msg says why.
         */
        void onForceStop(String msg);
    }

    private final MView view;
    private StopLiveUseCase stopLiveUseCase;

    public CameraLivePresenter(Lifecycle lifecycle, MView view) {
        this.view = view;
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    public void stopLive(String recordId, StopLiveUseCase.Callback callback) {
        if (stopLiveUseCase == null) {
            stopLiveUseCase = new StopLiveUseCase(null);
        }
        stopLiveUseCase.execute(new StopLiveUseCase.Req(recordId), callback);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (stopLiveUseCase != null) {
            stopLiveUseCase.release();
        }
    }
}
