/*
 * Calls the start-live endpoint. buildObservable serialises the request's LiveApiEntity with
 * PusherUtil.getBody, posts it through the repository's startLive and parses the reply into a
 * LiveInfoBean with Gson. buildSubscriber passes either the bean or a fixed -13 LiveException to
 * the Callback.
 */
package com.mivaro.live.pusher.server_api.stream;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selterel.base.clean.subscriber.UseCaseSubscriber;
import com.selterel.base.clean.base.CleanReqParameter;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.CleanUseCase;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.live.pusher.entity.LiveApiEntity;
import com.mivaro.live.pusher.entity.LiveInfoBean;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.live.pusher.server_api.repository.SulspApiRepository;
import com.mivaro.live.pusher.utils.PusherUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class StartStreamUseCase extends CleanUseCase<SulspApiRepository, StartStreamUseCase.Req, StartStreamUseCase.Callback, LiveInfoBean> {
    private Gson gson = new Gson();

    public StartStreamUseCase(@Nullable ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
    }


    @Override
    public Observable<LiveInfoBean> buildObservable(Req req, Callback callback) {
        // A missing request, a missing entity or an empty entity roomId fails immediately with a
        // bare Throwable, and nothing is posted.
        if (req == null || req.entity == null || TextUtils.isEmpty(req.entity.roomId)) {
            return Observable.error(new Throwable());
        }

        // Which start path receives this body depends on PusherConstant.SERVER_TYPE inside the
        // repository, including the v2 path for type 3.
        return dataRepository.startLive(PusherUtil.getBody(req.entity))
                .map(new Function<String, LiveInfoBean>() {
                    @Override
                    public LiveInfoBean apply(String s) throws Exception {
                        // An unparseable reply throws from Gson here and becomes an error on the
                        // Observable.
                        return gson.fromJson(s, LiveInfoBean.class);
                    }
                });
    }

    public static class Req extends CleanReqParameter {
        /**
         * buildObservable reads this entity directly, so building a Req with null makes the call
         * fail before any request.
         */
        private LiveApiEntity entity;

        public Req(LiveApiEntity entity) {
            this.entity = entity;
        }
    }

    public interface Callback extends BaseCallback {
        void startStreamSuccess(LiveInfoBean liveInfoBean);

        void startStreamFail(LiveException e);

        void onRestart();
    }

    public interface StartCallback extends Callback {
        void onApiStarted(boolean needReStart);
    }

    @Override
    public UseCaseSubscriber<LiveInfoBean> buildSubscriber(Req req, final Callback callback) {
        return new UseCaseSubscriber<LiveInfoBean>() {
            @Override
            public void onSafeNext(LiveInfoBean liveInfoBean) {
                super.onSafeNext(liveInfoBean);
                if (callback != null) {
                    callback.startStreamSuccess(liveInfoBean);
                }

            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback != null) {
                    // The cause is dropped, so every failure, whether validation, network or
                    // parsing, reaches startStreamFail with the same -13 code.
                    LiveException liveException = new LiveException(-13, "开播接口请求失败");
                    callback.startStreamFail(liveException);
                }
            }
        };
    }
}
