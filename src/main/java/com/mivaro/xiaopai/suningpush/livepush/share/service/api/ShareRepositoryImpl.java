package com.mivaro.xiaopai.suningpush.livepush.share.service.api;

import com.mivaro.xiaopai.suningpush.splash.service.api.SplashService;
import com.selterel.livenet.http.BaseRepository;

/**
 * The live share calls, on the live server.
 */
public class ShareRepositoryImpl extends BaseRepository implements ShareRepository {
    @Override
    public String baseUrl() {
        return SplashService.URL_SLV;
    }
}
