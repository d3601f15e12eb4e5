/*
 * Fills a list of VAST ad slots from SDK responses, then forwards exposure, click and
 * video-playback events back to the SDK. requestAds stores the list, the listener and a fresh
 * response map, clears loadFinished, starts a main-thread timeout and requests every position
 * through one shared response listener. Each usable response rewrites its slot's play mode,
 * duration and media file. storeResponse records each answer, and the listener gets the list once:
 * either when every position has answered or when the timeout fires, with loadFinished blocking a
 * second notification. The tracking methods forward only for slots an SDK response filled, and the
 * video events only for manual-play slots.
 */
package com.mivaro.oneplayer.ad.xkx;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXAdResponse;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXSdkWrapper;

import java.util.ArrayList;
import java.util.HashMap;

public class XKXAdManager {

    /**
     * Receives the same list passed to requestAds, with its elements modified in place by
     * whichever responses arrived in time.
     */
    public interface OnAdInfoUpdateListener {
        void onAdInfoUpdate(ArrayList<VastAdInfo> vastAdInfos);
    }

    ArrayList<VastAdInfo> vastAdInfos;

    private XKXSdkWrapper sdkWrapper;
    /**
     * Keyed by position. A null value still counts as an answer, so failed positions also bring
     * the size up to the list size.
     */
    private HashMap<Integer, XKXAdResponse> responses;
    private OnAdInfoUpdateListener listener;

    /**
     * Becomes true once this request's listener has been notified. After that, the timeout and any
     * late responses leave the slots untouched.
     */
    boolean loadFinished;

    /**
     * Zero means no start time was recorded, and in that case no request time is reported.
     */
    long requestStartTime;
    long requestEndTime;

    public XKXAdManager(XKXSdkWrapper sdkWrapper) {
        this.sdkWrapper = sdkWrapper;
    }

    /**
     * Asks the SDK to fill every ad position. The listener gets the list once, when every
     * position has answered or when timeoutMs has passed, whichever comes first.
     */
    public void requestAds(ArrayList<VastAdInfo> vastAdInfos, final OnAdInfoUpdateListener listener, long timeoutMs) {
        this.vastAdInfos = vastAdInfos;
        this.listener = listener;
        this.responses = new HashMap<Integer, XKXAdResponse>();
        // The runnable keeps this map, so it can tell that a later requestAds has replaced the
        // responses field and return.
        final HashMap<Integer, XKXAdResponse> requestResponses = this.responses;
        this.loadFinished = false;
        this.requestStartTime = System.currentTimeMillis();
        // The timeout runnable runs on the main thread after timeoutMs, however many responses are
        // still pending.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs as the timeout. If all responses already arrived, or a newer request has
                // started, it does nothing.
                if (loadFinished || responses != requestResponses) {
                    return;
                }
                if (requestStartTime != 0) {
                    requestEndTime = System.currentTimeMillis();
                    AdSsaInfoManager.getInstance().setRequestTime(requestEndTime - requestStartTime);
                    LogUtils.error("xkx request timeout: " + (requestEndTime - requestStartTime) + "ms");
                }
                loadFinished = true;
                listener.onAdInfoUpdate(vastAdInfos);
            }
        }, timeoutMs);
        // A single listener serves every position. index is the i passed to requestAd, and it is
        // also the key used in responses.
        XKXSdkWrapper.OnXKXResponseListener responseListener = new XKXSdkWrapper.OnXKXResponseListener() {
            @Override
            public void onResponse(int index, XKXAdResponse adResponse) {
                // Storing null here still moves the count toward completion, so one failed
                // position cannot hold up notification until the timeout.
                if (adResponse == null) {
                    LogUtils.error("xkx onResponse: adResponse = null");
                    storeResponse(index, null);
                    return;
                }

                // A response that arrives after the timeout is not applied to its slot. It is
                // still stored, but storeResponse then returns at its own loadFinished check.
                if (loadFinished) {
                    LogUtils.error("xkx onResponse: loadFinish = true");
                    storeResponse(index, null);
                    return;
                }

                VastAdInfo vastAdInfo = vastAdInfos.get(index);
                if (vastAdInfo == null) {
                    LogUtils.error("xkx onResponse: adInfo = null");
                    storeResponse(index, null);
                    return;
                }

                // A picture becomes an auto-play slot shown for a fixed 5. Its mime type is
                // derived from the image URL.
                if (adResponse.getSourceType() == 1) {// PICTURE
                    vastAdInfo.playMode = VastAdInfo.PlayMode.auto;
                    vastAdInfo.duration = 5;

                    VastAdInfo.InLine.Creative.Linear.MediaFile.Builder mfBuilder =
                            new VastAdInfo.InLine.Creative.Linear.MediaFile.Builder();
                    mfBuilder.setUrl(adResponse.getImageUrl());
                    mfBuilder.setMimeType(AdUtils.getUrlType(adResponse.getImageUrl()));
                    vastAdInfo.mediaFile = mfBuilder.build();
                } else if (adResponse.getSourceType() == 0) {// VIDEO
                    vastAdInfo.playMode = VastAdInfo.PlayMode.manual;
                    vastAdInfo.duration = adResponse.getDuration();

                    VastAdInfo.InLine.Creative.Linear.MediaFile.Builder mfBuilder =
                            new VastAdInfo.InLine.Creative.Linear.MediaFile.Builder();
                    mfBuilder.setUrl(adResponse.getVideoUrl());
                    mfBuilder.setMimeType(AdUtils.getUrlType(adResponse.getVideoUrl()));
                    vastAdInfo.mediaFile = mfBuilder.build();
                }

                if (vastAdInfo.trackingEvents != null) {
                    vastAdInfo.clickThroughs.clear();
                }

                vastAdInfo.sdkFilled = true;

                storeResponse(index, adResponse);
            }
        };
        // Requests go out in list order, so position i in responses matches vastAdInfos.get(i).
        for (int i = 0; i < vastAdInfos.size(); i++) {
            sdkWrapper.requestAd(i, vastAdInfos.get(i), responseListener);
        }
    }

    // Notifies the listener once a response has arrived for every ad
    void storeResponse(int position, XKXAdResponse response) {
        // A repeated position overwrites its entry without raising the size. With 3 slots, answers
        // for positions 0, 1 and 2 bring the size to 3 and trigger the notification, while two
        // answers for position 0 alone never do.
        if (responses != null) {
            responses.put(position, response);
        }
        if (responses == null || vastAdInfos == null || responses.size() != vastAdInfos.size()) return;
        // Guards against notifying twice when the timeout has already delivered the list.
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
     * sdkFilled is set only after an ad is filled from an SDK response.
     */
    private boolean isValid(VastAdInfo adInfo) {
        return adInfo != null && adInfo.sdkFilled;
    }

    /**
     * The SDK is addressed by adInfo.selectedIndex, not by the request position.
     */
    public void onAdExposure(VastAdInfo adInfo, View view) {
        if (!isValid(adInfo)) return;

        if (sdkWrapper != null) {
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
        // Picture slots are set to auto play, so video callbacks for them stop here.
        if (adInfo.playMode != VastAdInfo.PlayMode.manual) return;

        if (sdkWrapper != null) {
            sdkWrapper.onVideoStart(adInfo.selectedIndex);
        }
    }

    public void onVideoClose(VastAdInfo adInfo, int progress) {
        if (!isValid(adInfo)) return;
        if (adInfo.playMode != VastAdInfo.PlayMode.manual) return;

        if (sdkWrapper != null) {
            sdkWrapper.onVideoClose(adInfo.selectedIndex, progress);
        }
    }

    public void onVideoFullScreen(VastAdInfo adInfo, int screenState) {
        if (!isValid(adInfo)) return;
        if (adInfo.playMode != VastAdInfo.PlayMode.manual) return;

        if (sdkWrapper != null) {
            sdkWrapper.onVideoFullScreen(adInfo.selectedIndex, screenState);
        }
    }

    public void onVideoComplete(VastAdInfo adInfo) {
        if (!isValid(adInfo)) return;
        if (adInfo.playMode != VastAdInfo.PlayMode.manual) return;

        if (sdkWrapper != null) {
            sdkWrapper.onVideoComplete(adInfo.selectedIndex);
        }
    }

    public void onVideoError(VastAdInfo adInfo, int errorType, int errorCode) {
        if (!isValid(adInfo)) return;
        if (adInfo.playMode != VastAdInfo.PlayMode.manual) return;

        if (sdkWrapper != null) {
            sdkWrapper.onVideoError(adInfo.selectedIndex, errorType, errorCode);
        }
    }
}
