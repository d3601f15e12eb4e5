/*
 * Ends a live session the same way the start flow begins one. buildObservable serialises the
 * LiveApiEntity with PusherUtil.getBody, posts it through endLive and parses the reply into a
 * LiveInfoBean. The subscriber then reports success or a fixed -15 LiveException to the Callback.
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

public class StopStreamUseCase extends CleanUseCase<SulspApiRepository, StopStreamUseCase.Req, StopStreamUseCase.Callback, LiveInfoBean> {
    private Gson gson = new Gson();

    public StopStreamUseCase(@Nullable ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
    }

    @Override
    public Observable<LiveInfoBean> buildObservable(Req req, Callback callback) {
        // The same checks as the start flow: a null request or entity, or an empty roomId, fails
        // at once without posting.
        if (req == null || req.entity == null || TextUtils.isEmpty(req.entity.roomId)) {
            return Observable.error(new Throwable());
        }
        // The end path is chosen by PusherConstant.SERVER_TYPE inside the repository, mirroring
        // the start mapping.
        return dataRepository.endLive(PusherUtil.getBody(req.entity)).map(new Function<String, LiveInfoBean>() {
            @Override
            public LiveInfoBean apply(String s) throws Exception {
                // Gson throws on a reply that is not valid JSON for LiveInfoBean, turning the
                // result into an error.
                return gson.fromJson(s, LiveInfoBean.class);
            }
        });
    }

    public static class Req extends CleanReqParameter {
        private LiveApiEntity entity;


        public Req(LiveApiEntity entity) {
            this.entity = entity;
        }

    }


    public interface Callback extends BaseCallback {
        void stopStreamSuccess(LiveInfoBean liveInfoBean);

        void stopStreamError(LiveException e);
    }

    @Override
    public UseCaseSubscriber<LiveInfoBean> buildSubscriber(Req req, final Callback callback) {
        return new UseCaseSubscriber<LiveInfoBean>() {
            @Override
            public void onSafeNext(LiveInfoBean liveInfoBean) {
                super.onSafeNext(liveInfoBean);
                // With no callback, a successful stop is simply not reported.
                if (callback != null) callback.stopStreamSuccess(liveInfoBean);
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback != null) {
                    // The underlying cause is not passed on, so callers see only code -15 for any
                    // stop failure.
                    LiveException liveException = new LiveException(-15, "关播接口请求失败");
                    callback.stopStreamError(liveException);
                }
            }
        };
    }
}
