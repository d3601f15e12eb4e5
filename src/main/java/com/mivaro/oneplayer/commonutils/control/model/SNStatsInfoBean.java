package com.mivaro.oneplayer.commonutils.control.model;

import java.io.Serializable;

/**
 * The app's statistics info for what is playing, handed through the player bridge to the
 * control (IControl.setStatsInfo), which keeps it for its statistics. The player code in this
 * build reads none of its values.
 */
public class SNStatsInfoBean implements Serializable {
}
