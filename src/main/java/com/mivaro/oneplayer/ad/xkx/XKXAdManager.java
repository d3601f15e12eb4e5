package com.mivaro.oneplayer.ad.xkx;

import android.view.View;

import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXAdResponse;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXSdkWrapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects XKX SDK responses per ad position and forwards exposure, click and video events for
 * SDK-filled ads only.
 */
public class XKXAdManager {

    public interface OnAdInfoUpdateListener {
        void onAdInfoUpdate(ArrayList<VastAdInfo> vastAdInfos);
    }

    ArrayList<VastAdInfo> vastAdInfos;

    private XKXSdkWrapper sdkWrapper;
    /**
     * Keyed by position, so a repeated position replaces its entry and does not add to the count.
     */
    private HashMap<Integer, XKXAdResponse> responses;
    private OnAdInfoUpdateListener listener;

    /**
     * Set by whichever finishes first, all responses arriving or the timeout, so the listener is
     * notified once.
     */
    boolean loadFinished;

    /**
     * A start time of 0 means timing is skipped.
     */
    long requestStartTime;
    long requestEndTime;

    // Notifies the listener once a response has arrived for every ad
    void storeResponse(int position, XKXAdResponse response) {
        // A null response is stored too and counts toward completion. Example: three ads,
        // positions 0, 1 and 2 stored, size 3, notify.
        if (responses != null) {
            responses.put(position, response);
        }
        // If responses was never created, the listener is never notified from here.
        if (responses == null || vastAdInfos == null || responses.size() != vastAdInfos.size()) return;
        if (loadFinished) return;
        if (requestStartTime != 0) {
            requestEndTime = System.currentTimeMillis();
            AdSsaInfoManager.getInstance().setRequestTime(requestEndTime - requestStartTime);
            LogUtils.error("xkx requestTime: " + (requestEndTime - requestStartTime) + "ms");
        }
        loadFinished = true;
        if (listener != null) {
            listener.onAdInfoUpdate(vastAdInfos);
        }
    }

    /**
     * fullscreen is set only after an ad is filled from an SDK response.
     */
    private boolean isValid(VastAdInfo adInfo) {
        return adInfo != null && adInfo.fullscreen;
    }

    public void onAdExposure(VastAdInfo adInfo, View view) {
        if (!isValid(adInfo)) return;

        if (sdkWrapper != null) {
            // The SDK is addressed by selectedIndex, not by list position.
            sdkWrapper.onAdExposure(adInfo.selectedIndex, view);
        }
    }

    public void onAdClick(VastAdInfo adInfo, View view) {
        if (!isValid(adInfo)) return;

        if (sdkWrapper != null) {
            sdkWrapper.onAdClick(adInfo.selectedIndex, view);
        }
    }

    public void onVideoStart(VastAdInfo adInfo) {
        if (!isValid(adInfo)) return;
        // Video callbacks apply only to manual mode, which is set for video responses; picture ads
        // use auto.
        if (adInfo.width != VastAdInfo.PlayMode.manual) return;

        if (sdkWrapper != null) {
            sdkWrapper.onVideoStart(adInfo.selectedIndex);
        }
    }

    public void onVideoClose(VastAdInfo adInfo, int progress) {
        if (!isValid(adInfo)) return;
        if (adInfo.width != VastAdInfo.PlayMode.manual) return;

        if (sdkWrapper != null) {
            sdkWrapper.onVideoClose(adInfo.selectedIndex, progress);
        }
    }

    public void onVideoFullScreen(VastAdInfo adInfo, int screenState) {
        if (!isValid(adInfo)) return;
        if (adInfo.width != VastAdInfo.PlayMode.manual) return;

        if (sdkWrapper != null) {
            sdkWrapper.onVideoFullScreen(adInfo.selectedIndex, screenState);
        }
    }

    public void onVideoComplete(VastAdInfo adInfo) {
        if (!isValid(adInfo)) return;
        if (adInfo.width != VastAdInfo.PlayMode.manual) return;

        if (sdkWrapper != null) {
            sdkWrapper.onVideoComplete(adInfo.selectedIndex);
        }
    }

    public void onVideoError(VastAdInfo adInfo, int errorType, int errorCode) {
        if (!isValid(adInfo)) return;
        if (adInfo.width != VastAdInfo.PlayMode.manual) return;

        if (sdkWrapper != null) {
            sdkWrapper.onVideoError(adInfo.selectedIndex, errorType, errorCode);
        }
    }
}
