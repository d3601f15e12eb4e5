/*
 * Shows a VAST image ad in a pause layout, sends taps on the image to adHandler, and reports when
 * the image is missing. showAd picks the path: an auto ad with a loaded bitmap is shown and its
 * timer started, and every other case ends the ad through message 10 on adHandler. Click-through,
 * stop and the count come from short overrides, and audio and showAdView hooks do nothing here.
 */
package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.ad.R;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

/**
 * 停留广告类
 *
 */
public class PauseVastAdView extends VastAdView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView adImage;

    /**
     * Inflates ad_pause_layout and wires the image click while the view is built, so adImage is
     * set before showAd can run.
     */
    public PauseVastAdView(Context context) {
        super(context);
        this.initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34616, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ad_pause_layout, this);

        this.adImage = (ImageView) this.findViewById(R.id.image_ad);
        // Only taps on the image reach adHandler, as message 11 with sessionId.
        this.adImage.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 34620, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PauseVastAdView.this.adHandler.sendMessage(PauseVastAdView.this.adHandler.obtainMessage(11, PauseVastAdView.this.sessionId, 0, null));
            }
        });
    }

    @Override
    public int getAdCount() {
        return 20;
    }

    @Override
    public void onAdCompleted() {

    }

    @Override
    public void onAdFailed() {

    }

    /**
     * Returns true only when an auto-mode bitmap loads and is displayed. Each other path sends
     * message 10 and returns false.
     */
    @Override
    public boolean showAd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34617, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!super.showAd()) {
            return false;
        }
        // adInfoHelper is used here without a null check.
        VastAdInfo adInfo = this.adInfoHelper.getCurrentAd();
        if (adInfo != null) {

            // Message 15 with sessionId goes out before the mode check, so it is sent even when
            // the ad is then ended.
            this.adHandler.sendMessage(this.adHandler.obtainMessage(15, this.sessionId, 0, null));

            if (adInfo.playMode == VastAdInfo.PlayMode.auto) {
                String failReason = adInfo.failReason;
                // The bitmap is loaded from the path held in failReason.
                Bitmap bk = AdUtils.loadBitmap(this.context, failReason);
                if (bk != null) {
                    this.adImage.setVisibility(VISIBLE);
                    this.adImage.setImageBitmap(bk);
                    // The ad timer starts only on this success path.
                    this.startTimer(adInfo);
                    return true;
                } else {
                    // image is missing: report the failure and finish the ad
                    try {
                        SNStatsPlayParams params = new SNStatsPlayParams();
                        params.setStatsAdType(2);
                        params.setNet_tp(NetworkUtils.getNetworkState(this.context));
                        params.setCnt(1);
                        params.setEt(AdErrorEnum.IMAGE_NOT_DOWNLOAD.getCode());
                        params.setMul(adInfo.mediaFile == null ? "" : adInfo.mediaFile.getUrl());
                        params.setMtp(adInfo.mediaFile == null ? "" : adInfo.mediaFile.getMimeType());
                        params.setLc(adInfo.cancelled ? 1 : 2);
                        AdStatsManager.getInstance(this.context).reportPlayFailure(params);
                    } catch (Exception e) {
                        LogUtils.error("adlog: pause showad error, message:" + e.getMessage());
                    }
                    this.adHandler.sendMessage(this.adHandler.obtainMessage(10, this.sessionId, 0, null));
                    return false;
                }
            } else {
                // Any mode other than auto ends the ad with no failure report.
                this.adHandler.sendMessage(this.adHandler.obtainMessage(10, this.sessionId, 0, null));
                return false;
            }

        } else {
            LogUtils.error("adlog: never happen, show ad can not be null");
            // Sent with no sessionId, unlike the other message 10 sends in this method.
            this.adHandler.sendEmptyMessage(10);
            return false;
        }
    }

    /**
     * Click-through opens only when a helper exists and reports a click-through target.
     */
    @Override
    public void onAdClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34618, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.adInfoHelper != null && this.adInfoHelper.hasClickThrough()) {
            this.clickThrough();
        }
    }

    /**
     * Adds no behaviour of its own beyond the PatchProxy check before the superclass stop.
     */
    @Override
    public void stopAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34619, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.stopAd();
    }

    @Override
    public void showAdView() {
    }

    @Override
    public void restoreAudio() {
    }
}
