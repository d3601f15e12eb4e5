package com.prirara.filter;

import android.opengl.GLES20;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A filter whose shaders come from an effect file, drawn into its own framebuffer. Its float
 * uniforms are set by name (setParam); values set before init are uploaded once the program
 * exists. setFloatParameter and setIntParameter set the filter's main uniform. The texel size of
 * the output is offered to the shader as texelWidthOffset / texelHeightOffset (and the
 * imageWidthFactor / imageHeightFactor names), for filters that sample neighbours.
 */
public class GPUImageFilterColor extends GPUImageFilter {

    private final String mMainParam;
    private final Map<String, float[]> mParams = new LinkedHashMap<String, float[]>();

    protected GPUImageFilterColor(String vertexShader, String fragmentShader) {
        this(vertexShader, fragmentShader, null);
    }

    protected GPUImageFilterColor(String vertexShader, String fragmentShader, String mainParam) {
        super(vertexShader, fragmentShader);
        mMainParam = mainParam;
    }

    @Override
    void onInitialized() {
        super.onInitialized();
        if (mOutputWidth > 0 && mOutputHeight > 0) {
            setTexelSize(1.0f / mOutputWidth, 1.0f / mOutputHeight);
        }
        synchronized (mParams) {
            for (Map.Entry<String, float[]> entry : mParams.entrySet()) {
                upload(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The neighbour step of the shader; blur passes set one of the two to 0.
     */
    protected void setTexelSize(float width, float height) {
        setParam("texelWidthOffset", width);
        setParam("texelHeightOffset", height);
        setParam("imageWidthFactor", width);
        setParam("imageHeightFactor", height);
    }

    @Override
    public void setParam(String name, float value) {
        setParamValues(name, new float[]{value});
    }

    /**
     * A float, vec2, vec3 or vec4 uniform, by the number of values.
     */
    protected void setParamValues(String name, float[] values) {
        synchronized (mParams) {
            mParams.put(name, values);
        }
        if (mIsInitialized) {
            upload(name, values);
        }
    }

    private void upload(final String name, final float[] values) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                int location = GLES20.glGetUniformLocation(getProgram(), name);
                if (location < 0) {
                    return;
                }
                switch (values.length) {
                    case 1:
                        GLES20.glUniform1f(location, values[0]);
                        break;
                    case 2:
                        GLES20.glUniform2fv(location, 1, values, 0);
                        break;
                    case 3:
                        GLES20.glUniform3fv(location, 1, values, 0);
                        break;
                    default:
                        GLES20.glUniform4fv(location, 1, values, 0);
                        break;
                }
            }
        });
    }

    @Override
    public void setFloatParameter(float value) {
        if (mMainParam != null) {
            setParam(mMainParam, value);
        }
    }

    @Override
    public void setIntParameter(int value) {
        setFloatParameter(value);
    }

    @Override
    protected void onDrawArraysPre(int textureId) {
        if (mFrameBuffers != null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        }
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
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        super.onDrawArraysAfter();
    }
}
