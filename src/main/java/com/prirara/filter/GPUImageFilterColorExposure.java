package com.prirara.filter;

/**
 * Exposure in stops; -10 to 10, 0 leaves the image as it is.
 */
public class GPUImageFilterColorExposure extends GPUImageFilterColor {

    GPUImageFilterColorExposure(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, "exposure");
        setParam("exposure", 0.0f);
    }
}
