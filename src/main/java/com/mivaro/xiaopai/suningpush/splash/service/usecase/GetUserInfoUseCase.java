/*
 * Loads the current user's talent record. The repository call carries the customer number taken
 * from cookies, and buildObservable reduces the JSON reply to the text of its data.talent object.
 * buildSubscriber forwards either that text or the failure to the callback, in each case only when
 * a callback was given.
 */
package com.mivaro.xiaopai.suningpush.splash.service.usecase;

import android.support.annotation.Nullable;

import com.selterel.base.clean.subscriber.UseCaseSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.CleanReqParameter;
import com.selterel.base.clean.base.CleanUseCase;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.xiaopai.suningpush.splash.service.api.SplashRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.json.JSONObject;

public class GetUserInfoUseCase extends CleanUseCase<SplashRepository, GetUserInfoUseCase.Req, GetUserInfoUseCase.Callback, String> {
    public GetUserInfoUseCase(@Nullable ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
    }

    @Override
    public Observable<String> buildObservable(Req req, Callback callback) {
        return dataRepository.talent()
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        JSONObject response = new JSONObject(s);
                        // A missing "result" reads as 0 through optInt, so only the presence of
                        // data.talent decides success.
                        if (response.optInt("result") == 0 && response.has("data")) {
                            JSONObject data = response.getJSONObject("data");
                            if (data.has("talent")) {
                                // The object is serialized back with toString, so the callback
                                // receives JSON text rather than a parsed object.
                                return data.optJSONObject("talent").toString();
                            }
                        }
                        // On failure the server's msg becomes the exception message passed to
                        // onFail. Without msg, a bare NullPointerException is thrown instead.
                        if (response.has("msg")) {
                            throw new Exception(response.optString("msg"));
                        }
                        throw new NullPointerException();
                    }
                });
    }

    @Override
    public UseCaseSubscriber<String> buildSubscriber(final Req req, final Callback baseCallback) {
        return new UseCaseSubscriber<String>() {
            @Override
            public void onSafeNext(String o) {
                super.onSafeNext(o);
                if (baseCallback != null) {
                    baseCallback.onSuccess(o);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (baseCallback != null) {
                    // e may be the msg-bearing Exception or the NullPointerException from apply,
                    // or any other error raised by the request or the parsing.
                    baseCallback.onFail(e);
                }
            }
        };
    }

    public static class Req extends CleanReqParameter {
        public String cookie;
    }

    public interface Callback extends BaseCallback {
        void onSuccess(String talent);

        void onFail( Throwable e);
    }
}
