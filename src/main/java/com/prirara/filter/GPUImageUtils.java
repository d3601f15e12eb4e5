package com.prirara.filter;

/**
 * Vertex positions of the full-screen quad, as a triangle strip.
 */
public class GPUImageUtils {

    public static final float[] VERCOORD = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
}
