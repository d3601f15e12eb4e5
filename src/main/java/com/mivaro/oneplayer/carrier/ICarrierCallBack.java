package com.mivaro.oneplayer.carrier;

/**
 * The app's listener for the carrier (mobile operator) side of playing, which the player bridge
 * wraps and hands to the control. The player code in this build calls nothing on it.
 */
public interface ICarrierCallBack {
}
