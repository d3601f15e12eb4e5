package com.prirara.camera;

/**
 * Receives a single tap at view coordinates; true when the tap was used.
 */
public interface IGestureListener {
    boolean onListen(int x, int y);
}
