/*
 * Declares the Retrofit endpoints behind the repository. detail and pushExplainGood post
 * form-encoded fields, while talent, startLive and stopLive send query parameters on GET requests.
 * The paths are relative and are resolved against the base URL the repository supplies.
 */
package com.mivaro.xiaopai.suningpush.splash.service.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SplashService {

    String URL_SLV = "https://slv.live.example/slv-web/";
    String URL_SACP = "https://sacp.live.example/sacp-web/";

    @FormUrlEncoded
    @POST("live/detail.api")
    Observable<String> detail(@Field("recordId") String recordId, @Field("headUrl") String headUrl, @Field("version") String version);

    @FormUrlEncoded
    @POST("live/pushExplainGood.api")
    Observable<String> pushExplainGood(@Field("productCode") String productCode, @Field("providerCode") String providerCode, @Field("explainStatus") String explainStatus);

    @GET("anchor/talent.api")
    Observable<String> talent(@Query("custNo") String cookie, @Query("version") String version);

    @GET("live/startLive.api")
    Observable<String> startLive(@Query("recordId") String recordId, @Query("version") String version);

    @GET("live/stopLive.api")
    Observable<String> stopLive(@Query("recordId") String recordId, @Query("version") String version);
}
