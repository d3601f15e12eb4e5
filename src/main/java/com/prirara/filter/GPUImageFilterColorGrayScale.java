/*
 * Gray-scale filter with no uniforms of its own; the effect's shaders do the work.
 */
package com.prirara.filter;

/**
 * Gray scale by luminance.
 */
public class GPUImageFilterColorGrayScale extends GPUImageFilterColor {

    GPUImageFilterColorGrayScale(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
