package com.mivaro.live.pusher.entity;

import com.mivaro.live.pusher.constant.PusherConstant;

/**
 * Body of the stream server's start/stop calls: the app and the room.
 */
public class LiveApiEntity {

    public String appId = PusherConstant.APP_ID;

    public String roomId;

    public LiveApiEntity(String roomId) {
        this.roomId = roomId;
    }
}
