/*
 * Draws a 2D texture to the currently bound framebuffer, replacing the base draw entirely. Each
 * draw clears to transparent black, sets the viewport to the output size and runs queued tasks. It
 * then renders a four-vertex triangle strip with this filter's program. initFrameBuffer does
 * nothing, so no offscreen target is created for this filter.
 */
package com.prirara.filter;

import android.opengl.GLES20;

import java.nio.Buffer;

public class GPUImageFilterOutput2Screen extends GPUImageFilter {

    static final String VERTEX_SHADER_CODE = "\n" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    gl_Position = position;\n" +
            "}\n";

    static final String FRAGMENT_SHADER_CODE = "\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    GPUImageFilterOutput2Screen() {
        super(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);
    }

    @Override
    protected void onDrawArraysPre(int textureId) {
        if (null != mTextureTransformMatrix) {
            GLES20.glUniformMatrix4fv(mUniformTextureTransformLocation, 1, false, mTextureTransformMatrix, 0);
        }

        float[] textureCords = mVertexTransformMatrix;
        // -1 means no texture
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
        super.onDrawArraysPre(textureId);
    }

    @Override
    protected void onDrawArraysAfter() {
        // Only the texture is unbound; this class binds no framebuffer of its own.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public int draw(int textureId) {
        GLES20.glClearColor(0.f, 0.f, 0.f, 0.f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
        // Queued tasks run before the initialization check, so they are consumed even when the
        // draw then returns -2.
        runPendingOnDrawTasks();
        // -2 signals the program is not ready; a completed draw returns 0.
        if (!mIsInitialized) {
            return -2;
        }

        GLES20.glUseProgram(mProgramID);

        ((Buffer) mVertexCoordinate).position(0);
        // Both attribute buffers are rewound to position 0 first so GL reads from the start. The
        // Buffer cast keeps the call compatible with runtimes where FloatBuffer lacks its own
        // position override.
        GLES20.glVertexAttribPointer(mAttributePosition, 2, GLES20.GL_FLOAT, false, 0, mVertexCoordinate);
        GLES20.glEnableVertexAttribArray(mAttributePosition);
        ((Buffer) mTextureCoordinate).position(0);
        GLES20.glVertexAttribPointer(mAttributeInputTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, mTextureCoordinate);
        GLES20.glEnableVertexAttribArray(mAttributeInputTextureCoordinate);
        onDrawArraysPre(textureId);

        // Four vertices as a strip form the two triangles of one full quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        onDrawArraysAfter();
        GLES20.glDisableVertexAttribArray(mAttributePosition);
        GLES20.glDisableVertexAttribArray(mAttributeInputTextureCoordinate);
        GLES20.glUseProgram(0);

        return 0;
    }

    @Override
    public void initFrameBuffer() {

    }
}
