/*
 * Overlays a bitmap that any thread may hand over: the bitmap is stored under a lock, and the draw
 * thread uploads it to a texture on its next frame inside the window. On that frame it then queues
 * the picture's size and centre before running the base draw. Time checks use the base play clock,
 * which starts at this filter's first draw call.
 */
package com.prirara.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

/**
 * Blends a picture (logo or sticker, given by updatePicture_) over the frame by its alpha,
 * centred, at its own pixel size scaled by the output height over the reference height (param
 * 43). Params 21 and 22 are the time window in ms from the first frame (an end of 0 or less means
 * no end). Without a picture, or outside the window, the frame is passed on unchanged.
 */
public class GPUImageFilterBlendPictures extends GPUImageFilterColor {

    /**
     * Guards mPicture and mPictureChanged, which the caller's thread writes and the draw thread
     * reads.
     */
    private final Object mPictureLock = new Object();
    private Bitmap mPicture;
    /**
     * True while the texture lags behind mPicture; draw clears it once it has tried the upload.
     */
    private boolean mPictureChanged;
    private int mPictureTexture = OpenGlUtils.NO_TEXTURE;
    private int mReferenceHeight;
    private int mBeginTime;
    private int mEndTime;

    GPUImageFilterBlendPictures(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void setParam(int id, int value) {
        switch (id) {
            case 21:
                mBeginTime = value;
                break;
            case 22:
                mEndTime = value;
                break;
            case 43:
                mReferenceHeight = value;
                break;
            default:
                break;
        }
    }

    @Override
    public void updatePicture_(Bitmap bitmap) {
        synchronized (mPictureLock) {
            mPicture = bitmap;
            mPictureChanged = true;
        }
    }

    @Override
    public void updatePicture_(String picturePath) {
        updatePicture_(picturePath != null ? BitmapFactory.decodeFile(picturePath) : null);
    }

    @Override
    public int draw(int textureId) {
        long time = getPlayTime();
        // The window opens on the first draw, so with begin 1000 and end 0 the frame at 500 ms
        // passes through and every frame from 1000 ms on is blended. The base window from
        // setParameters is checked again inside super.draw.
        if (time < mBeginTime || (mEndTime > 0 && time >= mEndTime)) {
            return textureId;
        }
        Bitmap picture;
        synchronized (mPictureLock) {
            picture = mPicture;
            // The upload needs the GL context, so it waits for init, and the flag stays set until
            // then. A picture given before init is therefore uploaded on the first frame after
            // init.
            if (mPictureChanged && mIsInitialized) {
                mPictureChanged = false;
                // A null or recycled picture still clears the flag but keeps the old texture; with
                // a null picture the check below passes the frame on.
                if (picture != null && !picture.isRecycled()) {
                    mPictureTexture = OpenGlUtils.loadTexture(picture, mPictureTexture);
                }
            }
        }
        if (picture == null || mPictureTexture == OpenGlUtils.NO_TEXTURE
                || mOutputWidth <= 0 || mOutputHeight <= 0) {
            return textureId;
        }
        // Example: output 720x1280 and reference height 720 give a scale of 1.78, so a 200x100
        // picture yields param x about 0.49 and y about 0.14. A reference height of 0 gives a
        // scale of 1.
        float scale = mReferenceHeight > 0 ? (float) mOutputHeight / mReferenceHeight : 1.0f;
        // The values are queued with runOnDraw, so they reach the program inside this frame's
        // drawQuad, after glUseProgram.
        setParamValues("param", new float[]{
                picture.getWidth() * scale / mOutputWidth,
                picture.getHeight() * scale / mOutputHeight,
                0.5f, 0.5f});
        setParam("scale", scale);
        return super.draw(textureId);
    }

    @Override
    protected void onDrawArraysPre(int textureId) {
        super.onDrawArraysPre(textureId);
        // This runs after super, which may already have pointed inputImageTexture2 at a resource
        // image on unit 3, so the picture on unit 1 replaces it.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mPictureTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramID, "inputImageTexture2"), 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The texture is gone after destroy; marking the kept picture as changed makes the next
        // draw after init upload it again.
        if (mPictureTexture != OpenGlUtils.NO_TEXTURE) {
            OpenGlUtils.deleteTexture(mPictureTexture);
            mPictureTexture = OpenGlUtils.NO_TEXTURE;
            synchronized (mPictureLock) {
                mPictureChanged = mPicture != null;
            }
        }
    }
}
