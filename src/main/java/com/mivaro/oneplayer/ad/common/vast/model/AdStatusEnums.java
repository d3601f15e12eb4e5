package com.mivaro.oneplayer.ad.common.vast.model;

/**
 * States of an ad view, in the order an ad normally passes them: initialised, ad requested and
 * answered, media prepared, playing or paused, then stopped or finished, or failed.
 */
public enum AdStatusEnums {
    IDLE,
    INITED,
    REQUESTING,
    REQUESTED,
    PREPAREING,
    PREPARED,
    PLAYING,
    PAUSE,
    STOP,
    ADFINISH,
    ERROR,
    ADERROR
}
