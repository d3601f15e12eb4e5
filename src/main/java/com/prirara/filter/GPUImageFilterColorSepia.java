package com.prirara.filter;

/**
 * Sepia tone; intensity 0 (none) to 1 (full).
 */
public class GPUImageFilterColorSepia extends GPUImageFilterColor {

    GPUImageFilterColorSepia(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, "intensity");
        setParam("intensity", 1.0f);
    }
}
