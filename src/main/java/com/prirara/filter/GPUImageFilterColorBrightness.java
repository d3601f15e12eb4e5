package com.prirara.filter;

/**
 * Brightness; -1 to 1, 0 leaves the image as it is.
 */
public class GPUImageFilterColorBrightness extends GPUImageFilterColor {

    GPUImageFilterColorBrightness(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, "brightness");
        setParam("brightness", 0.0f);
    }
}
