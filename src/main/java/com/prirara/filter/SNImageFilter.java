package com.prirara.filter;

import android.text.TextUtils;
import android.util.Log;

import com.plu.jkcracker.gpuimagefilterforandroid.PluAdjusterVisitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A named image filter (beauty or face effect) opened from its effect file, filterName + ".xml"
 * in the resource directory. Its adjusters set the shader's float uniforms of the same names, a
 * level of 0 to 100 giving 0 to 1. Without a readable effect the frames pass unchanged.
 */
public class SNImageFilter {
    private static final String TAG = "SNImageFilter";

    private GPUImageFilterColor mFilter;
    private int mWidth;
    private int mHeight;

    public void open(String filterName, String resourcePath) {
        if (TextUtils.isEmpty(filterName) || TextUtils.isEmpty(resourcePath)) {
            return;
        }
        File file = new File(resourcePath, filterName + ".xml");
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            List<VideoEffect> effects = VideoEffectParser.ReadXmlByPull(inputStream);
            if (!effects.isEmpty() && effects.get(0).getVertexShader() != null
                    && effects.get(0).getFragmentShader() != null) {
                mFilter = new GPUImageFilterColor(effects.get(0).getVertexShader(), effects.get(0).getFragmentShader());
                mFilter.setTextureCoordinate(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true));
            }
        } catch (Exception e) {
            Log.e(TAG, "open|cannot read " + file, e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void setParam(ArrayList<PluAdjusterVisitor> adjusters) {
        if (adjusters == null) {
            return;
        }
        if (mFilter != null) {
            for (PluAdjusterVisitor adjuster : adjusters) {
                if (adjuster.getName() != null && adjuster.getName().trim().length() > 0) {
                    mFilter.setParam(adjuster.getName(), adjuster.getValue() / 100.0f);
                }
            }
        }
    }

    /**
     * Renders the frame texture through the filter on the GL thread and returns the result.
     */
    public int renderFrameTexture(int width, int height, int textureId) {
        if (mFilter == null) {
            return textureId;
        }
        if (width != mWidth || height != mHeight) {
            mWidth = width;
            mHeight = height;
            mFilter.setInputSize(width, height);
            mFilter.setOutputSize(width, height);
            mFilter.init();
        }
        return mFilter.draw(textureId);
    }

    public void close() {
        if (mFilter != null) {
            mFilter.release();
            mFilter = null;
        }
        mWidth = 0;
        mHeight = 0;
    }
}
