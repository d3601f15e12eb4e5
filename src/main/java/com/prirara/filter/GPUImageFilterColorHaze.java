package com.prirara.filter;

/**
 * Haze removal; distance -0.3 to 0.3 and slope of the haze over the height.
 */
public class GPUImageFilterColorHaze extends GPUImageFilterColor {

    GPUImageFilterColorHaze(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, "distance");
        setParam("distance", 0.2f);
        setParam("slope", 0.0f);
    }
}
