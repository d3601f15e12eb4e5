package com.prirara.filter;

/**
 * Scales the red, green and blue channels; 1 leaves each as it is.
 */
public class GPUImageFilterColorRGB extends GPUImageFilterColor {

    GPUImageFilterColorRGB(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        setParam("red", 1.0f);
        setParam("green", 1.0f);
        setParam("blue", 1.0f);
    }
}
