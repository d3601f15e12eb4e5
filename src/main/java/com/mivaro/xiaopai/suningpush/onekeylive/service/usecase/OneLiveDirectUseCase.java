/*
 * Calls the one-key direct-live endpoint, which returns a raw JSON string, and passes on only the
 * JSON text stored under its "data" key. The map step parses the reply with org.json. A reply that
 * is not valid JSON, lacks "data", or has a "data" value that is not an object ends the stream
 * with an error. The subscriber forwards the extracted text to Callback.onSuccess and errors to
 * Callback.onFail.
 */
package com.mivaro.xiaopai.suningpush.onekeylive.service.usecase;

import com.selterel.base.clean.subscriber.UseCaseSubscriber;
import com.selterel.base.clean.base.CleanReqParameter;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.CleanUseCase;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.xiaopai.suningpush.onekeylive.service.api.OneKeyLiveRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.json.JSONObject;

public class OneLiveDirectUseCase extends CleanUseCase<OneKeyLiveRepository, OneLiveDirectUseCase.Req, OneLiveDirectUseCase.Callback, String> {

    public OneLiveDirectUseCase(ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
    }

    @Override
    public Observable<String> buildObservable(Req req, Callback baseCallback) {
        return dataRepository.oneLiveDirectApi()
            .map(new Function<String, String>() {
                @Override
                public String apply(String result) throws Exception {
                    // The JSONObject constructor throws a JSONException on text that is not a JSON
                    // object, and map turns that into a stream error.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data")) {
                        // getJSONObject throws a JSONException if "data" is not a JSON object, for
                        // example a string or a number, so only object values get past this line.
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        if (dataObject == null) {
                            throw new Exception("数据为空");
                        }
                        // optString returns the object's JSON text. For example, a reply of
                        // {"data":{"roomId":"7"}} yields the string {"roomId":"7"}, which the
                        // caller must parse again.
                        return jsonObject.optString("data");
                    } else {
                        throw new Exception("数据为空");
                    }
                }
            });
    }

    @Override
    public UseCaseSubscriber<String> buildSubscriber(Req req, final Callback callback) {
        return new UseCaseSubscriber<String>() {
            @Override
            public void onSafeNext(String data) {
                super.onSafeNext(data);
                if (data != null && callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        };
    }

    public interface Callback extends BaseCallback {
        void onSuccess(String param);

        void onFail(Throwable cause);
    }

    public static class Req extends CleanReqParameter {
        public String cookie;

    }


}
