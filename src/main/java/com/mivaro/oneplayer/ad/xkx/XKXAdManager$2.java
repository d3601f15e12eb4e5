package com.mivaro.oneplayer.ad.xkx;

import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXAdResponse;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXSdkWrapper;

public class XKXAdManager$2 implements XKXSdkWrapper.OnXKXResponseListener {

    XKXAdManager manager;

    @Override
    public void onResponse(int index, XKXAdResponse adResponse) {
        // Every early return still stores null for this index, so completion can still be reached.
        if (adResponse == null) {
            LogUtils.error("xkx onResponse: adResponse = null");
            manager.storeResponse(index, null);
            return;
        }

        // Once loading has finished, late results are not applied to ads already delivered.
        if (manager.loadFinished) {
            LogUtils.error("xkx onResponse: loadFinish = true");
            manager.storeResponse(index, null);
            return;
        }

        // index must be a valid position in vastAdInfos.
        VastAdInfo vastAdInfo = manager.vastAdInfos.get(index);
        if (vastAdInfo == null) {
            LogUtils.error("xkx onResponse: adInfo = null");
            manager.storeResponse(index, null);
            return;
        }

        // Only source types 1 and 0 replace the media file; any other type keeps the existing one.
        if (adResponse.getSourceType() == 1) {// PICTURE
            vastAdInfo.width = VastAdInfo.PlayMode.auto;
            vastAdInfo.height = 5;

            VastAdInfo.InLine.Creative.Linear.MediaFile.Builder mfBuilder =
                    new VastAdInfo.InLine.Creative.Linear.MediaFile.Builder();
            mfBuilder.setUrl(adResponse.getImageUrl());
            mfBuilder.setType(AdUtils.getUrlType(adResponse.getImageUrl()));
            vastAdInfo.mediaFile = mfBuilder.build();
        } else if (adResponse.getSourceType() == 0) {// VIDEO
            vastAdInfo.width = VastAdInfo.PlayMode.manual;
            // For video, height holds the duration reported by the SDK.
            vastAdInfo.height = adResponse.getDuration();

            VastAdInfo.InLine.Creative.Linear.MediaFile.Builder mfBuilder =
                    new VastAdInfo.InLine.Creative.Linear.MediaFile.Builder();
            mfBuilder.setUrl(adResponse.getVideoUrl());
            mfBuilder.setType(AdUtils.getUrlType(adResponse.getVideoUrl()));
            vastAdInfo.mediaFile = mfBuilder.build();
        }

        if (vastAdInfo.trackingEvents != null) {
            vastAdInfo.clickThroughs.clear();
        }

        // Marks the ad as SDK-filled, so the manager forwards its exposure, click and video
        // events.
        vastAdInfo.fullscreen = true;

        manager.storeResponse(index, adResponse);
    }
}
