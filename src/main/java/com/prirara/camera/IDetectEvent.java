package com.prirara.camera;

/**
 * Told when a detection or gesture pass has finished.
 */
public interface IDetectEvent {
    void onEvent(boolean detected);
}
