/*
 * Starts a live broadcast in one step. The fields of Req are sent to the repository's
 * startLiveOneKey call, and the reply is checked before it reaches the caller's Callback. The map
 * step accepts a reply only if it is non-null, its result code is "0" and it carries data; any
 * other reply ends the stream with an error. The subscriber then forwards the accepted StartLive
 * to Callback.onSuccess, or the error to Callback.onFail.
 */
package com.mivaro.xiaopai.suningpush.onekeylive.service.usecase;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selterel.base.clean.subscriber.UseCaseSubscriber;
import com.selterel.base.clean.base.CleanReqParameter;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.CleanUseCase;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.xiaopai.suningpush.onekeylive.service.api.OneKeyLiveRepository;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.StartLive;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class StartLiveOneKeyUseCase extends CleanUseCase<OneKeyLiveRepository, StartLiveOneKeyUseCase.Req, StartLiveOneKeyUseCase.Callback, StartLive> {

    public StartLiveOneKeyUseCase(@Nullable ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
    }

    @Override
    public Observable<StartLive> buildObservable(Req req, Callback baseCallback) {
        // All nine arguments are Strings passed by position, so their order here must match the
        // repository method's parameter order. Swapping two fields would still compile but would
        // send the wrong values.
        return dataRepository.startLiveOneKey(req.title, req.categorId, req.labelId, req.labelName, req.location, req.videoUseType, req.liveType, req.conferenceFlag, req.covePic)
            .map(new Function<StartLive, StartLive>() {
                @Override
                public StartLive apply(StartLive startLive) throws Exception {
                    if (startLive == null) {
                        throw new Exception("数据为空");
                    }
                    // A null result fails this test as well, since TextUtils.equals compares null
                    // with "0" as unequal.
                    if (!TextUtils.equals("0", startLive.getResult())) {
                        throw new Exception(startLive.getMsg());
                    }
                    // Even with result "0", a reply without data is treated as a failure, with the
                    // server's msg as the error text, so onSuccess can rely on getData() being
                    // non-null.
                    if (null == startLive.getData()) {
                        throw new Exception(startLive.getMsg());
                    }
                    return startLive;
                }
            });
    }

    @Override
    public UseCaseSubscriber<StartLive> buildSubscriber(Req req, final Callback baseCallback) {
        return new UseCaseSubscriber<StartLive>() {
            @Override
            public void onSafeNext(StartLive data) {
                super.onSafeNext(data);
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
        void onSuccess(StartLive param);

        void onFail(Throwable cause);
    }

    /**
     * Request fields for starting the live room; they are read only in buildObservable and
     * forwarded there unchanged.
     */
    public static class Req extends CleanReqParameter {
        public String title;
        public String categorId;
        public String labelId;
        public String labelName;
        public String location;
        public String videoUseType;
        public String liveType;
        public String conferenceFlag;
        public String covePic;
    }



}
