package com.mivaro.oneplayer.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;

/**
 * The player's side of the mid-roll: init(...) sets it up for a play, onPositionUpdate(position) is
 * told the main video's position each second, pause()/resume() pause and resume, stop(int)/destroy(int)
 * stop and destroy with an ad error code, onScreenFitTypeChanged(int) passes a screen change on,
 * setSeekedByUser(boolean) tells a user seek; isAdActive() whether an ad is loading or showing,
 * isAdPaused() whether it is paused, getAdView() its view, getAdSsaInfo() its statistics info,
 * isAdReady() whether it is ready, adjustLayout(boolean, int) places it for landscape with a bottom
 * margin.
 */
public interface IMidAdBridge {
    void init(Context context, AdParam adParam, IOutAction outAction, IOutPlayerController outPlayerController,
              IOutInfoProvider infoProvider);

    void pause();

    void resume();

    void stop(int action);

    void destroy(int action);

    void onScreenFitTypeChanged(int actionType);

    void setSeekedByUser(boolean seekedByUser);

    void a();

    void onPositionUpdate(int position);

    boolean isAdActive();

    boolean isAdPaused();

    ViewGroup getAdView();

    AdSsaInfo getAdSsaInfo();

    boolean adjustLayout(boolean isForLand, int bottomMargin);

    boolean isAdReady();
}
