package com.mivaro.oneplayer.commonutils.snstatistics.imp;

/**
 * Statistics state of the PlayerControl events, sharing the param objects of its SNStatsBase.
 */
class SNStatsPlayerControlImp extends SNStatsAbs {
}
