package com.prirara.filter;

/**
 * Tone curve: the curve is the effect's resource image (a 256x1 lookup), sampled as inputImageTexture2.
 */
public class GPUImageFilterToneCurve extends GPUImageFilterColor {

    GPUImageFilterToneCurve(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
