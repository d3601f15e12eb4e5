package com.mivaro.xiaopai.suningpush.chatlist.service.api;

import com.mivaro.xiaopai.suningpush.splash.service.api.SplashService;
import com.selterel.livenet.http.BaseRepository;

/**
 * The live room (chat list) calls, on the live server.
 */
public class LiveRoomRepositoryImpl extends BaseRepository implements LiveRoomRepository {
    @Override
    public String baseUrl() {
        return SplashService.URL_SLV;
    }
}
