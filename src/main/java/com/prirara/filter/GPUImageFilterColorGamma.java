package com.prirara.filter;

/**
 * Gamma; 0 to 3, 1 leaves the image as it is.
 */
public class GPUImageFilterColorGamma extends GPUImageFilterColor {

    GPUImageFilterColorGamma(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, "gamma");
        setParam("gamma", 1.2f);
    }
}
