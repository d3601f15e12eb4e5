/*
 * Renders a 2D texture into the filter's first framebuffer, remapping texture coordinates for one
 * of four orientations and scaling them. setParam only stores the rotation and the two scale
 * factors in fields. onDrawArraysPre looks up the three uniform locations and uploads the current
 * values on every draw, so a change takes effect on the next frame. onInit replaces the base
 * lookup so the sampler is found under outputImageTexture.
 */
package com.prirara.filter;

import android.opengl.GLES20;
import android.util.Log;

public class GPUImageFilterRotation extends GPUImageFilter {

    /**
     * With unit scales, rotation 2 maps (x, y) to (x, 1 - y), a vertical flip; 3 maps to (1 - y,
     * x) and 1 maps to (y, 1 - x). For 1 and 3 the scaled axis is centred: with yScale 0.5 under
     * rotation 3, x from 0 to 1 gives y from 0.25 to 0.75. Any other rotation value only scales.
     */
    private static final String VERTEX_SHADER_CODE = "" +
            "\n" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform mediump int rotation;\n" +
            "uniform mediump float xScale;\n" +
            "uniform mediump float yScale;\n" +
            "void main()\n" +
            "{\n" +
            "vec2 textCoor = inputTextureCoordinate.xy;\n" +
            "if (rotation == 3)\n" +
            "     textureCoordinate = vec2(xScale - textCoor.y*xScale, textCoor.x*yScale + 0.5 - 0.5*yScale);\n" +
            "else if (rotation == 2)\n" +
            "    textureCoordinate = vec2(textCoor.x*xScale, yScale - textCoor.y*yScale);\n" +
            "else if (rotation == 1)\n" +
            "   textureCoordinate = vec2(textCoor.y*xScale + 0.5 - 0.5*xScale, yScale - textCoor.x*yScale);\n" +
            "else \n" +
            "    textureCoordinate = vec2(textCoor.x*xScale, textCoor.y*yScale);\n" +
            "    gl_Position = position;\n" +
            "}";

    private static final String FRAGMENT_SHADER_CODE = "" +
            "\n" +
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D outputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(outputImageTexture, textureCoordinate);\n" +
            "}";

    private int index = 0;

    private float mXscale = 1.0f;
    private float mYscale = 1.0f;
    /**
     * Rotation 0 with both scales at 1 reproduces the input coordinates unchanged.
     */
    private int mRotation = 0;
    private int mSurfaceRotation;
    private float mSurfaceXscale;
    private float mSurfaceYscale;

    GPUImageFilterRotation() {
        super(VERTEX_SHADER_CODE,FRAGMENT_SHADER_CODE);
    }

    @Override
    protected void onDrawArraysPre(int textureId) {
        if (null != mTextureTransformMatrix) {
            GLES20.glUniformMatrix4fv(mUniformTextureTransformLocation, 1, false, mTextureTransformMatrix, 0);
        }

        // Locations are queried on each draw instead of being cached in onInit.
        int mRotationLocation=GLES20.glGetUniformLocation(getProgram(),"rotation");
        GLES20.glUniform1i(mRotationLocation,mRotation);
        int mXscaleLocation=GLES20.glGetUniformLocation(getProgram(),"xScale");
        GLES20.glUniform1f(mXscaleLocation,mXscale);
        int mYscaleLocation=GLES20.glGetUniformLocation(getProgram(),"yScale");
        GLES20.glUniform1f(mYscaleLocation,mYscale);

        // -1 means no texture
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }

        // Output goes to mFrameBuffers[0], so the result is drawn offscreen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        super.onDrawArraysPre(textureId);
    }

    @Override
    protected void onDrawArraysAfter() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Framebuffer 0 is restored so later drawing targets the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void setParam(int id, int value){
        // 35: rotation
        if(id == 35){
            mRotation = value;
        }
    }

    @Override
    public void setParam(int id, float value){
        // Id 36 sets the x scale and 37 the y scale; other ids are ignored.
        switch (id) {
            case 36:
                mXscale = value;
                Log.e("setParam", "mXscale:"+mXscale);
                break;
            case 37:
                mYscale = value;
                Log.e("setParam", "mYscale:"+mYscale);
                break;
            default:
                break;
        }
    }

    @Override
    void onInit() {
        // As in the output-to-surface filter, the program is built only when both shaders exist.
        if (null != mVertexShader && null != mFragmentShader) {
            mProgramID = OpenGlUtils.loadProgram(mVertexShader, mFragmentShader);
        }

        mAttributePosition = GLES20.glGetAttribLocation(mProgramID, "position");
        mUniformInputImageTexture = GLES20.glGetUniformLocation(mProgramID, "outputImageTexture");
        mAttributeInputTextureCoordinate = GLES20.glGetAttribLocation(mProgramID, "inputTextureCoordinate");
        mUniformTextureTransformLocation = GLES20.glGetUniformLocation(mProgramID, "textureTransform");
    }
}
