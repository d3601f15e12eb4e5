/*
 * Asks the one-key-live repository whether the user still has a live room left open, and hands the
 * result to a caller-supplied Callback. The base CleanUseCase supplies the repository as
 * dataRepository. buildObservable creates the request stream, and buildSubscriber turns its
 * success and error signals into Callback calls. Unlike the other use cases here, the reply is
 * passed on without checks, so any ExistLive the repository emits counts as success.
 */
package com.mivaro.xiaopai.suningpush.onekeylive.service.usecase;

import android.support.annotation.Nullable;

import com.selterel.base.clean.subscriber.UseCaseSubscriber;
import com.selterel.base.clean.base.CleanReqParameter;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.CleanUseCase;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.xiaopai.suningpush.onekeylive.service.api.OneKeyLiveRepository;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.ExistLive;

import io.reactivex.Observable;

/**
 * 判断用户是否有未关闭的直播间业务类
 */

public class CheckExistLiveUseCase extends CleanUseCase<OneKeyLiveRepository, CheckExistLiveUseCase.Req, CheckExistLiveUseCase.Callback, ExistLive> {

    public CheckExistLiveUseCase(@Nullable ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
    }

    @Override
    public Observable<ExistLive> buildObservable(Req req, Callback baseCallback) {
        return dataRepository.checkExistLive();
    }

    @Override
    public UseCaseSubscriber<ExistLive> buildSubscriber(Req req, final Callback baseCallback) {
        return new UseCaseSubscriber<ExistLive>() {
            @Override
            public void onSafeNext(ExistLive data) {
                // The base subscriber sees the value before the callback does, so any handling it
                // does runs first.
                super.onSafeNext(data);
                // The callback may be null; in that case the result is dropped after the base
                // subscriber has handled it.
                if (baseCallback != null) {
                    baseCallback.onSuccess(data);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (baseCallback != null) {
                    baseCallback.onFail(e);
                }
            }
        };
    }

    public static class Req extends CleanReqParameter {
        public String cookie;

    }

    public interface Callback extends BaseCallback {
        void onSuccess(ExistLive param);

        void onFail(Throwable cause);
    }

}
