package com.mivaro.oneplayer.commonutils.control.model;

/**
 * Start-play statistics slot of a PlayInfo, updated in place by its users.
 */
public class StatisticsStartPlay {
}
