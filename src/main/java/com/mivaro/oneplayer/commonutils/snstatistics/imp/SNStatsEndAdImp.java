package com.mivaro.oneplayer.commonutils.snstatistics.imp;

/**
 * Statistics state of the EndAd events, sharing the param objects of its SNStatsBase.
 */
class SNStatsEndAdImp extends SNStatsAbs {
}
