package com.prirara.filter;

/**
 * Hue rotation. The value is given in degrees and the shader's hueAdjust takes radians.
 */
public class GPUImageFilterColorHue extends GPUImageFilterColor {

    GPUImageFilterColorHue(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, "hueAdjust");
        setParam("hueAdjust", 90.0f);
    }

    @Override
    public void setParam(String name, float value) {
        if ("hueAdjust".equals(name)) {
            super.setParam(name, (float) ((value % 360.0f) * Math.PI / 180.0f));
        } else {
            super.setParam(name, value);
        }
    }
}
