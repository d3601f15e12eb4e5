package com.prirara.filter;

/**
 * Colour balance: a red, green and blue shift each for shadows, mid-tones and highlights.
 */
public class GPUImageFilterColorBalance extends GPUImageFilterColor {

    GPUImageFilterColorBalance(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        setParamValues("shadowsShift", new float[]{0.0f, 0.0f, 0.0f});
        setParamValues("midtonesShift", new float[]{0.0f, 0.0f, 0.0f});
        setParamValues("highlightsShift", new float[]{0.0f, 0.0f, 0.0f});
        setParam("preserveLuminosity", 1.0f);
    }
}
