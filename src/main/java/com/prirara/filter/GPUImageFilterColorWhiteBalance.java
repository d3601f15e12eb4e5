/*
 * Adjusts white balance through two shader uniforms, temperature and tint, which setParam converts
 * from caller values and uploads. onInit looks up the uniform locations after the base setup.
 * onInitialized then queues the current values, so settings made before initialization still reach
 * the program.
 */
package com.prirara.filter;

import android.opengl.GLES20;

public class GPUImageFilterColorWhiteBalance extends GPUImageFilterColor {

    private float mTint = 0.0f;
    private float mTemperature = 0.0f;

    /**
     * Both locations stay -2 until onInit replaces them with what glGetUniformLocation returns.
     */
    private int mUniformTintLocation = -2;
    private int mUniformTemperatureLocation = -2;

    protected GPUImageFilterColorWhiteBalance(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    void onInit() {
        super.onInit();
        mUniformTintLocation = GLES20.glGetUniformLocation(getProgram(), "tint");
        mUniformTemperatureLocation = GLES20.glGetUniformLocation(getProgram(), "temperature");
    }

    @Override
    void onInitialized() {
        super.onInitialized();
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(mUniformTemperatureLocation, mTemperature);
                GLES20.glUniform1f(mUniformTintLocation, mTint);
            }
        });
    }

    @Override
    public void setParam(final String id, final float value) {
        if ("temperature".compareTo(id) == 0) {
            // Input 5000 maps to zero, and values below it get a steeper slope than values above
            // it: 4000 gives -1000 * 0.0004 = -0.4, while 6500 gives 1500 * 0.00006 = 0.09.
            mTemperature = (float) ((value - 5000) * (value < 5000 ? 0.0004 : 0.00006));
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    GLES20.glUniform1f(mUniformTemperatureLocation, mTemperature);
                }
            });
        } else if ("tint".compareTo(id) == 0) {
            // Tint is divided by 100, so 50 becomes 0.5.
            mTint = value / 100;
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    GLES20.glUniform1f(mUniformTintLocation, mTint);
                }
            });
        }
    }
}
