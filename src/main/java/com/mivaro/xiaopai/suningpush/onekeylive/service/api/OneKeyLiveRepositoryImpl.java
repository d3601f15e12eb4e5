/*
 * Implements each repository call by building the Retrofit service for a base URL through
 * createService and delegating to the matching method. Four calls go to URL_SLV and
 * queryGlobalSwitch goes to URL_SACP. The class keeps no fields and calls createService on every
 * invocation.
 */
package com.mivaro.xiaopai.suningpush.onekeylive.service.api;

import com.selterel.livenet.http.BaseRepository;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.ExistLive;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.GlobalSwitch;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.RedPackSwitch;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.StartLive;

import io.reactivex.Observable;

public class OneKeyLiveRepositoryImpl extends BaseRepository implements OneKeyLiveRepository {

    @Override
    public Observable<String> oneLiveDirectApi() {
        return createService(OneKeyLiveService.URL_SLV, OneKeyLiveService.class).oneLiveDirectApi();
    }

    @Override
    public Observable<ExistLive> checkExistLive() {
        // The version query value is fixed at "1.0", so callers cannot choose it.
        return createService(OneKeyLiveService.URL_SLV, OneKeyLiveService.class).checkExistLive("1.0");
    }

    @Override
    public Observable<StartLive> startLiveOneKey(String title, String categorId, String labelId, String labelName, String location, String videoUseType, String liveType, String conferenceFlag, String covePic) {
        return createService(OneKeyLiveService.URL_SLV, OneKeyLiveService.class).startLiveOneKey(title, categorId, labelId, labelName, location, videoUseType, liveType, conferenceFlag, covePic);
    }

    @Override
    public Observable<GlobalSwitch> queryGlobalSwitch(String switchId) {
        // The only call aimed at URL_SACP; switchId ends up in the form field platformId.
        return createService(OneKeyLiveService.URL_SACP, OneKeyLiveService.class).queryGlobalSwitch(switchId);
    }

    @Override
    public Observable<RedPackSwitch> getValue(String switchId) {
        // Though named switchId here, the value is sent as the inputKey query parameter, on the
        // URL_SLV host.
        return createService(OneKeyLiveService.URL_SLV, OneKeyLiveService.class).getValue(switchId);
    }

    /**
     * Reports URL_SLV as the base, which differs from the host queryGlobalSwitch uses.
     */
    @Override
    public String baseUrl() {
        return OneKeyLiveService.URL_SLV;
    }
}
