package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.vast.model.AdStatusEnums;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * The state machine every ad view shares: IDLE, init to INITED, loadAd to REQUESTING, the answer
 * to REQUESTED (startDownload), startPrepare to PREPAREING (an ad of the list, again after each
 * ADFINISH), showAd from PREPARED to PLAYING, pause and resume, closeAd to STOP and release back
 * to IDLE. Each step answers whether it was allowed in the current state; subclasses do the work
 * after a true answer. Messages to the owner go to outHandler; playStatus is what the owner last
 * asked (play or pause), so a prepared ad starts only while the owner plays.
 */
public abstract class BaseAdView extends RelativeLayout {
    protected Context context;
    protected AdParam adParam;
    protected IOutPlayerController playerController;
    protected IOutInfoProvider infoProvider;
    protected Handler outHandler;
    /** Raised by each init; answers of an older session are dropped. */
    protected int sessionId;
    protected volatile AdStatusEnums adStatus = AdStatusEnums.IDLE;
    protected volatile AdStatusEnums playStatus = AdStatusEnums.PLAYING;
    /** The download waits until the owner calls startDownload (after the answer came). */
    protected boolean deferDownload;
    /** Where the last click went down and up on the view, for the click url's macros. */
    protected PointF touchDown = new PointF();
    protected PointF touchUp = new PointF();

    public BaseAdView(Context context) {
        super(context);
        this.context = context;
    }

    public boolean init(AdParam adParam, Handler handler, IOutPlayerController playerController,
                        IOutInfoProvider infoProvider) {
        if (adParam == null || handler == null) {
            LogUtils.error("adlog: init without param or handler");
            return false;
        }
        this.adParam = adParam;
        this.outHandler = handler;
        this.playerController = playerController;
        this.infoProvider = infoProvider;
        this.sessionId++;
        setAdStatus(AdStatusEnums.INITED);
        return true;
    }

    public boolean loadAd() {
        if (adStatus != AdStatusEnums.INITED) {
            return false;
        }
        setAdStatus(AdStatusEnums.REQUESTING);
        return true;
    }

    /**
     * The answer came (REQUESTING to REQUESTED): true when the download may start now; a deferred
     * download starts when the owner calls this again.
     */
    public boolean startDownload() {
        if (adStatus == AdStatusEnums.REQUESTING) {
            setAdStatus(AdStatusEnums.REQUESTED);
            return !deferDownload;
        }
        return adStatus == AdStatusEnums.REQUESTED && deferDownload;
    }

    public boolean startPrepare() {
        if (adStatus != AdStatusEnums.REQUESTED && adStatus != AdStatusEnums.ADFINISH
                && adStatus != AdStatusEnums.PREPARED) {
            return false;
        }
        setAdStatus(AdStatusEnums.PREPAREING);
        return true;
    }

    /**
     * A prepared ad starts playing and the view shows.
     */
    public boolean showAd() {
        if (adStatus != AdStatusEnums.PREPARED) {
            return false;
        }
        setAdStatus(AdStatusEnums.PLAYING);
        setVisibility(VISIBLE);
        return true;
    }

    public boolean pause() {
        playStatus = AdStatusEnums.PAUSE;
        if (adStatus != AdStatusEnums.PLAYING) {
            return adStatus == AdStatusEnums.PREPAREING || adStatus == AdStatusEnums.PREPARED;
        }
        setAdStatus(AdStatusEnums.PAUSE);
        return true;
    }

    public boolean resume(boolean replay) {
        playStatus = AdStatusEnums.PLAYING;
        if (adStatus == AdStatusEnums.PAUSE) {
            setAdStatus(AdStatusEnums.PLAYING);
            return true;
        }
        return adStatus == AdStatusEnums.PREPARED || adStatus == AdStatusEnums.PREPAREING;
    }

    public boolean closeAd(int errorCode) {
        if (adStatus == AdStatusEnums.IDLE || adStatus == AdStatusEnums.STOP) {
            return false;
        }
        LogUtils.info("adlog: close ad, code " + errorCode);
        setAdStatus(AdStatusEnums.STOP);
        setVisibility(GONE);
        return true;
    }

    public boolean release() {
        if (adStatus == AdStatusEnums.IDLE) {
            return false;
        }
        setAdStatus(AdStatusEnums.IDLE);
        adParam = null;
        playerController = null;
        infoProvider = null;
        return true;
    }

    public void setAdStatus(AdStatusEnums adStatus) {
        LogUtils.info("adlog: status " + this.adStatus + " -> " + adStatus);
        this.adStatus = adStatus;
    }

    public AdStatusEnums getAdStatus() {
        return adStatus;
    }

    public String getPosId() {
        return adParam == null ? "" : adParam.getPosId();
    }

    /**
     * A key the ad may consume (e.g. back to open the click-through); none by default.
     */
    boolean handleKeyEvent(boolean pressed, int keyCode) {
        return false;
    }

    public void onScreenFitTypeChanged(int fitType) {
    }

    /**
     * The ad stops: a video ad's player stops and the view hides.
     */
    public void stopAd() {
        if (playerController != null) {
            playerController.stopPlay();
        }
        setVisibility(GONE);
    }

    /**
     * The stream volume the ad changed goes back to what it was.
     */
    public abstract void restoreAudio();

    abstract void prepareStaticAd(VastAdInfo vastAdInfo);

    abstract void prepareVideoAd(VastAdInfo vastAdInfo);
}
