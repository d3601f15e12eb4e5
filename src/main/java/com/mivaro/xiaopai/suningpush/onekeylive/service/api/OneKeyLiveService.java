/*
 * Declares the Retrofit endpoint methods. The relative paths in the annotations are resolved
 * against whichever of the two base URLs the caller passes when building the service. Each method
 * returns an Observable that performs its HTTP request when subscribed.
 */
package com.mivaro.xiaopai.suningpush.onekeylive.service.api;

import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.ExistLive;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.GlobalSwitch;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.RedPackSwitch;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.StartLive;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OneKeyLiveService {
    /**
     * Both base URLs end in a slash, which Retrofit needs so that relative paths are appended
     * instead of replacing the last path segment.
     */
    String URL_SLV = "http://live-api.example/slv-web/";
    String URL_SACP = "http://config-api.example/sacp-web/";

    @GET("live/private/oneLiveDirectApi.api")
    Observable<String> oneLiveDirectApi();

    /**
     * version travels in the query string even though this is a POST with no body.
     */
    @POST("live/checkExistLive.api")
    Observable<ExistLive> checkExistLive(@Query("version") String version);


    @FormUrlEncoded
    @POST("live/private/startLiveOneKey.api")
    Observable<StartLive> startLiveOneKey(
            @Field("title") String title,
            @Field("categorId") String categorId,
            @Field("labelId") String labelId,
            @Field("labelName") String labelName,
            @Field("location") String location,
            @Field("videoUseType") String videoUseType,
            @Field("liveType") String liveType,
            @Field("conferenceFlag") String conferenceFlag,
            @Field("covePic") String covePic
    );

    @FormUrlEncoded
    @POST("snsdk/v1/queryGlobalSwitch.do")
    Observable<GlobalSwitch> queryGlobalSwitch(@Field("platformId") String switchId);

    @GET("getConstantValue/getValue.api")
    Observable<RedPackSwitch> getValue(@Query("inputKey") String inputKey);
}
