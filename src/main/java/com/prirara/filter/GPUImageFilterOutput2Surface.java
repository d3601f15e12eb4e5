/*
 * Renders a 2D texture to whichever framebuffer is bound when it draws, sampling it through a
 * uniform named outputImageTexture. onInit is overridden without calling the base version. It
 * compiles the program only when both shader strings are present, then looks up the attribute and
 * uniform locations by name. initFrameBuffer is empty and onDrawArraysAfter unbinds only the
 * texture, so this filter never switches render targets itself.
 */
package com.prirara.filter;

import android.opengl.GLES20;
import android.util.Log;

public class GPUImageFilterOutput2Surface extends GPUImageFilter {

    private static final String FRAGMENT_SHADER_CODE = "" +
            "\n" +
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D outputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(outputImageTexture, textureCoordinate);\n" +
            "}";

    private static final String VERTEX_SHADER_CODE = "" +
            "\n" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    textureCoordinate = (inputTextureCoordinate).xy;\n" +
            "    gl_Position = position;\n" +
            "}";

    GPUImageFilterOutput2Surface() {
        super(VERTEX_SHADER_CODE,FRAGMENT_SHADER_CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDrawArraysPre(int textureId) {
        if (null != mTextureTransformMatrix) {
            GLES20.glUniformMatrix4fv(mUniformTextureTransformLocation, 1, false, mTextureTransformMatrix, 0);
        }

        // -1 means no texture
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
        super.onDrawArraysPre(textureId);
    }

    @Override
    protected void onDrawArraysAfter() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    void onInit() {
        // If either shader is null, mProgramID is not assigned here and keeps whatever value it
        // already held.
        if (null != mVertexShader && null != mFragmentShader) {
            mProgramID = OpenGlUtils.loadProgram(mVertexShader, mFragmentShader);
        }

        mAttributePosition = GLES20.glGetAttribLocation(mProgramID, "position");
        // The texture uniform is looked up as outputImageTexture to match this fragment shader, so
        // the base field points at the right sampler.
        mUniformInputImageTexture = GLES20.glGetUniformLocation(mProgramID, "outputImageTexture");
        mAttributeInputTextureCoordinate = GLES20.glGetAttribLocation(mProgramID, "inputTextureCoordinate");
        // The vertex shader declares no textureTransform, so this lookup yields -1, and GL ignores
        // uniform uploads to location -1.
        mUniformTextureTransformLocation = GLES20.glGetUniformLocation(mProgramID, "textureTransform");
    }

    @Override
    public void setOutputSize(int width, int height) {
        int w = width % 16;
        int h = height % 16;
        // Only the requested size is logged; it is then passed to the base class unchanged.
        Log.e("FilterOutput2Surface","GPUImageFilterOutput2Surface|setOutputSize, w = "+width + " h = " + height);
        super.setOutputSize(width, height);
    }

    @Override
    void onInitialized() {
        super.onInitialized();
    }

    @Override
    public void initFrameBuffer() {

    }
}
