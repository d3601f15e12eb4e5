package com.mivaro.oneplayer.ad;

import com.mivaro.oneplayer.ad.common.AdInfo;
import com.mivaro.oneplayer.ad.common.clickrule.ClickMsg;
import com.mivaro.oneplayer.ad.common.countdown.AdCountDownData;
import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;

/**
 * What the player is told about its mid-roll: onPolicyLoaded(int, policy) the policy loaded (code
 * 10000), onAdPrepared(AdInfo) an ad prepared, onAdReady(boolean) the ad is ready (whether the main
 * video may go on), onAdShow(boolean) the ad shows, onAllAdsEnded() every ad ended, onAdClosed() the
 * ad closed, onAdClick(ClickMsg) a click, onAdCountDown(AdCountDownData) a countdown tick while an ad
 * plays, onPreAdCountDown(AdCountDownData) a tick of the countdown before the ad.
 */
public interface IOutAction {
    void onPolicyLoaded(int actionType, VastMidRollAdPolicy policy);

    void onAdPrepared(AdInfo adInfo);

    void onAllAdsEnded();

    void onAdReady(boolean continuePlay);

    void onAdClick(ClickMsg cm);

    void onAdCountDown(AdCountDownData adCountDownData);

    void onPreAdCountDown(AdCountDownData adCountDownData);

    void onAdShow(boolean playback);

    void onAdClosed();

    /**
     * Every callback does nothing; a listener overrides the ones it needs.
     */
    class SimpleOutAction implements IOutAction {
        public void onPolicyLoaded(int actionType, VastMidRollAdPolicy policy) {
        }

        public void onAdPrepared(AdInfo adInfo) {
        }

        public void onAllAdsEnded() {
        }

        public void onAdReady(boolean continuePlay) {
        }

        public void onAdClick(ClickMsg cm) {
        }

        public void onAdCountDown(AdCountDownData adCountDownData) {
        }

        public void onPreAdCountDown(AdCountDownData adCountDownData) {
        }

        public void onAdShow(boolean playback) {
        }

        public void onAdClosed() {
        }
    }
}
