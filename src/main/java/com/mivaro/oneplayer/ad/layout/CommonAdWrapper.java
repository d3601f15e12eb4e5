package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivaro.oneplayer.ad.IOutAction;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.common.AdInfo;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.clickrule.ClickMsg;
import com.mivaro.oneplayer.ad.common.countdown.AdCountDownData;
import com.mivaro.oneplayer.ad.common.vast.model.AdStatusEnums;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;

/**
 * Holds the mid-roll ad view in its container for MidAdBridgeImpl and turns the view's messages
 * into the player's IOutAction callbacks (4 prepared, 6 all ads ended, 10/16 the ad shows, 12 the
 * ad is ready, 13 a click, 14 a countdown tick). Members as MidAdBridgeImpl calls them:
 * init(param, action, controller, provider) sets up, release() resets, loadAd() loads,
 * startPreAdCountDown() starts the countdown before the ad, startPrepare() prepares and shows it,
 * pause()/resume() pause/resume, closeAd(int) closes with an ad error code, destroy(int) destroys,
 * onScreenFitTypeChanged(int) passes a screen fit change on; isAdActive() whether an ad is under
 * way, isAdPlaying() whether it plays, isAdPaused() whether it is paused, isAdReady() whether it is
 * ready, getAdSsaInfo() the ad statistics info, getContainer() the container,
 * adjustLayout(boolean, int) places it for landscape with a bottom margin.
 */
public class CommonAdWrapper {
    private final FrameLayout container;
    private final MiddleRollVastAdView adView;
    private IOutAction outAction;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (outAction == null) {
                return;
            }
            switch (msg.what) {
                case 4:
                    outAction.onAdPrepared((AdInfo) msg.obj);
                    break;
                case 6:
                    outAction.onAllAdsEnded();
                    break;
                case 10:
                case 16:
                    outAction.onAdShow(true);
                    break;
                case 12:
                    outAction.onAdReady(msg.obj instanceof Boolean ? (Boolean) msg.obj : true);
                    break;
                case 13:
                    if (msg.obj instanceof ClickMsg) {
                        outAction.onAdClick((ClickMsg) msg.obj);
                    }
                    break;
                case 14:
                    if (msg.obj instanceof AdCountDownData) {
                        AdCountDownData data = (AdCountDownData) msg.obj;
                        if (data.getType() == 1) {
                            outAction.onPreAdCountDown(data);
                        } else {
                            outAction.onAdCountDown(data);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CommonAdWrapper(Context context) {
        container = new FrameLayout(context);
        adView = new MiddleRollVastAdView(context);
        adView.setVisibility(ViewGroup.GONE);
        container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void init(AdParam adParam, IOutAction outAction, IOutPlayerController playerController,
                     IOutInfoProvider infoProvider) {
        this.outAction = outAction;
        adView.init(adParam, handler, playerController, infoProvider);
    }

    public void release() {
        adView.release();
    }

    public void loadAd() {
        adView.loadAd();
    }

    public void startPreAdCountDown() {
        adView.sendPreloadMonitors();
    }

    public void startPrepare() {
        adView.startPrepare();
    }

    public void pause() {
        adView.pause();
    }

    public void resume() {
        adView.resume(false);
    }

    public void closeAd(int code) {
        if (adView.closeAd(code) && outAction != null) {
            outAction.onAdClosed();
        }
    }

    public void destroy(int action) {
        adView.stopTimer();
        adView.release();
        handler.removeCallbacksAndMessages(null);
    }

    public void onScreenFitTypeChanged(int actionType) {
        adView.onScreenFitTypeChanged(actionType);
    }

    public boolean isAdActive() {
        AdStatusEnums status = adView.getAdStatus();
        return status != AdStatusEnums.IDLE && status != AdStatusEnums.STOP && status != AdStatusEnums.ERROR;
    }

    public boolean isAdPlaying() {
        AdStatusEnums status = adView.getAdStatus();
        return status == AdStatusEnums.PLAYING || status == AdStatusEnums.PAUSE;
    }

    public boolean isAdPaused() {
        return adView.getAdStatus() == AdStatusEnums.PAUSE;
    }

    public boolean isAdReady() {
        return adView.adReadyFlag;
    }

    public AdSsaInfo getAdSsaInfo() {
        return AdSsaInfoManager.getInstance().getAdSsaInfo();
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * In landscape the ad keeps bottomMargin free at the bottom of the player; otherwise none.
     */
    public boolean adjustLayout(boolean isForLand, int bottomMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
        params.bottomMargin = isForLand ? bottomMargin : 0;
        adView.setLayoutParams(params);
        return true;
    }
}
