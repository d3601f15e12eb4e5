package com.prirara.camera;

/**
 * Told by the camera thread that the camera (re)opened; the code is the index of the camera now
 * in use.
 */
public interface ICameraEvent {
    void onEvent(int what);
}
