package com.mivaro.oneplayer.commonutils.snstatistics.imp;

/**
 * Statistics state of the MidAd events, sharing the param objects of its SNStatsBase.
 */
class SNStatsMidAdImp extends SNStatsAbs {
}
