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
 * a(param, action, controller, provider) sets up, h() resets, a() loads, l() starts the countdown
 * before the ad, b() prepares and shows it, g()/f() pause/resume, a(int) closes with an ad error
 * code, b(int) destroys, c(int) passes a screen fit change on; c() whether an ad is under way,
 * d() whether it plays, e() whether it is paused, k() whether it is ready, i() the ad statistics
 * info, j() the container, a(boolean, int) places it for landscape with a bottom margin.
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

    public void a(AdParam adParam, IOutAction outAction, IOutPlayerController playerController,
                  IOutInfoProvider infoProvider) {
        this.outAction = outAction;
        adView.init(adParam, handler, playerController, infoProvider);
    }

    public void h() {
        adView.release();
    }

    public void a() {
        adView.loadAd();
    }

    public void l() {
        adView.sendPreloadMonitors();
    }

    public void b() {
        adView.startPrepare();
    }

    public void g() {
        adView.pause();
    }

    public void f() {
        adView.resume(false);
    }

    public void a(int code) {
        if (adView.closeAd(code) && outAction != null) {
            outAction.onAdClosed();
        }
    }

    public void b(int action) {
        adView.stopTimer();
        adView.release();
        handler.removeCallbacksAndMessages(null);
    }

    public void c(int actionType) {
        adView.onScreenFitTypeChanged(actionType);
    }

    public boolean c() {
        AdStatusEnums status = adView.getAdStatus();
        return status != AdStatusEnums.IDLE && status != AdStatusEnums.STOP && status != AdStatusEnums.ERROR;
    }

    public boolean d() {
        AdStatusEnums status = adView.getAdStatus();
        return status == AdStatusEnums.PLAYING || status == AdStatusEnums.PAUSE;
    }

    public boolean e() {
        return adView.getAdStatus() == AdStatusEnums.PAUSE;
    }

    public boolean k() {
        return adView.adReadyFlag;
    }

    public AdSsaInfo i() {
        return AdSsaInfoManager.getInstance().getAdSsaInfo();
    }

    public ViewGroup j() {
        return container;
    }

    /**
     * In landscape the ad keeps bottomMargin free at the bottom of the player; otherwise none.
     */
    public boolean a(boolean isForLand, int bottomMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
        params.bottomMargin = isForLand ? bottomMargin : 0;
        adView.setLayoutParams(params);
        return true;
    }
}
