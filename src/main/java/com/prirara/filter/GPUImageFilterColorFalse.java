package com.prirara.filter;

/**
 * False colour: maps luminance from firstColor (dark) to secondColor (light).
 */
public class GPUImageFilterColorFalse extends GPUImageFilterColor {

    GPUImageFilterColorFalse(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        setParamValues("firstColor", new float[]{0.0f, 0.0f, 0.5f});
        setParamValues("secondColor", new float[]{1.0f, 0.0f, 0.0f});
    }
}
