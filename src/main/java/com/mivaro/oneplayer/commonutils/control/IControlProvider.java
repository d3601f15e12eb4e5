package com.mivaro.oneplayer.commonutils.control;

import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;

/**
 * What the play statistics ask of the player control.
 */
public interface IControlProvider {
    AdSsaInfo getAdSsaInfo();
}
