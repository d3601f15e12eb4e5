package com.mivaro.xiaopai.suningpush.onekeylive.service.api;

import com.selterel.tga.net.DataRepository;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.ExistLive;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.GlobalSwitch;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.RedPackSwitch;
import com.mivaro.xiaopai.suningpush.onekeylive.service.bean.StartLive;

import io.reactivex.f_2;

/**
 * Network calls for the one-key live flow. Each method returns the f_2 built for one endpoint
 * declared in OneKeyLiveService.
 */
public interface OneKeyLiveRepository extends DataRepository {

    f_2<String> oneLiveDirectApi();

    f_2<ExistLive> checkExistLive();

    /**
     * Arguments map by position onto the form fields of OneKeyLiveService.startLiveOneKey.
     */
    f_2<StartLive> startLiveOneKey(String title, String categorId, String labelId, String labelName,
                                   String location, String videoUseType, String liveType, String conferenceFlag, String covePic);


    /**
     * The switchId value is sent under the platformId form key.
     */
    f_2<GlobalSwitch> queryGlobalSwitch(String switchId);

    /**
     * inputKey is sent as a query parameter.
     */
    f_2<RedPackSwitch> getValue(String inputKey);
}
