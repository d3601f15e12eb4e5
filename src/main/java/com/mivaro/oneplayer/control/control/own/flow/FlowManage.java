package com.mivaro.oneplayer.control.control.own.flow;

/**
 * The flow state of one play in the control: whether the player prepares, an ad plays or shows
 * its layer, the user paused, the main video started and was shown, mute, volume and rate the
 * user chose (reapplied on each prepare), and the title/trailer skip marks.
 */
public class FlowManage {
    private boolean playerPreparing;
    private boolean mute;
    private float volume = 1.0f;
    private float playRate = 1.0f;
    private boolean autoMute;
    private boolean silentStart;
    private boolean adPlaying;
    private boolean adLayerShowing;
    private boolean pausedByUser;
    private boolean playBlocked;
    private boolean mainVideoStarted;
    private boolean mainVideoShown;
    private boolean mainVideoComplete;
    private boolean buffering;
    private boolean titlesSkipEnabled = true;
    private boolean titlesSkipped;
    private boolean trailersSkipped;

    public void setPlayerPreparing(boolean playerPreparing) {
        this.playerPreparing = playerPreparing;
    }

    public boolean isPlayerPreparing() {
        return playerPreparing;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setPlayRate(float playRate) {
        this.playRate = playRate;
    }

    public float getPlayRate() {
        return playRate;
    }

    public boolean isAutoMute() {
        return autoMute;
    }

    public boolean isSilentStart() {
        return silentStart;
    }

    public void setAdPlaying(boolean adPlaying) {
        this.adPlaying = adPlaying;
    }

    public boolean isAdPlaying() {
        return adPlaying;
    }

    public boolean isAdLayerShowing() {
        return adLayerShowing;
    }

    public void setPausedByUser(boolean pausedByUser) {
        this.pausedByUser = pausedByUser;
    }

    public boolean isPausedByUser() {
        return pausedByUser;
    }

    /**
     * A start came while an ad played or the user had paused: the main video starts when that ends.
     */
    public void onPlayBlocked() {
        playBlocked = true;
    }

    public boolean isPlayBlocked() {
        return playBlocked;
    }

    public void onMainVideoStarted() {
        playBlocked = false;
        mainVideoStarted = true;
        mainVideoComplete = false;
    }

    public void onMainVideoShown() {
        mainVideoShown = true;
    }

    /**
     * The player started but its picture is not shown yet.
     */
    public boolean isWaitingRender() {
        return mainVideoStarted && !mainVideoShown;
    }

    public void onBufferingEnd() {
        buffering = false;
    }

    public void onBufferingStart() {
        buffering = true;
    }

    public void onMainVideoComplete() {
        mainVideoComplete = true;
        mainVideoStarted = false;
        mainVideoShown = false;
    }

    public boolean isTitlesSkipEnabled() {
        return titlesSkipEnabled;
    }

    public boolean isTitlesSkipped() {
        return titlesSkipped;
    }

    public void setTitlesSkipped(boolean titlesSkipped) {
        this.titlesSkipped = titlesSkipped;
    }

    public boolean isTrailersSkipped() {
        return trailersSkipped;
    }

    public void setTrailersSkipped(boolean trailersSkipped) {
        this.trailersSkipped = trailersSkipped;
    }

    /**
     * A new play starts from a clean flow; mute, volume and rate stay as the user chose.
     */
    public void reset() {
        playerPreparing = false;
        adPlaying = false;
        adLayerShowing = false;
        pausedByUser = false;
        playBlocked = false;
        mainVideoStarted = false;
        mainVideoShown = false;
        mainVideoComplete = false;
        buffering = false;
        titlesSkipped = false;
        trailersSkipped = false;
    }
}
