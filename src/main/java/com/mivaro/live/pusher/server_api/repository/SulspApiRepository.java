package com.mivaro.live.pusher.server_api.repository;

import com.selterel.tga.net.DataRepository;

import io.reactivex.f_2;

import okhttp3.RequestBody;

/**
 * Each call yields the raw response body as a String; the implementation picks the endpoint by
 * PusherConstant.SERVER_TYPE.
 */
public interface SulspApiRepository extends DataRepository {

    //开播
    f_2<String> startLive(RequestBody body);

    //关播
    f_2<String> endLive(RequestBody body);

    //查询主播上行流地址
    f_2<String> queryUpStream(RequestBody body);

    //查询主播拉流地址
    f_2<String> queryPullStream(String username, String token, int in);

    //查询直播间状态
    f_2<String> queryLiveRoomStatus(String appId, String roomId);

    //查询直播间在线人数
    f_2<String> queryOnlineInfo(String appId, String roomId);
}
