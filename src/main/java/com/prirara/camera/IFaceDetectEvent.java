package com.prirara.camera;

/**
 * Face-detection listener kept by the drawer; the drawer keeps it but calls nothing on it.
 */
public interface IFaceDetectEvent {
}
