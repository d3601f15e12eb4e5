package com.mivaro.oneplayer.commonutils.snstatistics.imp;

/**
 * Statistics state of the PreAd events, sharing the param objects of its SNStatsBase.
 */
class SNStatsPreAdImp extends SNStatsAbs {
}
