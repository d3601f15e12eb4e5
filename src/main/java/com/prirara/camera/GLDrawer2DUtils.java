package com.prirara.camera;

/**
 * Texture coordinates of the preview quad.
 */
class GLDrawer2DUtils {

    /**
     * The whole texture, unrotated, in the order of the triangle-strip quad.
     */
    static final float[] TEXCOORD0 = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };
}
