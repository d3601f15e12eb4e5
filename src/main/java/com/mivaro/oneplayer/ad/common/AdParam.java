package com.mivaro.oneplayer.ad.common;

/**
 * What one ad request is for: the ad position id (e.g. 300001 pre-roll, 300002 mid-roll, 300003
 * pause), the play's vvid, whether it is the offline pre-roll, and the extra info sent with the
 * request.
 */
public class AdParam {
    private final String posId;
    private final String vvId;
    private final boolean offlinePreAd;
    private String extraInfo;
    /**
     * The key of the offline pre-roll in the offline ad store.
     */
    public String offlineKey;
    /**
     * Whether the countdown before a mid-roll is shown.
     */
    public boolean countDownEnabled;
    /**
     * The mid-roll to load: h its length in seconds, i its number of ads (from the policy's play
     * time).
     */
    public int h;
    public int i;

    public AdParam(String posId, String vvId, boolean offlinePreAd) {
        this.posId = posId;
        this.vvId = vvId;
        this.offlinePreAd = offlinePreAd;
    }

    public String getPosId() {
        return posId;
    }

    public String getVvId() {
        return vvId;
    }

    public boolean isOfflinePreAd() {
        return offlinePreAd;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
