package com.prirara.camera;

import android.opengl.EGLContext;

/**
 * Receives the rendered camera frames on the GL thread: the renderer hands over its EGL context
 * so the receiver can share the texture, then each frame's texture with its transform.
 */
public interface ICameraData {

    /**
     * Returns non-zero when the receiver had to (re)bind to the new context.
     */
    int updateSharedContext(EGLContext sharedContext);

    void destroySharedContext();

    void handleCameraData(int textureId, float[] transformMatrix, long timestamp);

    void pushLastIframe();
}
