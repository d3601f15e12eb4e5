package com.prirara.filter;

/**
 * One pass of a separable Gaussian blur. An effect group holds two: the first (flag true) blurs
 * across, the second down. blurSize widens the step.
 */
public class GPUImageFilterBlurGaussian extends GPUImageFilterColor {

    GPUImageFilterBlurGaussian(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, "blurSize");
        setParam("blurSize", 1.0f);
    }

    @Override
    protected void setTexelSize(float width, float height) {
        if (mFlag) {
            super.setTexelSize(width, 0.0f);
        } else {
            super.setTexelSize(0.0f, height);
        }
    }
}
