package com.prirara.filter;

/**
 * Sharpen; -4 to 4, 0 leaves the image as it is.
 */
public class GPUImageFilterColorSharpen extends GPUImageFilterColor {

    GPUImageFilterColorSharpen(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, "sharpness");
        setParam("sharpness", 0.0f);
    }
}
