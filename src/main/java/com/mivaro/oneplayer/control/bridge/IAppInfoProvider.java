package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.control.bridge.model.UserModel;

/**
 * What the app tells the player about itself and the viewer: the user, which ad slots are on,
 * whether title and trailer parts are skipped, whether the video may play and whether the
 * carrier check is off.
 */
public interface IAppInfoProvider {

    UserModel getUserModel();

    boolean preAdEnable();

    boolean midAdEnable();

    boolean endAdEnable();

    boolean pauseAdEnable();

    boolean skipTitlesAndTrailers();

    boolean videoCanPlay();

    boolean disableCarrierCheck();
}
