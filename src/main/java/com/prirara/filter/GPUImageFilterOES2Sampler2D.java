/*
 * Copies an external OES texture into the filter's first framebuffer, using a shader that samples
 * samplerExternalOES, so later stages can read it as ordinary texture content. Texture coordinates
 * are multiplied by textureTransform before sampling.
 */
package com.prirara.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class GPUImageFilterOES2Sampler2D extends GPUImageFilter {
    static final String VSCODE = "\n" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform mat4 textureTransform;\n" +
            "void main()\n" +
            "{\n" +
            "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
            "    gl_Position = position;\n" +
            "}";

    static final String FSCODE = "\n" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    private int index = 0;
    GPUImageFilterOES2Sampler2D() {
        super(VSCODE, FSCODE);
    }

    @Override
    protected void onDrawArraysPre(int textureId) {
        // The transform matrix is uploaded only when one has been set; otherwise the uniform keeps
        // its last uploaded value.
        if (null != mTextureTransformMatrix) {
            GLES20.glUniformMatrix4fv(mUniformTextureTransformLocation, 1, false, mTextureTransformMatrix, 0);
        }

        // -1 means no texture
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // The texture is bound to the external OES target, not GL_TEXTURE_2D, because the
            // fragment shader reads a samplerExternalOES.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        }

        // Binding mFrameBuffers[0] before the base pre-draw step makes the quad render offscreen
        // instead of to the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        super.onDrawArraysPre(textureId);
    }

    @Override
    protected void onDrawArraysAfter() {
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        // Restoring framebuffer 0 sends later drawing back to the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        super.onDrawArraysAfter();
    }
}
