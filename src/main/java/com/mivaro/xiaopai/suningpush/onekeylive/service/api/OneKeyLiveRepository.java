/*
 * Declares what the one-key live code calls to reach the server: five methods, each returning an
 * RxJava Observable for one remote call, implemented by OneKeyLiveRepositoryImpl.
 */
package com.mivaro.xiaopai.suningpush.onekeylive.service.api;

import com.selterel.tga.net.DataRepository;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.ExistLive;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.GlobalSwitch;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.RedPackSwitch;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.StartLive;

import io.reactivex.Observable;

/**
 * Network calls for the one-key live flow. Each method returns the Observable built for one endpoint
 * declared in OneKeyLiveService.
 */
public interface OneKeyLiveRepository extends DataRepository {

    /**
     * Emits the response body as a raw String rather than a bean.
     */
    Observable<String> oneLiveDirectApi();

    Observable<ExistLive> checkExistLive();

    /**
     * All nine values go out as text form fields in parameter order; nothing here checks them for
     * null or empty.
     */
    Observable<StartLive> startLiveOneKey(String title, String categorId, String labelId, String labelName,
                                   String location, String videoUseType, String liveType, String conferenceFlag, String covePic);


    Observable<GlobalSwitch> queryGlobalSwitch(String switchId);

    /**
     * The implementation sends this value as the inputKey query parameter.
     */
    Observable<RedPackSwitch> getValue(String inputKey);
}
