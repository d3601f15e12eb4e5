/*
 * Asks the server to start the live stream for a record and reports the outcome through the
 * callback. buildObservable checks the JSON reply's result code: on success it emits an empty
 * string, and otherwise it throws a LiveException carrying the server's errorCode and msg.
 * buildSubscriber turns that emission into startStreamSuccess and any error into startStreamFail.
 */
package com.mivaro.xiaopai.suningpush.splash.service.usecase;

import android.text.TextUtils;

import com.selterel.base.clean.subscriber.UseCaseSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.CleanReqParameter;
import com.selterel.base.clean.base.CleanUseCase;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.xiaopai.suningpush.splash.service.api.SplashRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.json.JSONObject;

public class StartLiveUseCase extends CleanUseCase<SplashRepository, StartLiveUseCase.Req, StartLiveUseCase.Callback, String> {

    public StartLiveUseCase(ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
    }

    @Override
    public Observable<String> buildObservable(Req req, Callback callback) {
        return dataRepository.startLive(req.recordId).map(new Function<String, String>() {
            @Override
            public String apply(String newMsg) throws Exception {
                String failedMsg;
                JSONObject msg = new JSONObject(newMsg);
                // optInt gives 0 for a missing or non-numeric result, so such a reply counts as
                // success; only a non-zero code fails.
                if (msg.optInt("result") != 0) {
                    int e = msg.optInt("errorCode");
                    failedMsg = msg.optString("msg");
                    // For example, {"result":1,"errorCode":1002} has no msg, so it becomes a
                    // LiveException with code 1002 and the fixed fallback text. A missing
                    // errorCode becomes 0.
                    if (TextUtils.isEmpty(failedMsg)) {
                        failedMsg = "开始直播请求失败";
                    }

                    throw new LiveException(e, failedMsg);
                }
                // The emitted value carries nothing; only its arrival matters to the subscriber.
                return "";
            }
        });
    }


    @Override
    public UseCaseSubscriber<String> buildSubscriber(Req req, Callback callback) {
        return new UseCaseSubscriber<String>() {
            @Override
            public void onSafeNext(String s) {
                super.onSafeNext(s);
                if (callback != null) {
                    callback.startStreamSuccess();
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback != null) {
                    // Errors that aren't a LiveException, such as a JSONException from an
                    // unparsable body, are wrapped with code -1. This way the callback always
                    // receives a LiveException.
                    LiveException liveException = e instanceof LiveException ? (LiveException) e :
                            new LiveException(-1, "开始直播请求异常");
                    callback.startStreamFail(liveException);
                }
            }
        };
    }


    public static class Req extends CleanReqParameter {
        public String recordId;

        public Req(String recordId) {
            this.recordId = recordId;
        }
    }


    public interface Callback extends BaseCallback {
        void startStreamSuccess();

        void startStreamFail(LiveException e);
    }
}
