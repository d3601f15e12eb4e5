package com.mivaro.xiaopai.suningpush.livesetting.service.api;

import com.mivaro.xiaopai.suningpush.splash.service.api.SplashService;
import com.selterel.livenet.http.BaseRepository;

/**
 * The live setting calls, on the live server.
 */
public class LiveSettingRepositoryImpl extends BaseRepository implements LiveSettingRepository {
    @Override
    public String baseUrl() {
        return SplashService.URL_SLV;
    }
}
