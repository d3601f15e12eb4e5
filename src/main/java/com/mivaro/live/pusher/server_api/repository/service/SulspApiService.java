/*
 * Describes the streaming server's HTTP endpoints as Retrofit annotations, with the same
 * operations repeated across four path families: snsdk/v1, snsdk/v2, sdk/v1 (the pp methods) and
 * test/v1. SulspApiRepositoryImpl picks the family for each call. Start, end and up-stream queries
 * POST a caller-built RequestBody with JSON content-type and accept headers. Pull-stream,
 * room-status and online-count queries are GETs whose arguments become query parameters. Every
 * method yields the response body as a String, leaving JSON parsing to the caller. Not every
 * family covers every operation: v2 has only start and end, and test has no room-status or
 * online-count call.
 */
package com.mivaro.live.pusher.server_api.repository.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * In the pull-stream methods the Java parameter names differ from the query keys. The first
 * argument is sent as appId, the second as roomId, and the int as format, whatever the names
 * suggest.
 */
public interface SulspApiService {
    /**
     * Holds the same address that SulspApiRepositoryImpl.baseUrl returns, and every path below is
     * relative to it.
     */
    String URL = "https://stream-api.example/";

    //开播
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sulsp-web/snsdk/v1/startLive.do")
    Observable<String> startLive(@Body RequestBody body);

    //关播
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sulsp-web/snsdk/v1/endLive.do")
    Observable<String> endLive(@Body RequestBody body);

    //查询主播上行流地址
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sulsp-web/snsdk/v1/queryUpStream.do")
    Observable<String> queryUpStream(@Body RequestBody body);

    //查询主播拉流地址
    @GET("sulsp-web/snsdk/v1/queryPullStream.do")
    Observable<String> queryPullStream(@Query("appId") String username, @Query("roomId") String appkey, @Query("format") int format);

    //查询直播间状态
    @GET("sulsp-web/snsdk/v1/queryLiveRoomStatus.do")
    Observable<String> queryLiveRoomStatus(@Query("appId") String appId, @Query("roomId") String roomId);

    //查询直播间在线人数
    @GET("sulsp-web/snsdk/v1/queryOnlineInfo.do")
    Observable<String> queryOnlineInfo(@Query("appId") String appId, @Query("roomId") String roomId);


    //开播（v2）
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sulsp-web/snsdk/v2/startLive.do")
    Observable<String> startLiveV2(@Body RequestBody body);

    //关播（v2）
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sulsp-web/snsdk/v2/endLive.do")
    Observable<String> endLiveV2(@Body RequestBody body);

    //开播（pp版）
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sulsp-web/sdk/v1/startLive.do")
    Observable<String> startLivePp(@Body RequestBody body);

    //关播（pp版）
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sulsp-web/sdk/v1/endLive.do")
    Observable<String> endLivePp(@Body RequestBody body);

    //查询主播上行流地址（pp版）
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sulsp-web/sdk/v1/queryUpStream.do")
    Observable<String> queryUpStreamPp(@Body RequestBody body);

    //查询主播拉流地址（pp版）
    @GET("sulsp-web/sdk/v1/queryPullStream.do")
    Observable<String> queryPullStreamPp(@Query("appId") String username, @Query("roomId") String appkey, @Query("format") int format);


    //查询直播间状态（pp版）
    @GET("sulsp-web/sdk/v1/queryLiveRoomStatus.do")
    Observable<String> queryLiveRoomStatusPp(@Query("appId") String appId, @Query("roomId") String roomId);

    //查询直播间在线人数（pp版）
    @GET("sulsp-web/sdk/v1/queryOnlineInfo.do")
    Observable<String> queryOnlineInfoPp(@Query("appId") String appId, @Query("roomId") String roomId);


    //开播（测试版）
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sulsp-web/test/v1/startLive.do")
    Observable<String> startLiveTest(@Body RequestBody body);

    //关播 （测试版）
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sulsp-web/test/v1/endLive.do")
    Observable<String> endLiveTest(@Body RequestBody body);

    //查询主播上行流地址（测试版）
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sulsp-web/test/v1/queryUpStream.do")
    Observable<String> queryUpStreamTest(@Body RequestBody body);

    //查询主播拉流地址（测试版)
    @GET("sulsp-web/test/v1/queryPullStream.do")
    Observable<String> queryPullStreamTest(@Query("appId") String username, @Query("roomId") String appkey, @Query("format") int format);
}
