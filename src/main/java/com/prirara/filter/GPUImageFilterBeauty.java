/*
 * Skin-smoothing filter: setFloatParameter drives beautyLevel, which starts at 0.5 until a caller
 * changes it.
 */
package com.prirara.filter;

/**
 * Skin smoothing; beautyLevel 0 (off) to 1 (strongest).
 */
public class GPUImageFilterBeauty extends GPUImageFilterColor {

    GPUImageFilterBeauty(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, "beautyLevel");
        setParam("beautyLevel", 0.5f);
    }
}
