package com.prirara.filter;

/**
 * Saturation; 0 (gray) to 2, 1 leaves the image as it is.
 */
public class GPUImageFilterColorSaturation extends GPUImageFilterColor {

    GPUImageFilterColorSaturation(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, "saturation");
        setParam("saturation", 1.0f);
    }
}
