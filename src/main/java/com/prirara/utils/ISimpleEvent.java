package com.prirara.utils;

/**
 * Event callback that carries only a code, such as a track telling its owner it has finished.
 */
public interface ISimpleEvent {
    void onEvent(int what);
}
