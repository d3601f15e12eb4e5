/*
 * Fetches the anchor's upload stream address. buildObservable turns a room id into a JSON body,
 * posts it through the repository's queryUpStream and parses the reply into a LiveInfoBean with
 * Gson. buildSubscriber then reports either the bean or a fixed LiveException to the Callback.
 */
package com.mivaro.live.pusher.server_api.stream;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selterel.base.clean.subscriber.UseCaseSubscriber;
import com.selterel.base.clean.base.CleanReqParameter;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.CleanUseCase;
import com.selterel.tga.data.DataManager;
import com.selterel.tga.res.ResControlOwner;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.live.pusher.entity.LiveInfoBean;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.live.pusher.server_api.repository.SulspApiRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStreamUrlUseCase extends CleanUseCase<SulspApiRepository, GetStreamUrlUseCase.Req, GetStreamUrlUseCase.Callback, LiveInfoBean> {

    private Gson gson = new Gson();

    public GetStreamUrlUseCase(@Nullable ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
    }

    @Override
    public Observable<LiveInfoBean> buildObservable(Req req, Callback callback) {
        // A null request or empty roomId ends here with a bare Throwable, before any body is built
        // or request sent.
        if (req == null || TextUtils.isEmpty(req.roomId)) {
            return Observable.error(new Throwable());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", PusherConstant.APP_ID);
            jsonObject.put("roomId", req.roomId);
            // Only the pp server type (2) also sends the cached account's username and token.
            // Other types send just appId and roomId, matching the different body each endpoint
            // family expects.
            if (PusherConstant.SERVER_TYPE == 2) {
                String username = DataManager.instance().getAccountCache().getUserAccount().getUsername();
                String token = DataManager.instance().getAccountCache().getUserAccount().getToken();
                jsonObject.put("username", username);
                jsonObject.put("token", token);
            }

        } catch (JSONException e) {
            // A JSON error is only printed, so the request still goes out with whichever fields
            // were put before the failure.
            e.printStackTrace();
        }
        // The body is sent as application/json. The server type inside the repository decides
        // which up-stream path receives it.
        return dataRepository.queryUpStream(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).map(new Function<String, LiveInfoBean>() {
            @Override
            public LiveInfoBean apply(String s) throws Exception {
                // A reply that does not parse as LiveInfoBean makes Gson throw here, and map turns
                // that into an error on the Observable.
                return gson.fromJson(s, LiveInfoBean.class);
            }
        });
    }

    public static class Req extends CleanReqParameter {
        /**
         * Starts empty, and a null passed to the constructor is also treated as empty by
         * buildObservable, so both are rejected.
         */
        private String roomId = "";

        public Req(String roomId) {
            this.roomId = roomId;
        }
    }

    public interface Callback extends BaseCallback {
        void upStreamUrlSuccess(LiveInfoBean liveInfoBean);

        void upStreamUrlFail(LiveException e);
    }

    @Override
    public UseCaseSubscriber<LiveInfoBean> buildSubscriber(Req req, final Callback callback) {
        return new UseCaseSubscriber<LiveInfoBean>() {
            @Override
            public void onSafeNext(LiveInfoBean liveInfoBean) {
                super.onSafeNext(liveInfoBean);
                if (callback != null) {
                    callback.upStreamUrlSuccess(liveInfoBean);
                }
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback != null) {
                    // The original throwable is discarded, so a bad room id, a network failure and
                    // a parse error all reach the callback as code -11.
                    callback.upStreamUrlFail(new LiveException(-11, "获取推流地址失败"));
                }
            }
        };
    }
}
