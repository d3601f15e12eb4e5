/*
 * Monochrome tint whose setFloatParameter sets intensity; the vec3 filterColor starts at 0.6,
 * 0.45, 0.3 and has no public setter here.
 */
package com.prirara.filter;

/**
 * Monochrome in filterColor; intensity 0 to 1.
 */
public class GPUImageFilterColorMonochrome extends GPUImageFilterColor {

    GPUImageFilterColorMonochrome(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, "intensity");
        setParam("intensity", 1.0f);
        setParamValues("filterColor", new float[]{0.6f, 0.45f, 0.3f});
    }
}
