package com.mivaro.oneplayer.utils.xkxsdk.sdk;

import android.view.View;

import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;

/**
 * The XKX third-party ad SDK as the player uses it: it fills an ad position and takes the
 * exposure, click and video events of the ads it filled (by their index). The app hands an
 * implementation to XKXAdManager.
 */
public interface XKXSdkWrapper {

    interface OnXKXResponseListener {
        void onResponse(int index, XKXAdResponse adResponse);
    }

    void requestAd(int index, VastAdInfo adInfo, OnXKXResponseListener listener);

    void onAdExposure(int index, View view);

    void onAdClick(int index, View view);

    void onVideoStart(int index);

    void onVideoClose(int index, int progress);

    void onVideoFullScreen(int index, int screenState);

    void onVideoComplete(int index);

    void onVideoError(int index, int errorType, int errorCode);
}
