package com.prirara.camera;

import android.graphics.SurfaceTexture;

/**
 * Hands the renderer's camera SurfaceTexture to the view, which listens on it for new frames.
 */
public interface IFrameAvailable {
    void setOnFrameAvailableListener(SurfaceTexture surfaceTexture);
}
