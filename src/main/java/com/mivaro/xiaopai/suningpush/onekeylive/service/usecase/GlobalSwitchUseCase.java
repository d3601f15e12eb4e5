/*
 * Fetches the global switch setting for one platform from the one-key-live repository, checks the
 * reply and reports it through a Callback. buildObservable sends req.platformId to the repository
 * and runs each reply through a map step. That step turns a missing reply, or one whose getOk() is
 * false, into an exception, so only accepted replies reach onSafeNext. An exception thrown inside
 * map ends the stream with an error, and the subscriber forwards errors to Callback.onFail.
 */
package com.mivaro.xiaopai.suningpush.onekeylive.service.usecase;

import android.support.annotation.Nullable;

import com.selterel.base.clean.subscriber.UseCaseSubscriber;
import com.selterel.base.clean.base.CleanReqParameter;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.CleanUseCase;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.xiaopai.suningpush.onekeylive.service.api.OneKeyLiveRepository;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.GlobalSwitch;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class GlobalSwitchUseCase extends CleanUseCase<OneKeyLiveRepository, GlobalSwitchUseCase.Req, GlobalSwitchUseCase.Callback, GlobalSwitch> {

    public GlobalSwitchUseCase(@Nullable ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
    }

    @Override
    public Observable<GlobalSwitch> buildObservable(Req req, Callback baseCallback) {
        // req must not be null here, because its platformId is read before any request is made.
        return dataRepository.queryGlobalSwitch(req.platformId)
            .map(new Function<GlobalSwitch, GlobalSwitch>() {
                @Override
                public GlobalSwitch apply(GlobalSwitch globalSwitch) throws Exception {
                    if (globalSwitch == null) {
                        throw new Exception("数据为空");
                    }
                    // When ok is false, the message from getError() becomes the exception text, so
                    // onFail carries the server's reason rather than the generic empty-data text.
                    if (!globalSwitch.getOk()) {
                        throw new Exception(globalSwitch.getError().getMessage());
                    }
                    return globalSwitch;
                }
            });
    }

    @Override
    public UseCaseSubscriber<GlobalSwitch> buildSubscriber(Req req, final Callback baseCallback) {
        return new UseCaseSubscriber<GlobalSwitch>() {
            @Override
            public void onSafeNext(GlobalSwitch data) {
                super.onSafeNext(data);
                // A null callback is allowed; the accepted switch is then used only by the base
                // subscriber.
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

    public interface Callback extends BaseCallback {
        void onSuccess(GlobalSwitch param);

        void onFail(Throwable cause);
    }

    public static class Req extends CleanReqParameter {
        public String platformId;

    }
}
