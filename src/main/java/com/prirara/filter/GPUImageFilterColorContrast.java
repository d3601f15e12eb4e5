package com.prirara.filter;

/**
 * Contrast; 0 to 4, 1 leaves the image as it is.
 */
public class GPUImageFilterColorContrast extends GPUImageFilterColor {

    GPUImageFilterColorContrast(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, "contrast");
        setParam("contrast", 1.2f);
    }
}
