package com.mivaro.oneplayer.commonutils.snstatistics.imp;

/**
 * Statistics state of the IPlayer events, sharing the param objects of its SNStatsBase.
 */
class SNStatsIPlayerImp extends SNStatsAbs {
}
