package com.prirara.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.SystemClock;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Base of the GPU filters: a GLES2 program drawn over the full-screen quad, with its attribute
 * and uniform locations, an optional offscreen framebuffer (the output texture of draw), work
 * queued for the draw thread, a play window (start and duration in ms from the first draw) and
 * an optional sequence of resource images sampled as inputImageTexture2.
 * Subclasses bind the input texture (and their framebuffer) in onDrawArraysPre.
 */
public class GPUImageFilter {

    protected String mVertexShader;
    protected String mFragmentShader;

    protected int mProgramID;
    protected int mAttributePosition;
    protected int mAttributeInputTextureCoordinate;
    protected int mUniformInputImageTexture;
    protected int mUniformTextureTransformLocation = -1;

    protected float[] mTextureTransformMatrix;
    protected float[] mVertexTransformMatrix;

    protected FloatBuffer mVertexCoordinate;
    protected FloatBuffer mTextureCoordinate;

    protected int mInputWidth;
    protected int mInputHeight;
    protected int mOutputWidth;
    protected int mOutputHeight;

    protected boolean mIsInitialized;
    protected boolean mFlag;

    protected int[] mFrameBuffers;
    protected int[] mFrameBufferTextures;

    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<Runnable>();

    private long mStartTime;
    private long mDuration;
    private long mFirstDrawTime = -1;

    private boolean mResourceInSequence;
    private boolean mResourceLoop;
    private int mResourceFrameRate;
    private final List<String> mResourcePaths = new ArrayList<String>();
    private int mResourceTexture = OpenGlUtils.NO_TEXTURE;
    private int mResourceIndex = -1;
    private int mUniformResourceTexture = -1;

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
        mVertexCoordinate = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertexCoordinate.put(TextureRotationUtil.CUBE).position(0);
        mTextureCoordinate = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTextureCoordinate.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
    }

    /**
     * Builds the program and the framebuffer on the current GL context. Called again (after a size
     * change) it first frees what the previous call made.
     */
    public void init() {
        if (mIsInitialized) {
            onDestroy();
        }
        onInit();
        mIsInitialized = true;
        onInitialized();
        initFrameBuffer();
    }

    void onInit() {
        mProgramID = OpenGlUtils.loadProgram(mVertexShader, mFragmentShader);
        mAttributePosition = GLES20.glGetAttribLocation(mProgramID, "position");
        mUniformInputImageTexture = GLES20.glGetUniformLocation(mProgramID, "inputImageTexture");
        mAttributeInputTextureCoordinate = GLES20.glGetAttribLocation(mProgramID, "inputTextureCoordinate");
        mUniformTextureTransformLocation = GLES20.glGetUniformLocation(mProgramID, "textureTransform");
    }

    void onInitialized() {
        mUniformResourceTexture = GLES20.glGetUniformLocation(mProgramID, "inputImageTexture2");
    }

    /**
     * One framebuffer with an RGBA texture of the output size; its texture is what draw returns.
     */
    public void initFrameBuffer() {
        if (mOutputWidth <= 0 || mOutputHeight <= 0) {
            return;
        }
        mFrameBuffers = new int[1];
        mFrameBufferTextures = new int[1];
        GLES20.glGenFramebuffers(1, mFrameBuffers, 0);
        mFrameBufferTextures[0] = OpenGlUtils.initEffectTexture(mOutputWidth, mOutputHeight, GLES20.GL_TEXTURE_2D);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mFrameBufferTextures[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void release() {
        onDestroy();
    }

    public void onDestroy() {
        if (mIsInitialized) {
            GLES20.glDeleteProgram(mProgramID);
        }
        if (mFrameBuffers != null) {
            GLES20.glDeleteFramebuffers(1, mFrameBuffers, 0);
            mFrameBuffers = null;
        }
        if (mFrameBufferTextures != null) {
            GLES20.glDeleteTextures(1, mFrameBufferTextures, 0);
            mFrameBufferTextures = null;
        }
        if (mResourceTexture != OpenGlUtils.NO_TEXTURE) {
            OpenGlUtils.deleteTexture(mResourceTexture);
            mResourceTexture = OpenGlUtils.NO_TEXTURE;
            mResourceIndex = -1;
        }
        mIsInitialized = false;
    }

    public int getProgram() {
        return mProgramID;
    }

    public void setInputSize(int width, int height) {
        mInputWidth = width;
        mInputHeight = height;
    }

    public void setOutputSize(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public void setTextureCoordinate(float[] textureCoordinate) {
        ((Buffer) mTextureCoordinate).clear();
        mTextureCoordinate.put(textureCoordinate).position(0);
    }

    /**
     * The quad's vertex positions (the cube, scaled for zoom).
     */
    public void setVertexMVPMatrix(float[] vertexCoordinate) {
        mVertexTransformMatrix = vertexCoordinate;
        ((Buffer) mVertexCoordinate).clear();
        mVertexCoordinate.put(vertexCoordinate).position(0);
    }

    public void setTextureTransformMatrix(float[] matrix) {
        mTextureTransformMatrix = matrix;
    }

    /**
     * The filter acts from start ms after its first frame for duration ms; a duration of 0 or less
     * means for ever. Outside that window draw hands its input on unchanged.
     */
    public void setParameters(long startTime, long duration) {
        mStartTime = startTime;
        mDuration = duration;
    }

    public void setParameters4Resource(boolean inSequence, boolean loop, int frameRate) {
        mResourceInSequence = inSequence;
        mResourceLoop = loop;
        mResourceFrameRate = frameRate;
    }

    /**
     * Adds one resource image; in a sequence they are shown in the order added.
     */
    public void setResourceFilePath(String path) {
        mResourcePaths.add(path);
    }

    /**
     * For two-pass filters: true marks the first pass of its group.
     */
    public void setFlag(boolean flag) {
        mFlag = flag;
    }

    public void setParam(String name, float value) {
    }

    public void setParam(int id, int value) {
    }

    public void setParam(int id, float value) {
    }

    public void setIntParameter(int value) {
    }

    public void setFloatParameter(float value) {
    }

    public void updatePicture_(Bitmap bitmap) {
    }

    public void updatePicture_(String picturePath) {
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    protected void runPendingOnDrawTasks() {
        while (true) {
            Runnable runnable;
            synchronized (mRunOnDraw) {
                if (mRunOnDraw.isEmpty()) {
                    return;
                }
                runnable = mRunOnDraw.removeFirst();
            }
            runnable.run();
        }
    }

    /**
     * Milliseconds since the first frame this filter drew.
     */
    protected long getPlayTime() {
        long now = SystemClock.uptimeMillis();
        if (mFirstDrawTime < 0) {
            mFirstDrawTime = now;
        }
        return now - mFirstDrawTime;
    }

    protected boolean isInPlayWindow() {
        long time = getPlayTime();
        return time >= mStartTime && (mDuration <= 0 || time < mStartTime + mDuration);
    }

    /**
     * Draws the input texture through the program and returns the result: the framebuffer
     * texture, or the input itself when the filter is not initialized or outside its window.
     */
    public int draw(int textureId) {
        if (!mIsInitialized || !isInPlayWindow()) {
            return textureId;
        }
        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
        drawQuad(textureId, mVertexCoordinate, mTextureCoordinate);
        return mFrameBufferTextures != null ? mFrameBufferTextures[0] : textureId;
    }

    /**
     * Draws with the given vertex and texture coordinates; null takes the filter's own.
     */
    public int onDrawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (!mIsInitialized) {
            return -2;
        }
        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
        drawQuad(textureId, vertexBuffer != null ? vertexBuffer : mVertexCoordinate,
                textureBuffer != null ? textureBuffer : mTextureCoordinate);
        return 0;
    }

    private void drawQuad(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(mProgramID);
        runPendingOnDrawTasks();

        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(mAttributePosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mAttributePosition);
        ((Buffer) textureBuffer).position(0);
        GLES20.glVertexAttribPointer(mAttributeInputTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mAttributeInputTextureCoordinate);

        onDrawArraysPre(textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        onDrawArraysAfter();

        GLES20.glDisableVertexAttribArray(mAttributePosition);
        GLES20.glDisableVertexAttribArray(mAttributeInputTextureCoordinate);
        GLES20.glUseProgram(0);
    }

    /**
     * Points the input sampler at unit 0 and binds the current resource image on unit 3.
     */
    protected void onDrawArraysPre(int textureId) {
        GLES20.glUniform1i(mUniformInputImageTexture, 0);
        int index = currentResourceIndex();
        if (index >= 0 && mUniformResourceTexture >= 0) {
            if (index != mResourceIndex) {
                Bitmap bitmap = BitmapFactory.decodeFile(mResourcePaths.get(index));
                if (bitmap != null) {
                    mResourceTexture = OpenGlUtils.loadTexture(bitmap, mResourceTexture);
                    bitmap.recycle();
                    mResourceIndex = index;
                }
            }
            if (mResourceTexture != OpenGlUtils.NO_TEXTURE) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mResourceTexture);
                GLES20.glUniform1i(mUniformResourceTexture, 3);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            }
        }
    }

    protected void onDrawArraysAfter() {
    }

    /**
     * The resource image to show now: the first one, or in a sequence the one at frame rate since
     * the window opened, repeating when looping and holding the last one otherwise.
     */
    private int currentResourceIndex() {
        int count = mResourcePaths.size();
        if (count == 0) {
            return -1;
        }
        if (!mResourceInSequence || mResourceFrameRate <= 0) {
            return 0;
        }
        long frame = Math.max(0, getPlayTime() - mStartTime) * mResourceFrameRate / 1000;
        if (mResourceLoop) {
            return (int) (frame % count);
        }
        return (int) Math.min(frame, count - 1);
    }
}
