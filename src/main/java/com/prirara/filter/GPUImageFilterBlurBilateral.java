/*
 * Bilateral blur whose main value, distanceNormalizationFactor, is set by setFloatParameter and
 * starts at 8.0.
 */
package com.prirara.filter;

/**
 * Edge-preserving blur; a smaller distanceNormalizationFactor blurs more.
 */
public class GPUImageFilterBlurBilateral extends GPUImageFilterColor {

    GPUImageFilterBlurBilateral(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, "distanceNormalizationFactor");
        setParam("distanceNormalizationFactor", 8.0f);
    }
}
