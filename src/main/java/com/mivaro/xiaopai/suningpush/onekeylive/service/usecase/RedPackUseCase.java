/*
 * Looks up a red-packet switch by key through the one-key-live repository and reports it to a
 * Callback. buildObservable passes req.inputKey to the repository's getValue call and checks each
 * reply in a map step. A null reply, or one whose result code is not "0", is turned into an
 * exception that ends the stream with an error. The subscriber forwards accepted replies to
 * Callback.onSuccess and errors to Callback.onFail.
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
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.RedPackSwitch;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RedPackUseCase extends CleanUseCase<OneKeyLiveRepository, RedPackUseCase.Req, RedPackUseCase.Callback, RedPackSwitch> {

    public RedPackUseCase(@Nullable ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
    }

    @Override
    public Observable<RedPackSwitch> buildObservable(Req req, Callback baseCallback) {
        return dataRepository.getValue(req.inputKey)
            .map(new Function<RedPackSwitch, RedPackSwitch>() {
                @Override
                public RedPackSwitch apply(RedPackSwitch redPackSwitch) throws Exception {
                    if (redPackSwitch == null) {
                        throw new Exception("数据为空");
                    }
                    // Success is exactly the string "0". TextUtils.equals also treats a null
                    // result as a failure, and any other code, such as "1", throws with the
                    // server's msg as the exception text.
                    if (!TextUtils.equals("0", redPackSwitch.getResult())) {
                        throw new Exception(redPackSwitch.getMsg());
                    }
                    return redPackSwitch;
                }
            });
    }

    @Override
    public UseCaseSubscriber<RedPackSwitch> buildSubscriber(Req req, final Callback baseCallback) {
        return new UseCaseSubscriber<RedPackSwitch>() {
            @Override
            public void onSafeNext(RedPackSwitch data) {
                super.onSafeNext(data);
                // With no callback, the result is dropped after the base subscriber has handled
                // it.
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
        void onSuccess(RedPackSwitch param);

        void onFail(Throwable cause);

    }

    public static class Req extends CleanReqParameter {
        public String inputKey;
    }
}
