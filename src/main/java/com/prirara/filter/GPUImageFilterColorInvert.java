/*
 * Colour inversion with no uniforms of its own; the effect's shaders do the work.
 */
package com.prirara.filter;

/**
 * Inverts the colours.
 */
public class GPUImageFilterColorInvert extends GPUImageFilterColor {

    GPUImageFilterColorInvert(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
