package com.mivaro.oneplayer.ad;

import com.mivaro.oneplayer.ad.common.AdInfo;
import com.mivaro.oneplayer.ad.common.clickrule.ClickMsg;
import com.mivaro.oneplayer.ad.common.countdown.AdCountDownData;
import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;

/**
 * What the player is told about its mid-roll: a(int, policy) the policy loaded (code 10000),
 * a(AdInfo) an ad prepared, b(boolean) the ad is ready (whether the main video may go on),
 * a(boolean) the ad shows, t_() every ad ended, c() the ad closed, a(ClickMsg) a click,
 * a(AdCountDownData) a countdown tick while an ad plays, b(AdCountDownData) a tick of the countdown
 * before the ad.
 */
public interface IOutAction {
    void a(int actionType, VastMidRollAdPolicy policy);

    void a(AdInfo adInfo);

    void t_();

    void b(boolean continuePlay);

    void a(ClickMsg cm);

    void a(AdCountDownData adCountDownData);

    void b(AdCountDownData adCountDownData);

    void a(boolean playback);

    void c();

    /**
     * Every callback does nothing; a listener overrides the ones it needs.
     */
    class SimpleOutAction implements IOutAction {
        public void a(int actionType, VastMidRollAdPolicy policy) {
        }

        public void a(AdInfo adInfo) {
        }

        public void t_() {
        }

        public void b(boolean continuePlay) {
        }

        public void a(ClickMsg cm) {
        }

        public void a(AdCountDownData adCountDownData) {
        }

        public void b(AdCountDownData adCountDownData) {
        }

        public void a(boolean playback) {
        }

        public void c() {
        }
    }
}
