package com.prirara.filter;

/**
 * Lightens shadows (0 to 1, 0 off) and darkens highlights (1 off, down to 0).
 */
public class GPUImageFilterColorHighlightShadow extends GPUImageFilterColor {

    GPUImageFilterColorHighlightShadow(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, "shadows");
        setParam("shadows", 0.0f);
        setParam("highlights", 1.0f);
    }
}
