/*
 * Declares the six live-streaming server calls that the stream use cases depend on. Each call
 * returns an Observable of the raw response text, and the callers parse it themselves.
 */
package com.mivaro.live.pusher.server_api.repository;

import com.selterel.tga.net.DataRepository;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * Extending DataRepository lets the use cases hold this type as their repository type parameter.
 */
public interface SulspApiRepository extends DataRepository {

    //开播
    Observable<String> startLive(RequestBody body);

    //关播
    Observable<String> endLive(RequestBody body);

    //查询主播上行流地址
    Observable<String> queryUpStream(RequestBody body);

    //查询主播拉流地址
    Observable<String> queryPullStream(String username, String token, int in);

    //查询直播间状态
    Observable<String> queryLiveRoomStatus(String appId, String roomId);

    //查询直播间在线人数
    Observable<String> queryOnlineInfo(String appId, String roomId);
}
