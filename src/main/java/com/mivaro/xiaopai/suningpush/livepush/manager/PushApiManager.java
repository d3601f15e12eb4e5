/*
 * Passes the stream proxy's push API on to the start and stop stream use cases. startApi and
 * stopApi run the matching use case and forward its answer to the caller's callback when the
 * extras hold one. The apiStarted flag ties the calls together: a start reply sets it, stopApi and
 * release clear it, and isApiStarted reports it. Each use case is built on first use and reused by
 * later calls.
 */
package com.mivaro.xiaopai.suningpush.livepush.manager;

import com.mivaro.live.pusher.entity.LiveApiEntity;
import com.mivaro.live.pusher.entity.LiveInfoBean;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.live.pusher.server_api.stream.StartStreamUseCase;
import com.mivaro.live.pusher.server_api.stream.StopStreamUseCase;
import com.selterel.streamproxy.stream.api.IStreamPushApi;

/**
 * Tells the stream server that the push of a room starts and stops. The entity is the room's
 * LiveApiEntity; the extras are the caller's StartStreamUseCase.Callback (a StartCallback also
 * hears that the API has started) or StopStreamUseCase.Callback.
 */
public class PushApiManager implements IStreamPushApi {

    private StartStreamUseCase startStreamUseCase;
    private StopStreamUseCase stopStreamUseCase;
    /**
     * The start callback, stopApi and release write this flag and isApiStarted reads it; volatile
     * makes each write visible to readers on any thread.
     */
    private volatile boolean apiStarted;

    @Override
    public void startApi(Object apiEntity, Object apiExtras) {
        // Any other entity, null included, makes the call a no-op: no request is sent and no
        // callback runs.
        if (!(apiEntity instanceof LiveApiEntity)) {
            return;
        }
        // Extras of another type are dropped, so the request still runs but its reply only updates
        // apiStarted.
        final StartStreamUseCase.Callback callback =
                apiExtras instanceof StartStreamUseCase.Callback ? (StartStreamUseCase.Callback) apiExtras : null;
        if (startStreamUseCase == null) {
            startStreamUseCase = new StartStreamUseCase(null);
        }
        startStreamUseCase.execute(new StartStreamUseCase.Req((LiveApiEntity) apiEntity), new StartStreamUseCase.Callback() {
            @Override
            public void startStreamSuccess(LiveInfoBean liveInfoBean) {
                // Only a reply with code "0" means the server took the start. A start while already
                // started asks the caller to restart its push.
                boolean needReStart = apiStarted;
                // Example: already started and the reply has code "0", so needReStart is true and
                // apiStarted stays true. A null reply, or code "1", leaves apiStarted false
                // whatever it was before.
                apiStarted = liveInfoBean != null && "0".equals(liveInfoBean.getCode());
                // onApiStarted runs before startStreamSuccess, so a StartCallback learns whether
                // to restart before it sees the reply.
                if (callback instanceof StartStreamUseCase.StartCallback) {
                    ((StartStreamUseCase.StartCallback) callback).onApiStarted(needReStart);
                }
                if (callback != null) {
                    callback.startStreamSuccess(liveInfoBean);
                }
            }

            @Override
            public void startStreamFail(LiveException e) {
                // A failed start leaves apiStarted as it was.
                if (callback != null) {
                    callback.startStreamFail(e);
                }
            }

            @Override
            public void onRestart() {
                if (callback != null) {
                    callback.onRestart();
                }
            }
        });
    }

    @Override
    public void stopApi(int apiType, Object apiEntity, Object apiExtras) {
        if (!(apiEntity instanceof LiveApiEntity)) {
            return;
        }
        final StopStreamUseCase.Callback callback =
                apiExtras instanceof StopStreamUseCase.Callback ? (StopStreamUseCase.Callback) apiExtras : null;
        // The flag is cleared before the request is sent, so isApiStarted reports false even if
        // the stop then fails.
        apiStarted = false;
        if (stopStreamUseCase == null) {
            stopStreamUseCase = new StopStreamUseCase(null);
        }
        stopStreamUseCase.execute(new StopStreamUseCase.Req((LiveApiEntity) apiEntity), new StopStreamUseCase.Callback() {
            @Override
            public void stopStreamSuccess(LiveInfoBean liveInfoBean) {
                if (callback != null) {
                    callback.stopStreamSuccess(liveInfoBean);
                }
            }

            @Override
            public void stopStreamError(LiveException e) {
                if (callback != null) {
                    callback.stopStreamError(e);
                }
            }
        });
    }

    @Override
    public boolean isApiStarted() {
        return apiStarted;
    }

    @Override
    public void release() {
        // The flag is cleared first, then each use case that was created is released; one that was
        // never used is still null and is skipped.
        apiStarted = false;
        if (startStreamUseCase != null) {
            startStreamUseCase.release();
        }
        if (stopStreamUseCase != null) {
            stopStreamUseCase.release();
        }
    }
}
