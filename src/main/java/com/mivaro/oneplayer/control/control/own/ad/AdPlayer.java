/*
 * Plays video ads through one kernel player, which is made on the first play call and reused for
 * later ads. Each play stores the ad's listener, places the player view in the ad layer's view and
 * prepares the URL from position 0. Start, pause, resume and seek do nothing until play has made
 * the player. Kernel callbacks go through onPrepared, onError, onInfo and onCompletion to the
 * listener from the latest play; size, buffer-percent, seek and state events are dropped.
 */
package com.mivaro.oneplayer.control.control.own.ad;

import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.IOutAdPlayerListener;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.utils.ViewHelper;
import com.mivaro.oneplayer.player.PlayerControl;

/**
 * The player the control's ad views play their video ads on: a kernel player of its own (built
 * with the first video ad), its view at the bottom of the ad layer; its events go to the ad view's
 * listener.
 */
public class AdPlayer implements IOutPlayerController, PlayerListener {
    private final ControlCore controlCore;
    /**
     * Made once, then kept for every later ad, including after stopPlay.
     */
    private PlayerControl player;
    /**
     * Replaced on each play, so the shared player's callbacks reach only the latest ad's listener.
     */
    private IOutAdPlayerListener listener;

    public AdPlayer(ControlCore controlCore) {
        this.controlCore = controlCore;
    }

    @Override
    public void play(String url, IOutAdPlayerListener listener) {
        this.listener = listener;
        // The check keeps this object from being registered as listener more than once.
        if (player == null) {
            player = new PlayerControl(controlCore.getContext(), "广告", controlCore.getPlayerConfig());
            player.setPlayerListener(this);
        }
        // The cast needs adView to be a ViewGroup. With atTop false the view goes in at index 0.
        // If the view is already there, it is only made visible again, which undoes the hiding
        // done in stopPlay.
        ViewHelper.addPlayerView((ViewGroup) controlCore.getAdLayer().adView, player.getView(), controlCore, false);
        player.prepare(url, 0, false);
    }

    @Override
    public void startPlay() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void resume() {
        startPlay();
    }

    @Override
    public void seekTo(int positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    @Override
    public int getCurrentPosition() {
        // Gives 0 before the first play.
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public void stopPlay() {
        if (player != null) {
            // Hides the view but keeps the player, so the next play reuses it.
            player.stop(true);
            ViewHelper.setViewVisible(false, player.getView(), controlCore);
        }
    }

    @Override
    public void onPrepared() {
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public boolean onError(ErrMsg errMsg) {
        // Gives false when there is no listener; otherwise passes code and extra on and returns
        // the listener's answer.
        return listener != null && listener.onError(errMsg.getCode(), errMsg.getExtra());
    }

    /**
     * The kernel's buffering start and end (401, 402) are the ad view's 0 and 1.
     */
    @Override
    public boolean onInfo(int what, int extra) {
        // For example, what 402 with extra 5 reaches the listener as onInfo(1, 5). Any other what,
        // such as 3, returns false without calling the listener.
        return listener != null && (what == 401 || what == 402) && listener.onInfo(what - 401, extra);
    }

    @Override
    public void onCompletion() {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onStateChange(int state) {
    }
}
